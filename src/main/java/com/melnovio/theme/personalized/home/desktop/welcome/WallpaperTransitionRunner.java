package com.melnovio.theme.personalized.home.desktop.welcome;

/**
 * Starts the wallpaper transition from the theme wallpaper the theme page shows.
 */
public final class WallpaperTransitionRunner implements Runnable {

    final WelcomeActivity activity;

    public WallpaperTransitionRunner(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.animateWallpaperTransition(activity.imageView);
    }
}
