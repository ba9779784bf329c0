/*
 * Implements ChargingReportListener by passing log calls to Analytics and ad status to AdStats. It
 * also manages the charging-report interstitial: preloadInterstitial loads it under the
 * CHARGING_REPORT gift-source label, and onClose later tries to show it under the same label.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.ad.InterstitialGiftBroadcastReceiver;

final class LauncherApplication$13 implements ChargingReportListener {
    final LauncherApplication val$S;

    LauncherApplication$13(LauncherApplication application) {
        this.val$S = application;
    }

    @Override
    public final void logEvent(String wheelEvent, boolean includeCommonProperties, String... properties) {
        Analytics.logEvent(wheelEvent, includeCommonProperties, properties);
    }

    @Override
    public final void onAdStatus(String adCategoryName, boolean destroy) {
        AdStats.update(adCategoryName, destroy);
    }

    @Override
    public final void preloadInterstitial() {
        InterstitialAdManager.getInstance().preload(InterstitialGiftBroadcastReceiver.GiftSource.CHARGING_REPORT.label);
    }

    @Override
    public final void onClose(AdCloseType type) {
        // Only a back press or the close button tries the interstitial; the two show events are
        // logged only when show reports success.
        if (AdCloseType.BACK == type || AdCloseType.CLOSE_BTN == type) {
            if (InterstitialAdManager.getInstance().show(InterstitialGiftBroadcastReceiver.GiftSource.CHARGING_REPORT.label)) {
                Analytics.logEvent("Charging_Report_Interstitial_Ad_Show");
                Analytics.logEvent("Weel_3_Situations_Analysis", "ad_show_from",
                        "ChargingReport");
            }
        }
    }
}
