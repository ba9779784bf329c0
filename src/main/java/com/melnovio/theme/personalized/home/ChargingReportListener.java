package com.melnovio.theme.personalized.home;

/**
 * What the charging report hands back to the app: its analytics events, ad states, and the close
 * of a report page (which may show an interstitial).
 */
public interface ChargingReportListener {

    void logEvent(String event, boolean includeCommonProperties, String... properties);

    void onAdStatus(String adCategoryName, boolean destroy);

    void preloadInterstitial();

    void onClose(AdCloseType type);
}
