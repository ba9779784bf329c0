/*
 * Keeps each game's point total and last-play time in the shared preferences store and turns play
 * time into coin awards. getPoints seeds a new game's total from its defaultCoins. addPoints
 * clamps totals to 0–24 and then notifies GameHomeManager's callbacks. rewardPlayTime maps minutes
 * to one of three config coin entries before calling addPoints.
 */
package com.melnovio.theme.personalized.home;

import com.bravoria.gamecenter.Game;

public final class GamePointsHelper {
    public static int getPoints(Game game) {
        int points;
        // Any read for a game with no stored total writes defaultCoins, so even read-only callers
        // such as the ranking code create entries.
        if (PrefsManager.getStore("com.abc.gamecenter_games")
                .containsKey("PREF_KEY_GAME_POINT_SUFFIX" + game.packageId)) {
            points =
                    PrefsManager.getStore("com.abc.gamecenter_games")
                            .getInt("PREF_KEY_GAME_POINT_SUFFIX" + game.packageId,
                                    4);
        } else {
            // First time.
            PrefsManager.getStore("com.abc.gamecenter_games")
                    .put("PREF_KEY_GAME_POINT_SUFFIX" + game.packageId,
                            game.defaultCoins);
            points = game.defaultCoins;
        }
        return points;
    }

    public static void addPoints(Game game, int coins) {
        int oldPoints = getPoints(game);
        int newPoints = oldPoints + coins;
        // Limit points.
        newPoints = newPoints < 24 ? newPoints : 24;
        newPoints = newPoints > 0 ? newPoints : 0;
        PrefsManager.getStore("com.abc.gamecenter_games")
                .put("PREF_KEY_GAME_POINT_SUFFIX" + game.packageId,
                        newPoints);
        // Listeners hear about the change only after the new total is stored.
        GameHomeManager.getInstance().notifyGamePoints(game, oldPoints, newPoints);
        Game.describeGames(Game.loadGames());
    }

    /**
     * Returns -1 when no timestamp has been stored for the game.
     */
    public static long getLastPlayTime(Game game) {
        return PrefsManager.getStore("com.abc.gamecenter_games")
                .getLong("PREF_KEY_LAST_PLAY_TIME_PREFIX" + game.packageId,
                        -1L);
    }

    public static long getLastRecommendTime() {
        return PrefsManager.getStore("com.abc.gamecenter_games")
                .getLong("PREF_KEY_LAST_RECOMMEND_TIME_ALL",
                        -1L);
    }

    /**
     * Negative minutes match no band and award nothing; 0 uses Add_GameTime_1, 1 to 4 use
     * Add_GameTime_1-5, and 5 or more use Add_GameTime_5.
     */
    public static void rewardPlayTime(Game game, int time) {
        //RewardPlayTime
        if (time == 0) {
            final int coins = ConfigReader.getCoins(0,
                    "Application",
                    "GameCenter",
                    "GameCoins",
                    getGameType(game),
                    "Add_GameTime_1");
            GamePointsHelper.addPoints(game, coins);
        } else if (time > 0 && time < 5) {
            final int coins = ConfigReader.getCoins(1,
                    "Application",
                    "GameCenter",
                    "GameCoins",
                    getGameType(game),
                    "Add_GameTime_1-5");
            GamePointsHelper.addPoints(game, coins);
        } else if (time >= 5) {
            final int coins = ConfigReader.getCoins(3,
                    "Application",
                    "GameCenter",
                    "GameCoins",
                    getGameType(game),
                    "Add_GameTime_5");
            GamePointsHelper.addPoints(game, coins);
        }
    }

    /**
     * Supplies the game-type segment of every GameCoins config path.
     */
    public static String getGameType(Game game) {
        return game.isFarmobi ? "FarmobiGame" : "NativeGame";
    }

}
