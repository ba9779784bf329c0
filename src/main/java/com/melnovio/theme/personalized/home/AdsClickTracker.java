package com.melnovio.theme.personalized.home;

/**
 * Stateless, so one shared instance serves every caller. The folder item is ignored, and every
 * event logs the same click.
 */
public final class AdsClickTracker implements AdItem.ItemRemovedListener {
    public static final AdItem.ItemRemovedListener INSTANCE = new AdsClickTracker();

    private AdsClickTracker() {
    }

    @Override
    public final void onEvent(FolderItem folderItem) {
        Analytics.logEvent("WallpaperThemeAds_Clicked_In_App", new String[]{"Type", "WallpaperPreview"});
    }
}
