/*
 * Shows a game's ads, counts the interstitials shown, and claims a coin reward for that count when
 * the ad is released. It also forwards analytics events to an optional StatTracker. A single
 * shared instance holds both the count and the two collaborators, which callers assign through
 * public fields. appInfoProvider must be set before getChannel or showGameAd is called. When
 * statTracker is null, tracking calls do nothing. A successful reward claim with coins is
 * announced as an EVENT_ON_GAME_COIN_GOT event carrying the coin amount.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import com.bravoria.cashcenter.model.GameRewardResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CashCenterTracker {

    static final String TAG = CashCenterTracker.class.getSimpleName();

    /**
     * Interstitials shown since the last reset; it is cleared after a reward request is sent and
     * again in showGameAd.
     */
    private int pendingCount = 0;
    public AppInfoProvider2 appInfoProvider;
    public StatTracker statTracker;

    /**
     * The holder class is initialised on first access, so the instance is created lazily, once,
     * under the JVM's class-initialisation locking.
     */
    public static CashCenterTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * When GameAd reports no support, the false flag is stored in the com.cashcenter.prefs store
     * and no request is made.
     */
    public final void refreshGameSupport() {
        if (!GameAd.isSupported()) {
            PrefsStore.getInstance("com.cashcenter.prefs")
                    .putBoolean2("pref_key_game_supported", false);
            return;
        }
        // Both the success callback and the error callback are empty, so this only triggers the
        // game info request.
        new GameInfoLoader().requestGameInfo(new ResultCallback2() {
            @Override
            public final void onSuccess(Object ignored) {
            }

            @Override
            public final void onError(GameError error) {
            }
        });
    }

    public final String getChannel() {
        return appInfoProvider.getChannel();
    }

    public final void showGameAd(Context context, String gameId) {
        // Linear search of the cached games by id; the first match wins.
        GameItem[] gameInfoArray = GameInfoLoader.getCachedGameInfo().games;
        GameItem gameInfo = null;
        for (int i = 0; i < gameInfoArray.length; i++) {
            if (gameInfoArray[i].getId().equals(gameId)) {
                gameInfo = gameInfoArray[i];
                break;
            }
        }

        // An unknown id shows nothing and re-runs the game support check instead.
        if (gameInfo == null) {

            refreshGameSupport();
        } else {
            // Game id "1" selects the Basketball event names and "41" selects the RushDunk ones;
            // any other id sends no ad events but is still counted.
            final boolean isBasketball = "1".equals(gameId);
            final boolean isRushDunk = "41".equals(gameId);
            GameAd gAd = new GameAd(AppContext.getAppContext(), gameInfo)
                    .setInterstitialId(appInfoProvider.getAppId())
                    .setRewardedVideoId(appInfoProvider.getChannel());
            gAd.adListener = new GameAd.AdListener2() {
                @Override
                public final void onAdShown(boolean ignored, GameAd.AdType adType) {
                    // Every interstitial raises pendingCount, whatever the game. Chance events
                    // always fire for the two games; show events fire only when the boolean
                    // argument is true.
                    if (adType == GameAd.AdType.INTERSTITIAL) {
                        pendingCount++;
                        if (isBasketball) {
                            trackEvent("Game_Ad_Chance_Basketball_CashCenter");
                            trackEvent("Game_Ad_Chance_Basketball");
                            if (ignored) {
                                trackEvent("Game_Ad_Show_Basketball_CashCenter");
                                trackEvent("Game_Ad_Show_Basketball");
                            }
                        }
                        if (isRushDunk) {
                            trackEvent("Game_Ad_Chance_RushDunk_CashCenter");
                            trackEvent("Game_Ad_Chance_RushDunk");
                            if (ignored) {
                                trackEvent("Game_Ad_Show_RushDunk_CashCenter");
                                trackEvent("Game_Ad_Show_RushDunk");
                            }
                        }
                    } else if (adType == GameAd.AdType.REWARDED_VIDEO) {
                        if (isBasketball && ignored) {
                            trackEvent("Game_Basketball_Reward_Show_CashCenter");
                        }
                        if (isRushDunk && ignored) {
                            trackEvent("Game_DunkRush_Reward_Show_CashCenter");
                        }
                    }
                }

                @Override
                public final void onAdLoaded() {
                }

                @Override
                public final void onAdFailed() {
                }

                @Override
                public final void onAdClicked() {
                }
            };
            gAd.setStatListener(new GameAd.StatListener() {
                @Override
                public final void onStatEvent(StatEvent statEvent) {
                }

                @Override
                public final void onRelease() {
                    // With nothing counted, a promotion toast is shown and no request is made.
                    if (pendingCount == 0) {

                        ToastUtils.showToast(R.string.cash_center_game_promotion);
                    } else {

                        // The body is the device info JSON plus "num" set to the count, e.g.
                        // {"app_id":…, "cuid":…, "num":3}. A JSONException is logged, and the
                        // request is still sent without "num".
                        final JSONObject deviceInfoBuilder = DeviceInfoBuilder.buildDeviceInfo();

                        try {
                            deviceInfoBuilder.put("num", pendingCount);
                        } catch (JSONException e) {
                            ErrorLogger.log(e);
                        }
                        new StringBuilder("request getUserInfo : ").append(deviceInfoBuilder.toString());
                        final DownloadTask httpReq = new DownloadTask(
                                ApiUrls.GAME_REWARD_URL,
                                HttpConstants.HttpMethod.POST,
                                deviceInfoBuilder
                        );

                        httpReq.setResponseListener(new DownloadTask.ResponseListener() {
                            @Override
                            public final void onSuccess(DownloadTask request) {
                                new StringBuilder("on success: ").append(request.getResponseString());

                                final GameRewardResult contentResult = new JsonParser().parse(request.getResponseString(), GameRewardResult.class);
                                // Coins are announced only when the meta code is 200 and coins is
                                // above 0; any other response and any failure are ignored.
                                if (contentResult.getMeta().getCode() == 200 && contentResult.getData().getCoins() > 0) {
                                    Event event = new Event();
                                    event.put("EVENT_EXTRA_KEY_COINS", contentResult.getData().getCoins());
                                    EventBus.post("EVENT_ON_GAME_COIN_GOT", event);
                                }
                            }

                            @Override
                            public final void onFailure(DownloadTask httpReq, HttpError error) {
                            }
                        });

                        // The request runs asynchronously and is given a handler bound to the main
                        // looper.
                        httpReq.executeAsync(new Handler(Looper.getMainLooper()));

                        // The count is cleared right after sending, so the next release only
                        // claims newly shown interstitials.
                        pendingCount = 0;
                    }
                }
            });
            // Once the listeners are attached the count starts from zero for this ad.
            pendingCount = 0;
        }
    }

    public final void setTrackingEnabled(boolean enable) {
        if (statTracker != null) {
            statTracker.setEnabled(enable);
        }
    }

    /**
     * Sends the event with an empty data map and the hasPi flag set to false.
     */
    public final void trackEvent(String eventId) {
        sendEvent(eventId, new HashMap(), false);
    }

    public final void trackEventWithFlag(String eventId, boolean hasPi) {
        sendEvent(eventId, new HashMap(), hasPi);
    }

    /**
     * A null type falls back to a data-less event; otherwise the map holds a single "Type" entry.
     */
    public final void trackType(String eventId, String type) {
        if (type == null) {
            trackEventWithFlag(eventId, false);
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("Type", type);
        sendEvent(eventId, data, false);
    }

    /**
     * Same as trackType, but the event is always sent with hasPi set to true.
     */
    public final void trackTypeWithFlag(String eventId, String type) {
        if (type == null) {
            trackEventWithFlag(eventId, true);
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("Type", type);
        sendEvent(eventId, data, true);
    }

    /**
     * Every tracking method funnels through here; events are dropped while statTracker is null.
     */
    private void sendEvent(String eventId, Map<String, String> data, boolean hasPi) {
        if (statTracker != null) {
            statTracker.track(eventId, data, hasPi);
        }
    }

    static final class InstanceHolder {
        private static final CashCenterTracker INSTANCE = new CashCenterTracker();
    }
}
