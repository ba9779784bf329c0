/*
 * Routes calls from a game's JavaScript to native handlers keyed by action name and answers them
 * through the attached GameView. A static table, filled once when the class loads, maps each
 * action (initialization, coin and level updates, interstitial and rewarded-video ads, player
 * data, stats and custom events) to a Handler, and invoke looks the name up and runs it. Most
 * handlers read or update the view's current game play object and reply with JSON text or a
 * single-quoted JS string built by quoteJs. A few reply later from an ad callback, and some send
 * no reply at all. The gameView field must be set before JavaScript calls invoke.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import net.vallara.internal.h5game.GameView;
import net.vallara.internal.h5game.NativeAdLoadTask;
import net.vallara.internal.h5game.NativeRewardListener;
import net.vallara.internal.h5game.RewardLoadTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridge
{

    /**
     * Any JS bridge action should implement this call.
     */
    interface Handler
    {
        /**
         * callbackId receives the action name from invoke; argument is the raw string sent by
         * JavaScript and may be empty or not JSON, so each handler validates it itself.
         */
        void handle(final GameView gameView, final String callbackId, final String argument);
    }

    /**
     * Written only in the static block and only read afterwards; being a HashMap, its iteration
     * order, and so the supported_apis list sent to the game, does not follow registration order.
     */
    private static HashMap<String, Handler> handlers = new HashMap<>();

    static
    {

        handlers.put("initializeAsync", new Handler()
        {
            @Override
            public void handle(final GameView that, final String callbackId, final String argument)
            {
                // The play state is set before any parsing, so it changes even when the argument
                // is rejected below.
                that.state = GameView.PlayState.EXITING;

                // Timing analytics and a possible game download run before the argument is
                // checked, so they happen for invalid calls too.
                checkDownloadExpection(that);

                String handler = "";
                // The argument must be a JSON object with a string "handler"; otherwise the call
                // is answered with 'invalid_param' and the handler name and reply fields are never
                // set.
                try
                {
                    handler = new JSONObject(argument).getString("handler");
                }
                catch (JSONException ignore)
                {
                    that.invokeDidFinish(callbackId, quoteJs("invalid_param"));
                    return;
                }
                that.setJSHandlerName(handler);
                JSONObject resp = new JSONObject();
                try
                {
                    resp.put("locale", Locale.getDefault().toString());
                    resp.put("platform", "Android");
                    resp.put("bundle_id", that.getContext().getPackageName());
                    resp.put("gdpr_granted", H5GameManager.isDebug());
                    resp.put("paused", that.paused);
                    JSONArray apis = new JSONArray();
                    // Advertises every registered action name, including initializeAsync itself.
                    for (String h : handlers.keySet())
                    {
                        apis.put(h);
                    }
                    resp.put("supported_apis", apis);
                    // Game-play fields are added only when a play object exists; without one the
                    // reply holds just locale, platform, bundle, gdpr and paused keys.
                    GameAd slot = that.getGamePlay();
                    if (slot != null)
                    {
                        resp.put("player_id", slot.playerId);
                        // Milliseconds since the play's startTime, as computed by getElapsedTime.
                        resp.put("startup_dur", slot.getElapsedTime());

                        resp.put("context_id", slot.getGameItem().getId());

                        resp.put("context_type", "");

                        resp.put("coin", slot.minValue);
                        String group = slot.placement;

                        // app_group is left out entirely when the placement is null or empty,
                        // rather than sent as an empty string.
                        if (!TextUtils.isEmpty(group))
                        {
                            resp.put("app_group", group);
                        }

                        resp.put("exchange_rate", slot.maxValue);
                    }
                }
                catch (JSONException ignore)
                {
                }
                // A JSONException stops filling at the failing key, but whatever was put so far is
                // still sent.
                that.invokeDidFinish(callbackId, resp.toString());
            }

            private void checkDownloadExpection(final GameView that)
            {
                GameItem game = that.getGame();
                // Nothing is tracked or downloaded when the view has no game.
                if (game == null)
                {
                    return;
                }
                // Timing events and the download apply only to games on the default channel.
                if (game.isDefaultChannel())
                {
                    that.trackEvent("h5_game_initialize", null);
                    // time cost for initialization
                    long duration = System.currentTimeMillis() - that.startTime;
                    that.logger.log("costTime", duration, "didInitialize");
                    Map<String, Object> params = new HashMap<>();

                    // Buckets the duration by walking up the thresholds; each later test overrides
                    // the earlier label, so the highest threshold exceeded wins. For 1500 ms the
                    // tests at 500 and 1000 pass and 2000 fails, giving "1-2s"; exactly 500 ms
                    // stays "0-0.5s" since every check is strictly greater.
                    String interpreted = "0-0.5s";
                    if (duration > 500L)
                    {
                        interpreted = "0.5-1s";
                    }
                    if (duration > 1000L)
                    {
                        interpreted = "1-2s";
                    }
                    if (duration > 2000L)
                    {
                        interpreted = "2-3s";
                    }
                    if (duration > 3000L)
                    {
                        interpreted = "3-4s";
                    }
                    if (duration > 4000L)
                    {
                        interpreted = "4-6s";
                    }
                    if (duration > 6000L)
                    {
                        interpreted = "6s+";
                    }
                    params.put("time", interpreted);
                    params.put("local_play", that.localGame);
                    that.trackEvent("h5_game_initialize_time_cost", params);
                    // gamePlay is dereferenced here without a null check, so it must be set
                    // whenever the game is on the default channel; the download starts only when
                    // the play is both closeable and skippable.
                    if (that.gamePlay.closeable && that.gamePlay.skippable)
                    {
                        new GameItemDownloader(game).download();
                    }
                }
            }
        });

        handlers.put("startGameAsync", new Handler()
        {
            @Override
            public void handle(final GameView that, final String callbackId, final String argument)
            {
                // Replies with an empty object when there is no play object; otherwise the two
                // fields come from the play's adTag and title.
                JSONObject response = new JSONObject();
                GameAd slot = that.getGamePlay();
                if (slot != null)
                {
                    try
                    {
                        response.put("player_name", slot.adTag);
                        response.put("player_photo", slot.title);
                    }
                    catch (JSONException ignore)
                    {
                    }
                }
                that.invokeDidFinish(callbackId, response.toString());
            }
        });

        handlers.put("setCoin", new Handler()
        {
            @Override
            public void handle(final GameView that, final String callbackId, final String argument)
            {
                GameAd slot = that.getGamePlay();
                if (slot != null)
                {
                    try
                    {
                        // The whole argument is the number, not JSON; a non-numeric string leaves
                        // the value unchanged. No reply is sent for this action.
                        double newCoin = Double.valueOf(argument);
                        slot.minValue = newCoin;
                    }
                    catch (NumberFormatException ignore)
                    {
                    }
                }
            }
        });

        handlers.put("quit", new Handler()
        {
            @Override
            public void handle(final GameView that, final String callbackId, final String argument)
            {
                // Exits without answering the callback.
                that.exit();
            }
        });

        handlers.put("closeEventDidReceive", new Handler()
        {
            @Override
            public void handle(final GameView that, final String callbackId, final String result)
            {
                // Posted to the view because @JavascriptInterface calls arrive off the main
                // thread, and this changes the loader's pending task and may exit.
                that.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (that.loader != null)
                        {
                            // cancel the pending close timeout
                            if (that.loader.handler != null && that.loader.task != null)
                            {
                                that.loader.handler.removeCallbacks(that.loader.task);
                            }
                            that.loader.task = null;
                            that.loader = null;
                        }

                        // Any result other than "handled" (case-insensitive), including null,
                        // exits the game.
                        if (!"handled".equalsIgnoreCase(result))
                        {
                            that.exit();
                        }
                    }
                });
            }
        });

        handlers.put("adShowChanceArrived", new Handler()
        {
            @Override
            public void handle(final GameView that, final String callbackId, final String argument)
            {
                // Only the play object is told; this action sends no reply.
                SessionTracker3 slot = that.getGamePlay();
                if (slot != null)
                {
                    boolean shown = false;
                    GameAd.AdType slotType = null;

                    // An argument starting with { or [ is parsed as a JSON object with "shown" and
                    // "type"; a leading [ makes the JSONObject constructor throw, leaving shown
                    // false and type null. Any other text counts as shown only if it equals
                    // "shown", with no ad type.
                    boolean isArrayOrObject = false;
                    if (!TextUtils.isEmpty(argument))
                    {
                        char first = argument.charAt(0);
                        if (first == '{' || first == '[')
                        {
                            isArrayOrObject = true;
                        }
                    }

                    if (isArrayOrObject)
                    {
                        try
                        {
                            JSONObject loadedInfo = new JSONObject(argument);
                            shown = "shown".equalsIgnoreCase(loadedInfo.optString("shown"));
                            slotType = GameAd.AdType.fromLabel(loadedInfo.optString("type"));
                        }
                        catch (JSONException ignore)
                        {
                        }
                    }
                    else
                    {
                        shown = "shown".equalsIgnoreCase(argument);
                    }
                    // Reported even when parsing failed, as not shown with a null type.
                    slot.onAdShown(shown, slotType);
                }
            }
        });

        handlers.put("getInterstitialAdAsync", new Handler()
        {
            @Override
            public void handle(final GameView that, final String callbackId, final String argument)
            {
                GameAd slot = that.getGamePlay();
                // Only checks that an interstitial id is configured; nothing is loaded. A null
                // play or empty id answers 'no_ad'.
                String id = slot == null ? null : slot.getAdId(GameAd.AdType.INTERSTITIAL);
                String response = "{'status':'ok'}";
                if (TextUtils.isEmpty(id))
                {
                    response = quoteJs("no_ad");
                }
                that.invokeDidFinish(callbackId, response);
            }
        });

        handlers.put("ad.loadInterstitialAdAsync", new Handler()
        {
            @Override
            public void handle(final GameView that, final String callbackId, final String argument)
            {
                // The reply waits for the view's callback: a null result means success and any
                // other string is an error code sent quoted.
                that.loadInterstitial(new Callback2()
                {
                    @Override
                    public void onResult(Object result)
                    {
                        String ret = (String) result;
                        if (ret == null)
                        {
                            ret = "{'status':'ok'}";
                        }
                        else
                        {
                            ret = quoteJs(ret);
                        }
                        that.invokeDidFinish(callbackId, ret);
                    }
                });
            }
        });

        handlers.put("ad.showInterstitialAdAsync", new Handler()
        {
            @Override
            public void handle(final GameView that, final String callbackId, final String argument)
            {
                // Same reply convention as the interstitial load: null becomes the ok object,
                // anything else a quoted error code.
                that.showInterstitial(new Callback2()
                {
                    @Override
                    public void onResult(Object result)
                    {
                        String ret = (String) result;
                        if (ret == null)
                        {
                            ret = "{'status':'ok'}";
                        }
                        else
                        {
                            ret = quoteJs(ret);
                        }
                        that.invokeDidFinish(callbackId, ret);
                    }
                });
            }
        });

        handlers.put("getRewardedVideoAsync", new Handler()
        {
            @Override
            public void handle(final GameView that, final String callbackId, final String argument)
            {
                GameAd slot = that.getGamePlay();
                // Only checks that a rewarded-video id is configured; loading is done by
                // ad.loadRewardedVideoAsync.
                String id = slot == null ? null : slot.getAdId(GameAd.AdType.REWARDED_VIDEO);
                String response = "{'status':'ok'}";
                if (TextUtils.isEmpty(id))
                {
                    response = quoteJs("no_ad");
                }
                that.invokeDidFinish(callbackId, response);
            }
        });

        handlers.put("ad.loadRewardedVideoAsync", new Handler()
        {
            @Override
            public void handle(final GameView that, final String callbackId, final String argument)
            {
                // Shared reply for every outcome below: null becomes the ok object, other strings
                // are quoted error codes.
                Callback2 ret = new Callback2()
                {
                    @Override
                    public void onResult(Object result)
                    {
                        String ans = (String) result;
                        if (ans == null)
                        {
                            ans = "{'status':'ok'}";
                        }
                        else
                        {
                            ans = quoteJs(ans);
                        }
                        that.invokeDidFinish(callbackId, ans);
                    }
                };
                // Checks in order: an ad already loaded answers ok at once, a load already running
                // answers 'ad_is_loading', a missing id answers 'no_ad'; only otherwise is a new
                // loader created and a load task posted, which receives ret to answer when done.
                RewardAdAdapter loaded = that.nativeAd;
                if (loaded != null)
                {
                    ret.onResult(null);
                }
                else if (that.nativeAdLoader != null)
                {
                    ret.onResult("ad_is_loading");
                }
                else
                {
                    String id = null;
                    GameAd aff = that.gamePlay;
                    if (aff != null)
                    {
                        id = aff.getAdId(GameAd.AdType.REWARDED_VIDEO);
                    }
                    if (TextUtils.isEmpty(id))
                    {
                        ret.onResult("no_ad");
                    }
                    else
                    {
                        // Setting nativeAdLoader before posting makes a second load request during
                        // this one take the 'ad_is_loading' branch.
                        that.nativeAdLoader = AdLoader3.create(id);
                        that.getAdHandler().post(new NativeAdLoadTask(that, ret));
                    }
                }
            }
        });

        handlers.put("ad.showRewardedVideoAsync", new Handler()
        {
            @Override
            public void handle(final GameView that, final String callbackId, final String argument)
            {
                // A non-null reason is sent quoted as the error; otherwise the reward, cast to
                // Integer, is added to the ok object, e.g. a reward of 5 gives
                // {"status":"ok","reward":5}.
                final BiCallback onFinish = new BiCallback()
                {
                    @Override
                    public void onComplete(Object rewardValue, Object reason)
                    {
                        if (reason != null)
                        {
                            that.invokeDidFinish(callbackId, quoteJs(String.valueOf(reason)));
                            return;
                        }
                        Integer reward = (Integer) rewardValue;
                        try
                        {
                            JSONObject ans = new JSONObject("{'status':'ok'}");
                            ans.put("reward", reward);
                            that.invokeDidFinish(callbackId, ans.toString());
                        }
                        catch (JSONException ignore)
                        {
                        }
                    }
                };
                RewardAdAdapter fail = that.nativeAd;
                // getAdBlockReason decides from the current ad whether showing is blocked; a
                // non-null string answers with that reason and leaves nativeAd in place.
                String error = that.getAdBlockReason(fail);
                if (error != null)
                {
                    onFinish.onComplete(null, error);
                }
                else
                {
                    // The ad is taken off the view before showing, so a later show needs a new
                    // load first.
                    that.nativeAd = null;

                    String id = null;
                    GameAd aff = that.gamePlay;
                    if (aff != null)
                    {
                        id = aff.getAdId(GameAd.AdType.REWARDED_VIDEO);
                    }
                    that.setAdShowing(id);

                    that.adCount = 0;
                    // onFinish is handed to the listener set on the ad, which is the only route to
                    // a reply on this branch.
                    fail.rewardListener = new NativeRewardListener(that, id, fail, onFinish);
                    that.post(new RewardLoadTask(that, fail));
                }
            }
        });

        handlers.put("player.getDataAsync", new Handler()
        {
            @Override
            public void handle(final GameView that, final String callbackId, final String argument)
            {
                // The environment is initialized before reading; a null result is replaced by an
                // empty object so the caller always receives an object.
                H5GameEnvironment.init();
                JSONObject data = H5GameEnvironment.getPlayerData(that.getContext(), that.getGamePlay());
                if (data == null)
                {
                    data = new JSONObject();
                }
                that.invokeDidFinish(callbackId, data.toString());
            }
        });

        handlers.put("player.setDataAsync", new Handler()
        {
            @Override
            public void handle(final GameView that, final String callbackId, final String argument)
            {
                try
                {
                    // Invalid JSON skips the write; the file is chosen by the play's game item and
                    // replaced with the re-serialized object. The reply is null whether or not
                    // anything was written.
                    JSONObject obj = new JSONObject(argument);
                    H5GameEnvironment.init();
                    Context context = that.getContext();
                    GameAd slot = that.getGamePlay();
                    if (slot != null)
                    {
                        FileUtils4.writeBytes(H5GameEnvironment.getDataFile(context, slot.getGameItem()), obj.toString().getBytes());
                    }
                }
                catch (JSONException ignore)
                {
                }
                that.invokeDidFinish(callbackId, (String) null);
            }
        });

        handlers.put("player.setStatsAsync", new Handler()
        {
            @Override
            public void handle(final GameView that, final String callbackId, final String argument)
            {
                try
                {
                    // Stats go to the play object, which stores and persists them; bad JSON is
                    // ignored and the reply is null either way.
                    JSONObject data = new JSONObject(argument);
                    SessionTracker3 slot = that.getGamePlay();
                    if (slot != null)
                    {
                        slot.appendStats(data);
                    }
                }
                catch (JSONException ignore)
                {
                }
                that.invokeDidFinish(callbackId, (String) null);
            }
        });

        handlers.put("logEvent", new Handler()
        {
            @Override
            public void handle(final GameView that, final String callbackId, final String argument)
            {
                GameAd slot = that.getGamePlay();
                // With no play or game the event is dropped; this action sends no reply on any
                // path.
                GameItem game = slot == null ? null : slot.getGameItem();
                if (game == null)
                {
                    return;
                }
                try
                {
                    JSONObject json = new JSONObject(argument);
                    // Expects {"event": name, "parameters": {...}}; a missing event string drops
                    // the call, while missing parameters give a map holding only event_name.
                    String eventId = json.getString("event");
                    JSONObject attachments = json.optJSONObject("parameters");
                    Map<String, Object> params = null;
                    if (attachments != null)
                    {
                        params = new HashMap<>();
                        Iterator<String> keys = attachments.keys();
                        while (keys.hasNext())
                        {
                            String k = keys.next();
                            Object v = attachments.opt(k);
                            if (v != null)
                            {
                                params.put(k, v);
                            }
                        }
                    }
                    Analytics3 instance = Analytics3.getInstance();
                    String gameCode = game.getId();
                    // Recorded under the game id and the play's placement with value 0.0; omit
                    // adds the event name as event_name, replacing any parameter of that name.
                    StatEvent e = instance.createEvent(gameCode, slot.placement, "h5_game_custom_event", Double.valueOf(0.0), omit(params, "event_name", eventId));
                    slot.handleEvent(e);
                }
                catch (JSONException ignore)
                {
                }
            }
        });

        handlers.put("setUserLevel", new Handler()
        {
            @Override
            public void handle(final GameView that, final String callbackId, final String argument)
            {
                SessionTracker3 slot = that.getGamePlay();
                if (slot != null)
                {
                    try
                    {
                        JSONObject obj = new JSONObject(argument);
                        // A missing or non-integer level is ignored; updateMaxLevel only ever
                        // raises the stored level.
                        int level = obj.getInt("level");
                        slot.updateMaxLevel(level);
                    }
                    catch (JSONException ignore)
                    {
                    }
                }
            }
        });
    }

    // <editor-fold desc="Util Functions">
    public static String quoteJs(String str)
    {
        // Wraps text as a single-quoted JS literal, escaping only single quotes and newlines: it's
        // becomes 'it\'s'. str must not be null, since replace is called on it.
        return "'" + str.replace("'", "\\'").replace("\n", "\\n") + "'";
    }

    /**
     * Puts key=value into obj, creating a map when obj is null, and returns it; a caller's map is
     * changed in place, e.g. (null, "event_name", "lvl") gives {event_name=lvl}.
     */
    private static Map<String, Object> omit(Map<String, Object> obj, String key, Object value)
    {
        if (obj == null)
        {
            obj = new HashMap<>();
        }
        obj.put(key, value);
        return obj;
    }
    // </editor-fold>

    public GameView gameView;

    /**
     * Entry point from JavaScript: with no gameView the call is dropped without reply, and an
     * unknown action replies 'unsupported_action'. The callbackId passed to handlers and to
     * invokeDidFinish is the action name itself.
     */
    @JavascriptInterface
    public final void invoke(String actionName, String argument)
    {
        final GameView that = this.gameView;
        if (that != null)
        {
            Log.d(getClass().getSimpleName(), "invoke: " + actionName + "," + argument);
            Handler handler = handlers.get(actionName);
            if (handler == null)
            {
                that.invokeDidFinish(actionName, quoteJs("unsupported_action"));
            }
            else
            {
                handler.handle(that, actionName, argument);
            }
        }
    }
}
