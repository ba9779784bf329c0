/*
 * Applies the default wallpaper to the layout, then logs the click as a recommended choice under
 * two events.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.CommonChooseWallpaperLayout;

/**
 * Applies recommended wallpaper
 */
public final class RecommendClickRunnable implements Runnable {

    private final CommonChooseWallpaperLayout layout;

    @Override
    public final void run() {
        // The wallpaper is applied before the events are logged, so an exception here would skip
        // both events.
        CommonChooseWallpaperLayout.applyDefaultWallpaperTo(layout);
        Analytics.logEvent("Opening_RecommendWallpaper_Clicked", true, new String[]{"Type", "Recommended"});
        Analytics.logEvent("Opening_RecommendWallpaper_Recommend_Clicked", true);
    }

    public RecommendClickRunnable(final CommonChooseWallpaperLayout layout) {
        this.layout = layout;
    }
}
