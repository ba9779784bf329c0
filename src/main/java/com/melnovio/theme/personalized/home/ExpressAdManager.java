/*
 * Singleton that hands out per-placement AdPlacementControllers from an ExpressAdCache and turns
 * placements on and off. init runs at most once and is also called from enablePlacements. It keeps
 * the application context, sets up the shared ThemeManager if that has not happened yet, and
 * registers a config listener that refreshes the cache. Callers use getPlacementController to
 * reach a placement's controller, preloadPlacement to request one preloaded ad, and the enable,
 * disable and refresh methods to change what the cache serves.
 */
package com.melnovio.theme.personalized.home;

import android.app.Application;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExpressAdManager {

    private boolean initialized = false;
    private ExpressAdCache cache;

    /**
     * Synchronized together with the initialized flag, so concurrent callers set things up only
     * once; later calls return at once.
     */
    public final synchronized void init(Application app) {
        if (!initialized) {
            Logger.info("AcbAdsInit", "AcbExpressAdManager  init");
            initialized = true;
            context = app.getApplicationContext();
            ThemeManager themeManager = ThemeManager.getInstance();
            Context appContext = context;
            // ThemeManager is set up here only while its static flag is false; its preferences
            // name includes the process name, so each process keeps its own store.
            if (!ThemeManager.initialized) {
                ThemeManager.initialized = true;
                themeManager.context = appContext.getApplicationContext();
                themeManager.preferences = PrefsManager.getInstance("com.bravoria.expressads.theme.NativeAdThemeManager"
                        + ProcessNameUtils.getProcessName(AppContext.getContext()));
                // After an upgrade, when the current version code exceeds the tracked one, the
                // stored theme data is wiped.
                if (AppContext.currentVersion.versionCode > AppContext.trackedVersion.versionCode) {
                    themeManager.preferences.edit().clear().apply();
                }
                // An unreadable stored path map is logged and replaced by an empty JSON object
                // rather than failing init.
                try {
                    themeManager.pathMap = new JSONObject(themeManager.preferences.getString("kPreferenceKey_ThemeStorePathMap", "{}"));
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                    themeManager.pathMap = new JSONObject();
                }
            }
            ConfigFacade.addListener(new ConfigUpdateListener() {
                @Override
                public void onConfigUpdated() {
                    // A config update rebuilds the ad cache from the new config on the worker
                    // handler thread, not on the caller's thread.
                    ThreadHandlers.InstanceHolder.getInstance().workerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cache.refreshCache();
                        }
                    });
                }
            });

            Logger.info("AcbAdsInit", "AcbExpressAdManager  init  end ");
        }
    }

    private static ExpressAdManager instance = null;

    private ExpressAdManager() {
        cache = new ExpressAdCache();
    }

    public static synchronized ExpressAdManager getInstance() {
        if (instance == null) {
            instance = new ExpressAdManager();
        }
        return instance;
    }

    Context context;

    public static void preloadPlacement(String placementName) {
        // An empty name is rejected with a debug log; when a controller exists, it gets a preload
        // count of 1.
        if (placementName.length() == 0) {
            Logger.debug("Parameter is not legal");
            return;
        }
        AdPlacementController controller = ExpressAdManager.getInstance().getPlacementController(AppContext.getContext(), placementName);
        if (controller != null) {
            controller.setPreloadCount(AppContext.getContext(), 1);
        }
    }

    /**
     * The greeting's placement is an interstitial one: the interstitial manager preloads it.
     */
    public static void clearPlacement(String placementName) {
        ExpressAdManager2.clearPlacement(placementName);
    }

    boolean ready;

    final AdPlacementController getPlacementController(Context context, String placementName) {
        // Delegates to the cache; the result can be null, which the callers in this package check.
        return cache.loadAd(context, placementName);
    }

    public final void disablePlacements(String... placements) {
        Logger.info("AcbAdsInit", "AcbExpressAdManager  deactivePlacementInProcess ");
        cache.disablePlacements(placements);
        Logger.info("AcbAdsInit", "AcbExpressAdManager  deactivePlacementInProcess end");
    }

    /**
     * Updates the loaders of the enabled placements from the config and creates those that may
     * preload.
     */
    public final void refreshPlacements() {
        cache.refreshAll();
    }

    public final void enablePlacements(String... placements) {
        Logger.info("AcbAdsInit", "AcbExpressAdManager  activePlacementInProcess ");
        // Enabling always runs init first, so no separate init call is needed; the list is also
        // stored in ConfigFacade under CONFIG_PLACEMENTS.
        ExpressAdManager.getInstance().init(AppContext.getApplication());
        cache.enablePlacements(placements);
        ConfigFacade.put("CONFIG_PLACEMENTS", (Object) placements);
        Logger.info("AcbAdsInit", "AcbExpressAdManager  activePlacementInProcess  end");
    }

}
