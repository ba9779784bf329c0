/*
 * Process-wide singleton that launches games, reports their open and ad statistics, and awards
 * points for opening and playing them. Creating the instance requests the game info list and
 * registers for three back-from-game events. openGame picks a launch path by package id, records
 * which game started when, and writes last-play and point data to the shared preferences store.
 * When a launched screen reports its return through onEvent, or an ad loader's stat listener is
 * released, the elapsed whole minutes go to GamePointsHelper.rewardPlayTime. That in turn calls
 * back notifyGamePoints to reach every registered GameCallback.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;

import com.bravoria.gamecenter.Game;
import com.bravoria.gamecenter.H5GameTestActivity;
import com.bravoria.gamecenter.ShortcutGuideActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameHomeManager implements EventCallback {
    private static final String TAG = GameHomeManager.class.getSimpleName();
    /**
     * Told about each game right before it opens, and refreshed by GameListLoadCallback after the
     * info request succeeds; it may be null, and every use here checks for that.
     */
    public GameActionListener listener;

    /**
     * Public and mutable, so registration happens by editing the list itself; notifyGamePoints
     * walks it by index in insertion order.
     */
    public List<GameCallback> callbacks = new ArrayList<>();
    /**
     * Each game that reports back through an event keeps its Game and launch time in a pair of
     * fields. The time stays -1 until the first launch, and the event handlers ignore a pair whose
     * game is still null.
     */
    private Game luckyGame;
    private long luckyStartTime = -1;
    private Game testGame;
    private long testStartTime = -1;
    private Game fallMasterGame;
    private long fallMasterStartTime = -1;

    /**
     * Runs once, through InstanceHolder, so the game info request and the three event
     * registrations happen on the first getInstance call and never again.
     */
    private GameHomeManager() {
        GameAd.isSupported();
        new GameInfoLoader().requestGameInfo(new GameListLoadCallback(this));

        EventBus.register("EVENT_BACK_FROM_LUCKY", this);
        EventBus.register("EVENT_BACK_FROM_TEST_ACTIVITY", this);
        EventBus.register("EVENT_BACK_FROM_FALL_MASTER", this);
    }

    public static GameHomeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Package-private entry used by GamePointsHelper.addPoints after it stores a new total; each
     * callback gets the previous stored total and the clamped new one.
     */
    final void notifyGamePoints(Game game, int oldPoints, int newPoints) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onGameClick(game, oldPoints, newPoints);
        }
    }

    /**
     * Matches by packageId against the list from Game.loadGames and opens the first hit; an
     * unknown id, or a null one, opens nothing.
     */
    public final void openGameById(String gamePkgName) {
        List<Game> games = Game.loadGames();
        for (Game game : games) {
            if (game.packageId.equals(gamePkgName)) {
                openGame(game);
                break;
            }
        }
    }

    /**
     * The overloads fill in the application context, no notification flag and an empty position;
     * the position becomes the "from" extra for the "lucky" and "fall-master" intents.
     */
    public final void openGame(Game game) {
        openGame(game, false, "");
    }

    public final void openGame(Game game, boolean fromNotification, String position) {
        openGame(AppContext.getAppContext(), game, fromNotification, position);
    }

    /**
     * Every call first tells the listener and then takes one of three paths. Games listed in
     * Game.presetPackages open the test activity. The "lucky" and "fall-master" ids fire their own
     * intent actions inside this app's package. Any other id looks up its GameItem and builds a
     * GameAd loader with analytics and play-time listeners.
     */
    public final void openGame(Context context, Game game, boolean fromNotification, String position) {
        if (listener != null) {
            listener.onGameRemoved(game);
        }
        // The preset path ends here: it writes no last-play time and awards no open coins, since
        // those steps sit in the else branch. Its play time is rewarded later by the
        // EVENT_BACK_FROM_TEST_ACTIVITY handler.
        if (Game.presetPackages.contains(game.packageId)) {
            testGame = game;
            testStartTime = System.currentTimeMillis();
            ActivityLauncher.launch(context, new Intent(context, H5GameTestActivity.class));
        } else {
            switch (game.packageId) {
                case "lucky":
                    final Intent intent = new Intent("launcher.action.game.lucky");
                    intent.putExtra("from", position);
                    intent.setPackage(context.getPackageName());
                    ActivityLauncher.launch(context, intent);
                    // The start time is taken after the launch call and read back by the
                    // EVENT_BACK_FROM_LUCKY handler; a second launch before the return overwrites
                    // both fields.
                    luckyStartTime = System.currentTimeMillis();
                    luckyGame = game;
                    EventReporter2.report("Lucky_Open");
                    HomemadeTopic.reportGameOpen();
                    AutopilotEventLogger.logTopicEvent("topic-1535699224570-634", "game_open_lucky");
                    break;
                case "fall-master":
                    final Intent fallMasterIntent = new Intent("launcher.action.game.fallmaster");
                    fallMasterIntent.putExtra("from", position);
                    fallMasterIntent.setPackage(context.getPackageName());
                    ActivityLauncher.launch(context, fallMasterIntent);
                    fallMasterStartTime = System.currentTimeMillis();
                    fallMasterGame = game;
                    FallMasterTracker.reportOpen();
                    AutopilotEventLogger.logTopicEvent("topic-1538116920507-717", "game_open_fallmaster");
                    break;
                default:
                    // The package id doubles as the GameItem id here. When the cached info has no
                    // match, no open event or ad loader is made, but the preference and coin steps
                    // after the switch still run.
                    final GameItem info = findGameInfo(game.packageId);
                    if (info != null) {
                        // The five ids are distinct, so at most one flag is true and each open
                        // sends exactly one of the open reports below; an id matching none falls
                        // to the final generic report.
                        final boolean isBasketball = info.getId().equals("1");
                        final boolean isLegendStone = info.getId().equals("49");
                        final boolean isDriftRacing = info.getId().equals("50");
                        final boolean isDunkRush = info.getId().equals("41");
                        final boolean isSharpDunk = info.getId().equals("42");
                        if (isBasketball) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("Network", getNetworkType());
                            map.put("Cached", String.valueOf(info.isDownloaded()));
                            EventReporter2.report("Game_Open_Basketball", map);
                            HomemadeTopic.reportGameOpen();
                            AutopilotEventLogger.logTopicEvent("topic-1535699224570-634", "game_open_basketball");
                        } else if (isDunkRush) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("Network", getNetworkType());
                            map.put("Cached", String.valueOf(info.isDownloaded()));
                            EventReporter2.report("Game_Open_DunkRush", map);
                            HomemadeTopic.reportGameOpen();
                        } else if (isLegendStone) {
                            EventReporter2.report("Game_Open_LegendStone", "Network", getNetworkType());
                            HomemadeTopic.reportGameOpen();
                            AutopilotEventLogger.logTopicEvent("topic-1535699224570-634", "game_open_legendstone");
                        } else if (isDriftRacing) {
                            EventReporter2.report("Game_Open_DriftRacing", "Network", getNetworkType());
                            HomemadeTopic.reportGameOpen();
                        } else if (isSharpDunk) {
                            EventReporter2.report("Game_Open_SharpDunk", "Network", getNetworkType());
                            HomemadeTopic.reportGameOpen();
                        } else {
                            EventReporter2.report("Game_Open_Farmobi", "Network", getNetworkType());
                        }
                        String placement = ConfigReader.getValue("", "gamelibJackpot", "rewards", "placement");
                        // The interstitial placement is the fixed id "Game", the same one
                        // initGameStats clears; the rewarded-video placement comes from
                        // ConfigReader.
                        final GameAd adLoader = new GameAd(context, info).setInterstitialId("Game")
                                .setRewardedVideoId(placement);
                        // The load, failure and click callbacks are left empty; only onAdShown
                        // reports anything.
                        adLoader.adListener = new GameAd.AdListener2() {
                            @Override
                            public final void onAdLoaded() {
                            }

                            @Override
                            public final void onAdFailed() {
                            }

                            @Override
                            public final void onAdClicked() {
                            }

                            @Override
                            public final void onAdShown(boolean loaded, GameAd.AdType type) {
                                // Every interstitial sends a chance event for its game and, when
                                // loaded is true, a show event. Only ids "1" and "41" also count
                                // the chance in HomemadeTopic, and the generic branch skips
                                // HomemadeTopic entirely.
                                if (type == GameAd.AdType.INTERSTITIAL) {
                                    if (isBasketball) {
                                        EventReporter2.report("Game_Ad_Chance_Basketball");
                                        HomemadeTopic.reportAdChance();
                                        if (loaded) {
                                            EventReporter2.report("Game_Ad_Show_Basketball");
                                            HomemadeTopic.reportAdShow();
                                        }
                                    } else if (isDunkRush) {
                                        EventReporter2.report("Game_Ad_Chance_DunkRush");
                                        HomemadeTopic.reportAdChance();
                                        if (loaded) {
                                            EventReporter2.report("Game_Ad_Show_DunkRush");
                                            HomemadeTopic.reportAdShow();
                                        }
                                    } else if (isLegendStone) {
                                        EventReporter2.report("Game_Ad_Chance_LegendStone");
                                        if (loaded) {
                                            EventReporter2.report("Game_Ad_Show_LegendStone");
                                            HomemadeTopic.reportAdShow();
                                        }
                                    } else if (isDriftRacing) {
                                        EventReporter2.report("Game_Ad_Chance_DriftRacing");
                                        if (loaded) {
                                            EventReporter2.report("Game_Ad_Show_DriftRacing");
                                            HomemadeTopic.reportAdShow();
                                        }
                                    } else if (isSharpDunk) {
                                        EventReporter2.report("Game_Ad_Chance_SharpDunk");
                                        if (loaded) {
                                            EventReporter2.report("Game_Ad_Show_SharpDunk");
                                            HomemadeTopic.reportAdShow();
                                        }
                                    } else {
                                        EventReporter2.report("Game_Ad_Chance_Farmobi");
                                        if (loaded) {
                                            EventReporter2.report("Game_Ad_Show_Farmobi");
                                        }
                                    }
                                } else if (type == GameAd.AdType.REWARDED_VIDEO) {
                                    // These are separate ifs rather than an else chain, which
                                    // gives the same result because at most one flag can be true;
                                    // id "49" and the generic case report nothing for rewarded
                                    // video.
                                    if (isBasketball) {
                                        HomemadeTopic.reportAdChance();
                                        EventReporter2.report("Game_Basketball_Reward_Chance");
                                        if (loaded) {
                                            EventReporter2.report("Game_Basketball_Reward_Show");
                                        }
                                    }
                                    if (isDunkRush) {
                                        HomemadeTopic.reportAdChance();
                                        if (loaded) {
                                            EventReporter2.report("Game_DunkRush_Reward_Show");
                                        }
                                    }
                                    if (isDriftRacing && loaded) {
                                        EventReporter2.report("Game_RewardAd_Show_DriftRacing");
                                    }
                                    if (isSharpDunk && loaded) {
                                        EventReporter2.report("Game_RewardAd_Show_SharpDunk");
                                    }
                                }
                            }
                        };
                        adLoader.setStatListener(new GameAd.StatListener() {
                            // Captured when the listener is created inside openGame, so onRelease
                            // measures from the open, not from when any ad or game screen appears.
                            long startTime = System.currentTimeMillis();

                            @Override
                            public final void onStatEvent(StatEvent error) {
                                Map<String, String> eventParams = new HashMap<>();
                                // Every param value is turned into a string with String.valueOf,
                                // so a null value becomes the text "null".
                                for (Map.Entry<String, Object> e : error.params.entrySet()) {
                                    eventParams.put(e.getKey(), String.valueOf(e.getValue()));
                                }
                                if (error.name.equals("h5_game_round")) {
                                    // Caps rounds at 9: a value of 12 is sent as "9", and a value
                                    // of 4 as "4".
                                    int round = error.value >= 9 ? 9 : (int) error.value;
                                    eventParams.put("EventValue", String.valueOf(round));
                                }
                                if (error.name.equals("h5_game_time")) {
                                    String gameTime;
                                    // Each bucket covers its lower bound up to, but not including,
                                    // its upper bound: 45 and 30 both give "30-60". Values from
                                    // 360 upward get the final catch-all label.
                                    if ((int) error.value < 10) {
                                        gameTime = "0-10";
                                    } else if ((int) error.value < 30) {
                                        gameTime = "10-30";
                                    } else if ((int) error.value < 60) {
                                        gameTime = "30-60";
                                    } else if ((int) error.value < 120) {
                                        gameTime = "60-120";
                                    } else if ((int) error.value < 180) {
                                        gameTime = "120-180";
                                    } else if ((int) error.value < 240) {
                                        gameTime = "180-240";
                                    } else if ((int) error.value < 300) {
                                        gameTime = "240-300";
                                    } else if ((int) error.value < 360) {
                                        gameTime = "300-360";
                                    } else {
                                        gameTime = ">300";
                                    }
                                    eventParams.put("EventValue", gameTime);
                                }
                                // Matched by prefix, so every event name starting with this text
                                // sends its raw value instead of a bucket.
                                if (error.name.startsWith("h5_game_user_level")) {
                                    eventParams.put("EventValue", String.valueOf(error.value));
                                }
                                // The game's event name is reported unchanged, with EventValue
                                // added only for the three cases above.
                                EventReporter2.report(error.name, eventParams);
                            }

                            @Override
                            public final void onRelease() {
                                // Whole minutes since the open, rounded down: 250,000 ms becomes
                                // 250 s and then 4 minutes, which rewardPlayTime puts in its 1-5
                                // band.
                                int playedTime = (int) ((System.currentTimeMillis() - startTime) / 1000L) / 60;
                                new StringBuilder().append("back from game : ").append(game).append(", playedtime : ")
                                        .append(playedTime);
                                GamePointsHelper.rewardPlayTime(game, playedTime);
                                createShortcutIfNeeded(game);
                            }
                        });
                    }
                    break;
            }
            // Runs for every non-preset open, even when no GameItem was found; GameRankingHelper
            // orders recent games by the per-game timestamp written here.
            PrefsManager.getStore("com.abc.gamecenter_games")
                    .put("PREF_KEY_LAST_PLAY_TIME_ALL", System.currentTimeMillis());
            PrefsManager.getStore("com.abc.gamecenter_games")
                    .put("PREF_KEY_LAST_PLAY_TIME_PREFIX" + game.packageId, System.currentTimeMillis());
            PrefsManager.getStore("com.abc.gamecenter_games")
                    .put("PREF_KEY_GAME_RECOMMEND_NOT_CLICKED_PREFIX" + game.packageId, 0);
            // Opens from a notification draw coins from the Add_ClickRecommend entry, and all
            // other opens from Add_OpenGame; both go through addPoints and its 0–24 clamp.
            if (fromNotification) {
                PrefsManager.getStore("com.abc.gamecenter_games")
                        .put("PREF_KEY_GAME_RECOMMEND_NOT_CLICKED_PREFIX" + game.packageId, 0);
                final int coins = ConfigReader.getCoins(1,
                        "Application",
                        "GameCenter",
                        "GameCoins",
                        GamePointsHelper.getGameType(game),
                        "Add_ClickRecommend");
                GamePointsHelper.addPoints(game, coins);
            } else {
                final int coins = ConfigReader.getCoins(2,
                        "Application",
                        "GameCenter",
                        "GameCoins",
                        GamePointsHelper.getGameType(game),
                        "Add_OpenGame");
                GamePointsHelper.addPoints(game, coins);
            }
        }
    }

    @Override
    public final void onEvent(String name, Event data) {
        // Each handler rewards the minutes since the matching launch, and only the test-activity
        // and fall-master returns also offer the shortcut guide. An event for a game that never
        // launched in this process is ignored because its field is still null.
        switch (name) {
            case "EVENT_BACK_FROM_LUCKY":
                if (luckyGame != null) {
                    // Integer division truncates twice: a 59-second visit yields 0 minutes, which
                    // still earns the Add_GameTime_1 coins.
                    int playedTime = (int) ((System.currentTimeMillis() - luckyStartTime) / 1000L / 60L);
                    GamePointsHelper.rewardPlayTime(luckyGame, playedTime);
                }
                break;
            case "EVENT_BACK_FROM_TEST_ACTIVITY":
                if (testGame != null) {
                    int playedTime = (int) ((System.currentTimeMillis() - testStartTime) / 1000L / 60L);
                    GamePointsHelper.rewardPlayTime(testGame, playedTime);
                    createShortcutIfNeeded(testGame);
                }
                break;
            case "EVENT_BACK_FROM_FALL_MASTER":
                if (fallMasterGame != null) {
                    int playedTime = (int) ((System.currentTimeMillis() - fallMasterStartTime) / 1000L / 60L);
                    GamePointsHelper.rewardPlayTime(fallMasterGame, playedTime);
                    createShortcutIfNeeded(fallMasterGame);
                }
        }
    }

    /**
     * Shows the shortcut guide only for games GameShortcutHelper supports and whose
     * already-created flag is unset. The Runnable goes to runWithCounter together with a per-game
     * counter key and 3; getShortcutCreateTimes reads that same key.
     */
    private static void createShortcutIfNeeded(final Game game) {
        if (GameShortcutHelper.isShortcutSupported(game)) {
            final String KEY_IS_SHORTCUT_CREATED = "PREF_PREFIX_IS_SHORTCUT_ALREADY_CREATED_" + game.packageId;
            if (!PrefsManager.getStore("com.abc.gamecenter_games").getBoolean(KEY_IS_SHORTCUT_CREATED, false)) {
                PrefsManager.getStore("com.abc.gamecenter_games").runWithCounter(new Runnable() {
                    @Override
                    public final void run() {
                        // Launch shortcut guide.
                        Intent intent = new Intent(AppContext.getAppContext(), ShortcutGuideActivity.class);
                        intent.putExtra("EXTRA_GAME", game);
                        ActivityLauncher.launch(AppContext.getAppContext(), intent);
                    }
                }, "PREF_PREFIX_CREATE_SHORTCUT_TIMES_" + game.packageId, 3);
            }
        }
    }

    /**
     * Linear scan of the cached response that returns the first GameItem whose id equals gameId,
     * or null. It reads the cache's games array directly, so the cache must already hold a
     * response.
     */
    public static GameItem findGameInfo(String gameId) {
        GameItem gameInfo = null;
        GameItem[] games = GameInfoLoader.getCachedGameInfo().games;
        for (int i = 0; i < games.length; i++) {
            if (games[i].getId().equals(gameId)) {
                gameInfo = games[i];
                break;
            }
        }
        return gameInfo;
    }

    /**
     * Clears the "Game" placement that every GameAd loader built in openGame uses for
     * interstitials.
     */
    public static void initGameStats() {
        ExpressAdManager2.clearPlacement("Game");
    }

    /**
     * Checks connectivity with -1 first, and without it the result is "NoNetwork". Otherwise 1
     * maps to "WIFI", then 0 to "Mobile", and anything else to "Other". The string fills the
     * Network field of open events.
     */
    private static String getNetworkType() {
        String networkType = "NoNetwork";
        if (NetworkUtils.isConnectedToNetworkType(-1)) {
            if (NetworkUtils.isConnectedToNetworkType(1)) {
                networkType = "WIFI";
            } else if (NetworkUtils.isConnectedToNetworkType(0)) {
                networkType = "Mobile";
            } else {
                networkType = "Other";
            }
        }
        return networkType;
    }

    /**
     * Reads the counter under the key createShortcutIfNeeded passes to runWithCounter, defaulting
     * to 0 when the key is absent.
     */
    public static int getShortcutCreateTimes(Game game) {
        final String KEY_IS_SHORTCUT_CREATED_TIMES = "PREF_PREFIX_CREATE_SHORTCUT_TIMES_" + game.packageId;
        return PrefsManager.getStore("com.abc.gamecenter_games").getInt(KEY_IS_SHORTCUT_CREATED_TIMES, 0);
    }

    /**
     * Lazy holder: the JVM initializes this class, and so builds the manager, on the first
     * getInstance call and only once.
     */
    private static final class InstanceHolder {
        private static final GameHomeManager INSTANCE = new GameHomeManager();
    }
}
