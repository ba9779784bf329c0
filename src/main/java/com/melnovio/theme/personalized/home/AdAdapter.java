/*
 * Runs one ad load for a single vendor placement and reports its outcome once. A caller builds an
 * instance through create(), which reflectively checks the vendor class's static initSDK before
 * constructing it, then sets loadListener and calls startLoad(). startLoad checks the state, the
 * frequency cap, network and vendor initialization, and arms a load timeout before handing off to
 * the subclass's loadAd(). The subclass answers through notifyLoadFinished or notifyLoadFailed;
 * both hop through callbackHandler and callbackTimer, move the state out of WAITING, call the
 * listener, and then clear it, so later results reach no one. Loaded ads get this adapter as their
 * loader, and leak watching is deferred to the ads' own release.
 */
package com.melnovio.theme.personalized.home;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

import net.vallara.ads.base.FrequencyCapProvider;
import net.vallara.canary.Canary;

public abstract class AdAdapter {
    public final Context getContext() {
        return this.context;
    }

    public final AdConfig getConfig() {
        return this.config;
    }

    /**
     * Shared by every adapter through the static initializer: a background looper thread, a
     * main-thread handler and a frequency map keyed by placement.
     */
    protected static Handler backgroundHandler = null;
    public static Handler mainHandler = null;
    /**
     * Wall-clock millis taken at the start of startLoad; each elapsed_time report subtracts it
     * from the current time.
     */
    long loadStartTime;
    /**
     * Fires error code 19 when loadAd gives no answer within getLoadTimeout(); cancel() stops it.
     */
    protected DelayedTask2 loadTimer;
    /**
     * Holds the scheduled delivery of the latest result; each new notify call cancels the previous
     * one before scheduling its own.
     */
    private DelayedTask2 callbackTimer;
    /**
     * Moves IDLE to WAITING in startLoad, then from WAITING to FAILED, FINISHED or CANCELLED; only
     * IDLE allows a load to start.
     */
    int state = TaskState.IDLE;
    public AdConfig config;
    public Context context;
    /**
     * Bound to the looper of the thread that called startLoad, and null before then; both notify
     * methods do nothing while it is null.
     */
    private Handler callbackHandler;
    /**
     * Receives exactly one result per load, because every delivery path ends in cancel(), which
     * sets this to null.
     */
    public OnLoadResultListener loadListener;
    private static Map<PlacementConfig, Queue<Long>> frequencyRecords;

