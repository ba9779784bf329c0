/*
 * Ad entry placed among app items. It holds a native ad and, when bound to an AdContainerView,
 * fills that view and routes the ad's click to shared analytics logging.
 */
package com.melnovio.theme.personalized.home;

import android.view.ViewGroup;

public final class AdAppItem extends AppInfo {
    public NativeAdAdapter adLoader;

    public AdAppItem(NativeAdAdapter nativeAdAdapter) {
        this.adLoader = nativeAdAdapter;
    }

    public final void bindAdView(ViewGroup viewGroup) {
        // Any other container type, or a missing loader, leaves the view untouched and sets no
        // click listener.
        if (this.adLoader != null && (viewGroup instanceof AdContainerView)) {
            ((AdContainerView) viewGroup).fillAdSimple(this.adLoader);
            this.adLoader.clickListener = AdClickCallback2.instance;
        }
    }

    static final void logAdClick() {
        Analytics.logEvent("ThreeInOneAds_Clicked_In_App", new String[]{"type", "AppDrawer"});
        InterstitialAdHelper.logUserAdClick("AppDrawerFolder");
    }
}
