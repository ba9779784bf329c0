/*
 * SearchAdapter sets this as a type-20 card's clickListener. Each event it gets logs
 * ThreeInOneAds_Clicked_In_App with Type set to Search1.
 */
package com.melnovio.theme.personalized.home;

final class AdsShownListener implements NativeAdAdapter.EventListener {

    private final SearchAdapter adapter;

    AdsShownListener(SearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onEvent(BaseAd ad) {
        Analytics.logEvent("ThreeInOneAds_Clicked_In_App", new String[]{"Type", "Search1"});
    }
}