    static {
        HandlerThread handlerThread = new HandlerThread("Init SDK Thread");
        handlerThread.start();
        backgroundHandler = new Handler(handlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        frequencyRecords = new HashMap<>();
    }

    /**
     * initSdk() runs inside this super constructor, before any subclass field initializers have
     * run, so an override can rely only on config and context.
     */
    protected AdAdapter(Context context, AdConfig config) {
        this.config = config;
        this.context = context.getApplicationContext();
        initSdk();
    }

    /**
     * Wraps a context so that an activity started while the keyguard restricts input is launched
     * at once and then launched again with the same intent when USER_PRESENT arrives. The one-shot
     * receiver unregisters itself after it fires. Any exception is swallowed, so callers cannot
     * tell whether the launch worked.
     */
    public final class UserPresentContext extends ContextWrapper {
        private Intent pendingIntent;

        public UserPresentContext(Context base) {
            super(base);
        }

        @Override
        public final void startActivity(Intent intent) {
            try {
                if (((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
                    this.pendingIntent = intent;
                    registerReceiver(new BroadcastReceiver() {
                        @Override
                        public final void onReceive(Context context, Intent intent) {
                            if (UserPresentContext.this.pendingIntent != null) {
                                UserPresentContext.super.startActivity(UserPresentContext.this.pendingIntent);
                            }
                            UserPresentContext.this.unregisterReceiver(this);
                        }
                    }, new IntentFilter("android.intent.action.USER_PRESENT"));
                }
                super.startActivity(intent);
            } catch (Throwable th) {
            }
        }
    }

    public abstract void initSdk();

    public abstract void loadAd();

    /**
     * Checks run in a fixed order, and the first failure stops the load with its code: 18 when not
     * IDLE, 14 when the frequency-cap provider refuses or does not answer, 12 when offline, and 13
     * when network info is missing or the network type is not allowed. Only then is the timeout
     * armed and loading started, either right away or after the vendor reports that it is
     * initialized.
     */
    public void startLoad() {
        this.loadStartTime = System.currentTimeMillis();
        AdEventHelper.postEvents("adapter_request", buildReportParams(), this.config.countPerLoad);
        // A second call finds the state already past IDLE. It fails with code 18 through the
        // callbackHandler created by the first call.
        if (this.state != TaskState.IDLE) {
            notifyLoadFailed(AdErrorFactory.errorForCode(18));
            return;
        }
        // new Handler() with no argument needs a Looper on the calling thread; results are later
        // posted back to that thread.
        this.callbackHandler = new Handler();
        this.state = TaskState.WAITING;
        Context applicationContext = this.context;
        PlacementConfig placement = this.config.placement;
        Bundle bundle = new Bundle();
        bundle.putSerializable("adapterconfig", placement);
        Bundle callProvider = ProviderCallHelper.callProvider(applicationContext, FrequencyCapProvider.S(applicationContext), "canLoadAdAndRecordLoadingAd", null, bundle);
        // A null bundle from the provider counts as a refusal, so load attempts are blocked while
        // the provider cannot be reached.
        if (!(callProvider != null && callProvider.getBoolean("CanLoadAd"))) {
            notifyLoadFailed(AdErrorFactory.errorForCode(14));
        } else if (!NetworkUtils3.isNetworkConnected()) {
            notifyLoadFailed(AdErrorFactory.errorForCode(12));
        } else {
            NetworkInfo activeNetworkInfo = NetworkUtils3.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                AdConfig adConfig = this.config;
                int type = activeNetworkInfo.getType();
                // Type 1 is a Wi-Fi connection.
                boolean networkAllowed = true;
                // For example, with ONLY_WIFI a mobile connection (type other than 1) fails with
                // 13, while with ONLY_NOT_WIFI a Wi-Fi connection fails. Any network type value
                // not listed in the switch also fails.
                switch (adConfig.networkType) {
                    case ALL:
                        break;
                    case ONLY_WIFI:
                        if (type != 1) {
                            networkAllowed = false;
                        }
                        break;
                    case ONLY_NOT_WIFI:
                        if (type == 1) {
                            networkAllowed = false;
                        }
                        break;
                    default:
                        networkAllowed = false;
                        break;
                }
                if (networkAllowed) {
                    if (Logger.isDebuggable()) {
                        Logger.debug("AcbAd", "Start to load ad(vendor=" + this.config.placement + ", ids=" + Arrays.asList(this.config.ids));
                    }
                    // Cancels a timer left from an earlier run so that only one timeout stays
                    // pending for this adapter.
                    if (this.loadTimer != null) {
                        this.loadTimer.cancel();
                    }
                    this.loadTimer = new DelayedTask2();
                    this.loadTimer.scheduleDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            AdAdapter.this.notifyLoadFailed(AdErrorFactory.errorForCode(19));
                        }
                    }, (long) getLoadTimeout());
                    if (isAvailable()) {
                        reportAndLoad();
                        return;
                    }
                    // Invoked by the vendor class once its initialization finishes. It skips
                    // loading if cancel() ran in the meantime, and fails with 22 if the vendor
                    // still reports that it is unavailable.
                    Runnable onInitialized = new Runnable() {
                        @Override
                        public final void run() {
                            if (AdAdapter.this.state != TaskState.CANCELLED) {
                                if (AdAdapter.this.isAvailable()) {
                                    AdAdapter.this.reportAndLoad();
                                } else {
                                    AdAdapter adAdapter = AdAdapter.this;
                                    String placementName = AdAdapter.this.config.placement.name;
                                    adAdapter.notifyLoadFailed(AdErrorFactory.newError(22, "Adapter is initia failed ======> vendorName : " + (TextUtils.isEmpty(placementName) ? "" : placementName)));
                                }
                            }
                        }
                    };
                    Class<?> adapterClass = AdapterClassResolver.classForVendorType(this.config.placement.name);
                    if (adapterClass != null) {
                        try {
                            // Calls a static initializeSDK(Application, Runnable) on the vendor
                            // class. A missing method or a throw from it becomes error 9 with the
                            // stack trace.
                            adapterClass.getDeclaredMethod("initializeSDK", Application.class, Runnable.class)
                                    .invoke(null, AppContext.getApplication(), onInitialized);
                            return;
                        } catch (Exception e) {
                            ErrorLogger.report(e);
                            notifyLoadFailed(AdErrorFactory.newError(9, "Unexpected exception " + Log.getStackTraceString(e)));
                            return;
                        }
                    }
                    return;
                }
            }
            notifyLoadFailed(AdErrorFactory.errorForCode(13));
        }
    }

    /**
     * Logs the request to the event manager and then calls the subclass's loadAd. Any exception
     * thrown synchronously becomes error 9 instead of escaping to the caller.
     */
    private void reportAndLoad() {
        try {
            Map<String, String> params = buildReportParams();
            params.put("adtype", this.config.adListener.vendorName);
            TridentEventManager.InstanceHolder.getInstance().logTridentEvent("adapter_request", params, buildSuccessInfo("start", this.config.countPerLoad, null));
            loadAd();
        } catch (Exception e) {
            notifyLoadFailed(AdErrorFactory.newError(9, "Unexpected exception " + Log.getStackTraceString(e)));
        }
    }

    /**
     * Reads the timeout in millis from config under adAdapter, the lower-cased placement name and
     * loadTimeOut, for example adAdapter/vendorx/loadTimeOut, and falls back to 60000.
     */
    protected final int getLoadTimeout() {
        return ConfigFacade.getInt(60000, new String[]{"adAdapter", this.config.placement.name.toLowerCase(Locale.US), "loadTimeOut"});
    }

    /**
     * Subclasses override this to report that their vendor is not yet ready, which sends startLoad
     * through the reflective initializeSDK path.
     */
    public boolean isAvailable() {
        return true;
    }

    /**
     * Stops both timers, which also drops a result that is scheduled but not yet delivered. A
     * cancel event is posted only if a load was still WAITING. Passing true skips leak watching,
     * because delivered ads still refer to this adapter.
     */
    public final void cancel(boolean autoRelease) {
        if (this.loadTimer != null) {
            this.loadTimer.cancel();
            this.loadTimer = null;
        }
        if (this.callbackTimer != null) {
            this.callbackTimer.cancel();
        }
        if (this.state == TaskState.WAITING) {
            AdEventHelper.postEvents("adapter_cancel", buildReportParams(), this.config.countPerLoad);
            this.state = TaskState.CANCELLED;
            if (Logger.isDebuggable()) {
                Logger.debug("AcbAd", "Cancel loading ad(vendor=" + this.config.placement + ", ids=" + Arrays.asList(this.config.ids));
            }
        }
        this.loadListener = null;
        if (!autoRelease) {
            watchLeak();
        }
    }

    public void stop() {
        cancel(false);
    }

    /**
     * Base parameters shared by every report: placement name, vendor and ad ids.
     */
    private Map<String, String> buildReportParams() {
        Map<String, String> params = new HashMap<>();
        params.put("placement_name", this.config.placementName);
        params.put("vendor", this.config.placement.name);
        AdEventHelper.putAdIds(params, this.config.ids);
        return params;
    }

    /**
     * A null error means the vendor returned fewer ads than requested, and it is reported as
     * failed_not_enough. Only timeout (19) and vendor-SDK failure (90) are also sent to the event
     * manager.
     */
    protected final void reportFailed(ResultError error, int requests) {
        Map<String, String> params = buildReportParams();
        params.put("reason", error == null ? AdErrorFactory.describe(AdErrorFactory.messageError(this.config.placement.name, "failed_not_enough")) : AdErrorFactory.describe(error));
        params.put("adtype", this.config.adListener.vendorName);
        params.put("elapsed_time", AdEventHelper.formatFineTimeRange(System.currentTimeMillis() - this.loadStartTime));
        AdEventHelper.postEvents("adapter_failed", params, requests);
        if (error != null && (error.errorCode == 19 || error.errorCode == 90)) {
            TridentEventManager.InstanceHolder.getInstance().logTridentEvent("adapter_failed", params, buildSuccessInfo(error.errorCode == 19 ? "timeout" : "3rd_sdk_failed", 0, null));
        }
    }

    protected final void reportBidFailed(ResultError error) {
        Map<String, String> params = buildReportParams();
        params.put("reason", error == null ? "errornull" : AdErrorFactory.describe(error));
        params.put("adtype", this.config.adListener.vendorName);
        params.put("elapsed_time", AdEventHelper.formatFineTimeRange(System.currentTimeMillis() - this.loadStartTime));
        AdEventHelper.postEvents("bid_failed", params, 1);
    }

    protected final void reportBidSuccess(double bidPrice) {
        Map<String, String> params = buildReportParams();
        params.put("adtype", this.config.adListener.vendorName);
        params.put("bidprice", String.valueOf(bidPrice));
        params.put("elapsed_time", AdEventHelper.formatFineTimeRange(System.currentTimeMillis() - this.loadStartTime));
        AdEventHelper.postEvents("bid_success", params, 1);
    }

    protected final void reportBid() {
        Map<String, String> params = buildReportParams();
        params.put("adtype", this.config.adListener.vendorName);
        AdEventHelper.postEvents("bid", params, 1);
    }

    /**
     * Puts type, and ad_count only when it is positive, plus the non-empty bid-info strings of the
     * given ads. It returns null only if the map ends up empty.
     */
    static EventParams buildSuccessInfo(String type, int adCount, List<BaseAd> ads) {
        EventParams params = new EventParams();
        params.put("type", type);
        if (adCount > 0) {
            params.put("ad_count", Integer.valueOf(adCount));
        }
        if (ads != null && !ads.isEmpty()) {
            JsonArray infos = new JsonArray();
            for (BaseAd ad : ads) {
                final String bidInfo = ad.getBidInfo();
                if (!TextUtils.isEmpty(bidInfo)) {
                    infos.add(bidInfo);
                }
            }
            if (infos.size() > 0) {
                params.put("infos", infos);
            }
        }
        if (params.map.size() > 0) {
            return params;
        }
        return null;
    }

    /**
     * Passes this adapter to the leak watcher; any failure there is ignored.
     */
    protected final void watchLeak() {
        try {
            Canary.refWatcher.watch(this);
        } catch (Throwable th) {
        }
    }

    /**
     * Posts to callbackHandler and then schedules through callbackTimer, so the listener is never
     * called inside the caller's stack. A newer notification replaces a pending older one. The
     * state changes only from WAITING, so a cancelled load stays CANCELLED. The stop() at the end
     * clears the listener and leak-watches the adapter.
     */
    public final void notifyLoadFailed(final ResultError resultError) {
        if (this.callbackHandler != null) {
            this.callbackHandler.post(new Runnable() {
                @Override
                public final void run() {
                    if (AdAdapter.this.callbackTimer != null) {
                        AdAdapter.this.callbackTimer.cancel();
                    }
                    if (Logger.isDebuggable()) {
                        Logger.debug("AcbAd", "onLoadFaild ad(vendor=" + AdAdapter.this.config.placement + ", ids=" + Arrays.asList(AdAdapter.this.config.ids) + ": " + resultError);
                    }
                    AdAdapter.this.callbackTimer = new DelayedTask2();
                    AdAdapter.this.callbackTimer.schedule(new Runnable() {
                        @Override
                        public final void run() {
                            if (AdAdapter.this.state == TaskState.WAITING) {
                                AdAdapter.this.state = TaskState.FAILED;
                            }
                            // With the listener already cleared by an earlier result or by
                            // cancel(), nothing is reported, so a timeout racing a success is
                            // counted once.
                            if (AdAdapter.this.loadListener != null) {
                                AdAdapter.this.reportFailed(resultError, AdAdapter.this.config.countPerLoad);
                                AdAdapter.this.loadListener.onResult(null, resultError);
                            }
                            AdAdapter.this.stop();
                        }
                    });
                }
            });
        }
    }

    /**
     * Trims the ads to countPerLoad and reports the success count and any shortfall. It hands the
     * ads to the listener and marks each one with this adapter as its loader. When no listener
     * remains, the ads are released instead.
     */
    public final void notifyLoadFinished(final List<BaseAd> ads) {
        if (this.callbackHandler != null) {
            this.callbackHandler.post(new Runnable() {
                @Override
                public final void run() {
                    if (AdAdapter.this.callbackTimer != null) {
                        AdAdapter.this.callbackTimer.cancel();
                    }
                    if (Logger.isDebuggable()) {
                        Logger.debug("AcbAd", "onLoadFinished ad(vendor=" + AdAdapter.this.config.placement + ", ids=" + Arrays.asList(AdAdapter.this.config.ids));
                    }
                    AdAdapter.this.callbackTimer = new DelayedTask2();
                    AdAdapter.this.callbackTimer.schedule(new Runnable() {
                        @Override
                        public final void run() {
                            if (AdAdapter.this.state == TaskState.WAITING) {
                                AdAdapter.this.state = TaskState.FINISHED;
                            }
                            if (AdAdapter.this.loadListener != null) {
                                List<BaseAd> subList = ads;
                                // Example: with countPerLoad 3 and 5 ads, the first 3 are kept (a
                                // view onto ads) and the shortfall is 0. With 2 ads, the shortfall
                                // is 1, and that 1 goes to reportFailed(null, 1).
                                if (!(ads == null || ads.size() <= AdAdapter.this.config.countPerLoad)) {
                                    subList = ads.subList(0, AdAdapter.this.config.countPerLoad);
                                }
                                // A null list counts as zero ads, so the whole countPerLoad is
                                // reported as the shortfall.
                                int size = ads == null ? 0 : subList.size();
                                int countPerLoad = ads == null ? AdAdapter.this.config.countPerLoad : AdAdapter.this.config.countPerLoad - subList.size();
                                Map<String, String> params = AdAdapter.this.buildReportParams();
                                params.put("elapsed_time", AdEventHelper.formatFineTimeRange(System.currentTimeMillis() - AdAdapter.this.loadStartTime));
                                params.put("adtype", AdAdapter.this.config.adListener.vendorName);
                                AdEventHelper.postEvents("adapter_success", params, size);
                                TridentEventManager.InstanceHolder.getInstance().logTridentEvent("adapter_success", params, buildSuccessInfo("success", size, subList));
                                if (countPerLoad > 0) {
                                    AdAdapter.this.reportFailed(null, countPerLoad);
                                }
                                AdAdapter.this.loadListener.onResult(subList, null);
                                if (subList != null) {
                                    for (Iterator<BaseAd> it = subList.iterator();
                                         it.hasNext(); ) {
                                        it.next().loader = AdAdapter.this;
                                    }
                                    // cancel(true) skips leak watching here, because each ad's
                                    // destroy() later calls watchLeak on its loader.
                                    AdAdapter.this.cancel(true);
                                    return;
                                }
                            } else if (ads != null) {
                                for (BaseAd ad : ads) {
                                    if (ad != null) {
                                        ad.release();
                                    }
                                }
                            }
                            AdAdapter.this.stop();
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns null for a null config, when the vendor's static initSDK(Context) returns false, or
     * on any reflective or other Throwable. Otherwise it calls the vendor's public (Context,
     * AdConfig) constructor, which runs initSdk().
     */
    public static AdAdapter create(Context context, AdConfig adConfig) {
        AdAdapter adapter = null;
        if (adConfig != null) {
            Class<?> createdClazz = AdapterClassResolver.classForVendorType(adConfig.placement.name);
            try {
                try {
                    if ((Boolean) createdClazz.getDeclaredMethod("initSDK", Context.class).invoke(null, context)) {
                        createdClazz.getDeclaredConstructors();
                        adapter = (AdAdapter) createdClazz.getConstructor(Context.class, AdConfig.class).newInstance(context, adConfig);
                    } else {
                        adapter = null;
                    }
                } catch (NoSuchMethodException e) {
                    ErrorLogger.report(e);
                } catch (InvocationTargetException e) {
                    ErrorLogger.report(e);
                } catch (InstantiationException e) {
                    ErrorLogger.report(e);
                } catch (IllegalAccessException e) {
                    ErrorLogger.report(e);
                }
            } catch (Throwable th) {
            }
        }
        return adapter;
    }

    /**
     * Called with (ads, null) on success and (null, error) on failure; on success the list can be
     * null if the vendor returned none.
     */
    public interface OnLoadResultListener {
        void onResult(List<BaseAd> list, ResultError resultError);
    }
}
