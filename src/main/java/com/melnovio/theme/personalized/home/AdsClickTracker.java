/*
 * Stateless singleton listener that logs the same wallpaper-preview analytics event each time the
 * ad adapter reports an event, whatever ad is passed.
 */
package com.melnovio.theme.personalized.home;

public final class AdsClickTracker implements NativeAdAdapter.EventListener {
    public static final NativeAdAdapter.EventListener INSTANCE = new AdsClickTracker();

    private AdsClickTracker() {
    }

    @Override
    public final void onEvent(BaseAd folderItem) {
        Analytics.logEvent("WallpaperThemeAds_Clicked_In_App", new String[]{"Type", "WallpaperPreview"});
    }
}
