/*
 * Saves the first bundled wallpaper drawable through WelcomeActivity.saveWallpaper and logs an
 * opening-wallpaper click of type Recommended.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.welcome.WelcomeActivity;

public final class WallpaperOpenRunner
    implements Runnable
{

    private final WelcomeActivity owner;

    public final void run()
    {
        // Index 0 of DRAWABLE_IDS is the same drawable that WelcomeDrawableSetter saves.
        WelcomeActivity.saveWallpaper(owner.getResources().getDrawable(WallpaperResources.DRAWABLE_IDS[0]));
        Analytics.logEvent("Opening_Wallpaper_Clicked", true, new String[] {
            "Type", "Recommended"
        });
    }

    public WallpaperOpenRunner(WelcomeActivity activity)
    {
        owner = activity;
    }
}
