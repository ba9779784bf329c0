package com.melnovio.theme.personalized.home;

import android.app.Activity;

/** What follows a wallpaper set from a customize screen. */
public final class WallpaperSetHelper {
    private WallpaperSetHelper() {
    }

    /** With showHome the launcher comes to the front, showing the new wallpaper. */
    public static void onWallpaperSet(Activity activity, boolean showHome) {
        if (showHome) {
            FeatureFlags6.handleBackPress(activity);
        }
    }
}
