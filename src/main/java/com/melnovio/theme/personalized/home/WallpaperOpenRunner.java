package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.welcome.WelcomeActivity;
import com.melnovio.theme.personalized.home.desktop.welcome.WelcomeActivity$18;

public final class WallpaperOpenRunner
    implements Runnable
{

    private final WelcomeActivity$18 owner;

    public final void run()
    {
        // Caches the first entry of DRAWABLE_IDS and logs the same recommended-wallpaper click
        // event as the direct transition.
        WelcomeActivity.cacheWallpaper(owner.this$0.getResources().getDrawable(WallpaperResources.DRAWABLE_IDS[0]));
        Analytics.logEvent("Opening_Wallpaper_Clicked", true, new String[] {
            "Type", "Recommended"
        });
    }

    public WallpaperOpenRunner(WelcomeActivity$18 listener)
    {
        owner = listener;
    }
}
