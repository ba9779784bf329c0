/*
 * Tries to put a pooled ad in front of the AdView2 ahead of its normal turn. It acts only when the
 * preemption config is on, nothing is displayed after prepareShowPreemption, the displayed target
 * can be invalidated and auto fetch is on. It then takes one ad from the placement's controller,
 * converts it to a BannerAd and asks showPreemption whether its bid price wins. A winner replaces
 * preemptionAd, is shown and restarts the auto-switch timer; if it loses, the fetched list goes
 * back to the pool.
 */
package com.melnovio.theme.personalized.home;

import java.util.Collections;
import java.util.List;

/**
 * 提前展示逻辑
 */
final class AdView2ShowPreemption implements Runnable {

    final AdView2 adView;

    AdView2ShowPreemption(AdView2 adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        if (adView.isPreemptionEnabled()) {
            Logger.debug(getClass().getName(), "try showPreemption");
            adView.prepareShowPreemption();
            if (adView.displayedAd == null) {
                if (adView.invalidateDisplayedTarget(AdView2.SwitchMode.AutoSwitch) && adView.isAutoFetchEnabled()) {
                    AdPlacementController controller = ExpressAdManager.getInstance().getPlacementController(adView.getContext(), adView.placementName);
                    // Asks for a single ad; a missing controller leaves ads null and skips the
                    // rest.
                    List<BaseAd> ads = null == controller ? null : controller.fetchAds(1, false, adView.placementName);
                    if (ads != null && !ads.isEmpty()) {
                        BannerAd ad = PlacementAdLoader.toBannerAd(ads.get(0), (PlacementAdConfig) controller.config);
                        Logger.debug(getClass().getName(), "Fetch Ad from controller and try showPreemption");
                        if (adView.showPreemption(ad.bidPrice)) {
                            Logger.debug(getClass().getName(), "Do showPreemption");
                            // The replaced preemption ad is released if expired, otherwise
                            // returned to the controller's pool for reuse.
                            if (adView.preemptionAd != null) {
                                if (adView.preemptionAd.isExpired()) {
                                    adView.preemptionAd.release();
                                } else {
                                    controller.addAds(Collections.singletonList(adView.preemptionAd));
                                }
                            }
                            adView.preemptionAd = ad;
                            adView.showPreemptionAd();
                            adView.startIntervalSwitchTimer(AdView2.SwitchMode.AutoSwitch);
                        } else {
                            Logger.debug(getClass().getName(), "Put ad back into pool");
                            controller.addAds(ads);
                        }
                    }
                }
            }
        } else {
            Logger.debug(getClass().getName(), "ShowPreemptionConfig is not enabled");
        }
    }
}
