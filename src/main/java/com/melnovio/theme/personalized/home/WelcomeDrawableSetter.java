/*
 * Saves the first bundled wallpaper through WelcomeActivity.saveWallpaper. WelcomeStateUpdater
 * runs it in the background. Unlike WallpaperOpenRunner, it logs no analytics event.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.welcome.WelcomeActivity;

final class WelcomeDrawableSetter implements Runnable
{

    private final WelcomeActivity activity;

    public final void run()
    {
        WelcomeActivity.saveWallpaper(activity.getResources().getDrawable(WallpaperResources.DRAWABLE_IDS[0]));
    }

    WelcomeDrawableSetter(WelcomeActivity welcomeactivity)
    {
        activity = welcomeactivity;
    }
}
