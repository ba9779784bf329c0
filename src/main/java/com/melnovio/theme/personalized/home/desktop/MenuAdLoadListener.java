/*
 * Receives load results from the menu's AdView2 and mirrors them in the owning MenuLayout. A
 * loaded ad makes the ad container visible and is handed to setupAdsView, while a failure hides
 * the container. Both outcomes log the ad_show_from event and record whether the SixInOneNew ad
 * was shown.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.view.View;

import com.melnovio.theme.personalized.home.AdController;
import com.melnovio.theme.personalized.home.AdView2;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.ResultError;

final class MenuAdLoadListener implements AdView2.AdLoadListener {
    final MenuLayout menuLayout;

    MenuAdLoadListener(MenuLayout menuLayout) {
        this.menuLayout = menuLayout;
    }

    @Override
    public final void onAdLoaded(AdView2 adView) {
        // State 3 is MenuLayout's POSITION_BUSY, set as soon as closing starts, so an ad that
        // arrives during the close is neither shown nor logged.
        if (menuLayout.adView != null && menuLayout.adContainer != null && menuLayout.state != 3) {
            menuLayout.adContainer.setVisibility(View.VISIBLE);
            menuLayout.setupAdsView(menuLayout.adView);
            Analytics.logEvent("SixInOneAdAnalysis", true, new String[]{"ad_show_from", "Menu_true"});
            AdController.setAdShown("SixInOneNew", true);
        }
    }

    @Override
    public final void onAdFailed(ResultError error) {
        if (menuLayout.adContainer != null) {
            menuLayout.adContainer.setVisibility(View.INVISIBLE);
        }
        Analytics.logEvent("SixInOneAdAnalysis", true, new String[]{"ad_show_from", "Menu_false"});
        AdController.setAdShown("SixInOneNew", false);
    }
}
