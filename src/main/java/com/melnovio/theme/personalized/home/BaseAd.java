/*
 * Holds one loaded ad with its bid price and expiry time in epoch seconds. All timer and listener
 * state is changed only inside runnables posted to a main-looper handler, so setters, timer
 * callbacks and release() run in posting order on the main thread. The constructor starts an
 * expiry timer that finally sets expired and calls the expired listener, and setTimeoutListener
 * starts an optional timer. release() cancels both timers, clears the listeners and calls
 * destroy(), which hands the loading adapter and this ad to the leak watcher.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import net.vallara.canary.Canary;

public abstract class BaseAd {
    static final String TAG = BaseAd.class.getSimpleName();
    private Handler handler;
    public float bidPrice;
    public long expireTime;
    /**
     * Set by AdAdapter when the ad is delivered and cleared in destroy(); it keeps the adapter
     * reachable for as long as the ad is held.
     */
    AdAdapter loader;
    protected AdConfig config;
    protected String tag;
    /**
     * A negative value turns setTimeoutListener into a no-op; subclasses must set it to a value in
     * millis to enable the timeout.
     */
    protected int loadTimeout = -1;
    private boolean expireTimerStarted;
    DelayedTask2 expireTimer;
    private boolean timeoutStarted;
    private DelayedTask2 timeoutTimer;
    boolean expired;
    public Throwable creationStack;

    public final PlacementConfig getVendorConfig2() {
        return this.config.placement;
    }

    BaseAd(AdConfig config) {
        this.config = config;
        this.bidPrice = config.cpm;
        // Epoch seconds plus the placement's live time, which is added as seconds; for example, a
        // live time of 3600 makes the ad expire an hour after construction.
        this.expireTime = (long) (((double) System.currentTimeMillis()) / 1000.0d + ((double) this.config.placement.getLiveTime()));
        this.handler = new Handler(Looper.getMainLooper());
        // Warn ten seconds before the live time runs out, then mark the ad expired.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                if (!BaseAd.this.expireTimerStarted) {
                    BaseAd.this.expireTimerStarted = true;
                    if (BaseAd.this.expireTimer != null) {
                        BaseAd.this.expireTimer.cancel();
                        BaseAd.this.expireTimer = null;
                    }
                    // Example: 60 s left gives a first delay of 50 s and then 10 s more, so the ad
                    // expires at 60 s. With 5 s left, nothing is subtracted, so it expires after
                    // 15 s, which is after expireTime.
                    long diff = BaseAd.this.expireTime - System.currentTimeMillis() / 1000;
                    if (diff > 10) {
                        diff -= 10;
                    }
                    if (diff < 0) {
                        diff = 0;
                    }
                    BaseAd.this.expireTimer = new DelayedTask2();
                    BaseAd.this.expireTimer.scheduleDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // The first stage only logs, and only when a listener is set;
                            // listeners are first called at the second stage.
                            if (BaseAd.this.expiredListener != null) {
                                Logger.debug(BaseAd.TAG, "onAdWillExpired");
                            }
                            if (BaseAd.this.expireTimer != null) {
                                BaseAd.this.expireTimer.cancel();
                            }
                            BaseAd.this.expireTimer = new DelayedTask2();
                            BaseAd.this.expireTimer.scheduleDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    // Set whether or not a listener exists, so isExpired() still
                                    // becomes true for callers that only poll.
                                    BaseAd.this.expired = true;
                                    if (BaseAd.this.expiredListener != null) {
                                        BaseAd.this.expiredListener.onExpired(BaseAd.this);
                                        Logger.debug(BaseAd.TAG, "onAdExpired");
                                    }
                                }
                            }, 10000);
                        }
                    }, diff * 1000);
                    Logger.debug(BaseAd.TAG, "StartExpiredTime");
                }
            }
        });
    }

    /**
     * Returns null unless the EventBus2 setting is enabled and the placement is a bidding type. In
     * that case it returns the bid price params encrypted with AesCrypto.
     */
    public String getBidInfo() {
        String bidInfo = null;
        if (EventBus2.Settings.getInstance().enabled) {
            EventParams infoBuilder = new EventParams();
            if (AdapterClassResolver.isBiddingType(this.config.placement.name)) {
                infoBuilder.put("bid_price", Float.valueOf(this.bidPrice));
            }
            if (infoBuilder.map.size() > 0) {
                bidInfo = AesCrypto.encryptString(infoBuilder.toString());
            }
        }
        return bidInfo;
    }

    public String describe() {
        return "vendor=" + this.config.placement + ", cpm=" + this.bidPrice + ", expireTime=" + (int) this.expireTime;
    }

    /**
     * When debuggable, records the call stack at the moment release() is called. Teardown is
     * posted so it runs after any setter or timer work already queued on the main thread.
     */
    public void release() {
        if (Logger.isDebuggable()) {
            this.creationStack = new Throwable();
        }
        handler.post(new Runnable() {
            @Override
            public final void run() {
                BaseAd.this.expireTimerStarted = false;
                if (BaseAd.this.expireTimer != null) {
                    BaseAd.this.expireTimer.cancel();
                    BaseAd.this.expireTimer = null;
                }
                BaseAd.this.timeoutStarted = false;
                if (BaseAd.this.timeoutTimer != null) {
                    BaseAd.this.timeoutTimer.cancel();
                    BaseAd.this.timeoutTimer = null;
                }
                BaseAd.this.expiredListener = null;
                BaseAd.this.timeoutListener = null;
                BaseAd.this.destroy();
            }
        });
    }

    /**
     * Hands the loader to leak watching and drops it; this pairs with AdAdapter.cancel(true),
     * which skipped that step when the ad was delivered.
     */
    public void destroy() {
        if (this.loader != null) {
            this.loader.watchLeak();
            this.loader = null;
        }
        try {
            Canary.refWatcher.watch(this);
        } catch (Throwable th) {
        }
    }

    public final boolean isExpired() {
        Logger.debug(TAG, "isExpired: " + this.expired);
        return this.expired;
    }

    OnAdExpiredListener expiredListener;

    /**
     * The assignment is posted so that it runs in order with the expiry timer callbacks on the
     * main thread.
     */
    public final void setExpiredListener(final OnAdExpiredListener listener) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                BaseAd.this.expiredListener = listener;
            }
        });
    }

    OnAdTimeoutListener timeoutListener;

    /**
     * A null listener stops a running timer. A non-null listener starts the timer only once, so
     * setting a new listener while it runs only changes who is notified.
     */
    public final void setTimeoutListener(final OnAdTimeoutListener listener) {
        if (this.loadTimeout >= 0) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    BaseAd.this.timeoutListener = listener;
                    if (listener == null) {
                        BaseAd.this.timeoutStarted = false;
                        if (BaseAd.this.timeoutTimer != null) {
                            BaseAd.this.timeoutTimer.cancel();
                            BaseAd.this.timeoutTimer = null;
                        }
                    } else if (!BaseAd.this.timeoutStarted) {
                        BaseAd.this.timeoutStarted = true;
                        BaseAd.this.timeoutTimer = new DelayedTask2();
                        BaseAd.this.timeoutTimer.scheduleDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                if (BaseAd.this.timeoutListener != null) {
                                    BaseAd.this.timeoutListener.onTimeout(BaseAd.this);
                                }
                            }
                        }, (long) BaseAd.this.loadTimeout);
                    }
                }
            });
        }
    }

    public final void setTag(String tag2) {
        this.tag = tag2;
    }

    public void onShown() {
    }

    public void onClosed() {
    }

    /**
     * Abstract so that every concrete ad must define its own equality.
     */
    @Override
    public abstract boolean equals(Object object);

    public String getName2() {
        return "";
    }

    /**
     * Wraps the bid info under info, and returns null whenever getBidInfo() gives nothing.
     */
    public final EventParams buildInfo() {
        String bidInfo = getBidInfo();
        if (TextUtils.isEmpty(bidInfo)) {
            return null;
        }
        EventParams eventParams = new EventParams();
        eventParams.put("info", bidInfo);
        return eventParams;
    }

    public final AdConfig getConfig() {
        return this.config;
    }

    public interface OnAdExpiredListener {
        void onExpired(BaseAd baseAd);
    }

    public interface OnAdTimeoutListener {
        void onTimeout(BaseAd baseAd);
    }
}
