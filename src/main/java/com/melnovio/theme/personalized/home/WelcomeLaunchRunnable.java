package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.CommonWelcome;
import com.melnovio.theme.personalized.home.welcome.CommonWelcome.WallpaperGuideHolder;
import com.melnovio.theme.personalized.home.welcome.CommonWelcome.WelcomeState;

/**
 * The welcome is set to IDLE before the wallpaper guide is shown, so showWallpaperGuide runs with
 * IDLE already in place.
 */
public final class WelcomeLaunchRunnable implements Runnable {
    private final WallpaperGuideHolder holder;

    public WelcomeLaunchRunnable(WallpaperGuideHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        WallpaperGuideHolder holder = this.holder;
        CommonWelcome.setState(holder.welcome, WelcomeState.IDLE);
        CommonWelcome.showWallpaperGuide(holder.welcome);
    }
}
