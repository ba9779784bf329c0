/*
 * Process-wide entry point for express ads, reached through getInstance and backed by an
 * InterstitialAdManager2 that creates per-placement controllers. Static helpers look up a
 * placement's controller to fetch ads, count inventory or reset its preload count, and convertAds
 * normalizes fetched ads to InterstitialAdBase. activatePlacements runs init before enabling
 * placements. init subscribes once to configuration updates, so each later change refreshes the
 * controllers' configs on the worker thread.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ExpressAdManager2 {
    public Map<String, Map<String, NativeAdLayoutIds>> adsByPlacement;
    public Map<String, Map<String, ViewState>> interstitialAds;
    private static ExpressAdManager2 instance = null;
    private InterstitialAdManager2 cache;
    private boolean initialized;

    private ExpressAdManager2() {
        this.adsByPlacement = new HashMap<>();
        this.interstitialAds = new HashMap<>();
        this.initialized = false;
        this.cache = new InterstitialAdManager2();
    }

    public static List<InterstitialAdBase> getAds(String placementName) {
        AdPlacementController strategy = getInstance().getAd(AppContext.getContext(), placementName);
        if (strategy == null) {
            return new ArrayList<>();
        } else {
            List<BaseAd> ads = strategy.fetchAds(1, false, placementName);
            // This is how many of the one requested ad are still missing. For example, an empty
            // primary fetch gives 1 - 0 = 1 and asks the standby controller for one ad, while a
            // one-ad fetch gives 0 and skips the standby path.
            int areAllExpired = 1 - ads.size();
            if (areAllExpired > 0 && strategy.config.standbyConfig.enable && AdLoaderFactory.getInstance().getController() != null) {
                List<BaseAd> standbyAds = AdLoaderFactory.getInstance().getController().fetchAds(areAllExpired, false, placementName);
                // With de-duplication on, a standby ad already in the list is not added again but
                // handed back to the standby controller through addAds; the other standby ads are
                // appended.
                if (strategy.config.loaderDeDuplicate) {
                    List<BaseAd> duplicates = new ArrayList<>();
                    for (BaseAd ad : standbyAds) {
                        if (NetworkUtils3.containsAd(ads, ad)) {
                            duplicates.add(ad);
                        } else {
                            ads.add(ad);
                        }
                    }
                    AdLoaderFactory.getInstance().getController().addAds(duplicates);

                } else {
                    ads.addAll(standbyAds);
                }
            }
            return convertAds(ads);
        }
    }

    /**
     * Ads that are already InterstitialAdBase pass through unchanged, and native ads and 320×480
     * banners are wrapped. Any other ad, such as a banner of another size, is dropped, so the
     * result can be shorter than the input.
     */
    static List<InterstitialAdBase> convertAds(List<BaseAd> ads) {
        List<InterstitialAdBase> result = new ArrayList<>();
        for (BaseAd ad : ads) {
            if (ad instanceof InterstitialAdBase) {
                result.add((InterstitialAdBase) ad);
            } else if (ad instanceof NativeAdAdapter) {
                result.add(new NativeInterstitialAd(ad.getConfig(), (NativeAdAdapter) ad));
            } else if (ad instanceof BannerAd && ((BannerAd) ad).getSize().width == 320 && ((BannerAd) ad).getSize().height == 480) {
                result.add(new ExpressInterstitialAd(ad.getConfig(), (BannerAd) ad));
            }
        }
        return result;
    }

    public static ExpressAdLoader createLoader(String placementName) {
        return new ExpressAdLoader(placementName);
    }

    public static synchronized ExpressAdManager2 getInstance() {
        if (instance == null) {
            instance = new ExpressAdManager2();
        }

        return instance;
    }

    public static int getAdCount(String placementName) {
        AdPlacementController strategy = getInstance().getAd(AppContext.getContext(), placementName);
        // A placement without a controller reports 0.
        return strategy == null ? 0 : strategy.getInventorySize();
    }

    public static void clearPlacement(String placementName) {
        // An empty name is only logged; otherwise the controller's preload count is set to 1 when
        // a controller exists.
        if ((placementName).length() == 0) {
            Logger.debug("Parameter is not legal");
        } else {
            AdPlacementController ad = getInstance().getAd(AppContext.getContext(), placementName);
            if (ad != null) {
                ad.setPreloadCount(AppContext.getContext(), 1);
            }
        }
    }

    public final AdPlacementController getAd(Context context, String placementName) {
        return this.cache.createAd(context, placementName);
    }

    public final void deactivatePlacements(String... placementNames) {
        Logger.info("AcbAdsInit", "AcbInterstitialAdManager  deactivePlacementInProcess");
        this.cache.disablePlacements(placementNames);
        Logger.info("AcbAdsInit", "AcbInterstitialAdManager  deactivePlacementInProcess end");
    }

    public final synchronized void init() {
        // The flag is checked while holding the instance lock, which keeps repeated calls from
        // adding a second configuration listener.
        if (!this.initialized) {
            Logger.info("AcbAdsInit", "AcbInterstitialAdManager  init");
            this.initialized = true;
            ConfigFacade.addListener(new ConfigUpdateListener() {
                @Override
                public final void onConfigUpdated() {
                    // The refresh is posted to the worker handler, so the update callback returns
                    // without doing the work itself.
                    ThreadHandlers.InstanceHolder.getInstance().workerHandler.post(new Runnable() {
                        public final void run() {
                            ExpressAdManager2.this.cache.refreshConfigs();
                        }
                    });
                }
            });
            Logger.info("AcbAdsInit", "AcbInterstitialAdManager  init  end");
        }
    }

    public final void activatePlacements(String... placementNames) {
        Logger.info("AcbAdsInit", "AcbInterstitialAdManager  activePlacementInProcess");
        // init returns at once after its first call, so every activation can call it.
        getInstance().init();
        this.cache.enablePlacements(placementNames);
        // The activated names are also stored in configuration under CONFIG_PLACEMENTS.
        ConfigFacade.put("CONFIG_PLACEMENTS", placementNames);
        Logger.info("AcbAdsInit", "AcbInterstitialAdManager  activePlacementInProcess end");
    }
}
