/*
 * Reads the device's current system wallpaper and hands it to the welcome screen's image through
 * WelcomeImageUpdater.
 */
package com.melnovio.theme.personalized.home;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;

import com.melnovio.theme.personalized.home.desktop.welcome.WelcomeActivity;

public final class SystemWallpaperLoader
    implements Runnable
{

    private final WelcomeActivity activity;

    public final void run()
    {
        WelcomeActivity welcomeactivity = activity;
        Drawable drawable;
        // Any exception from WallpaperManager is logged and the method returns, so no update is
        // posted and the welcome image keeps what it showed before.
        try
        {
            drawable = WallpaperManager.getInstance(AppContext.getAppContext()).getDrawable();
        }
        catch (Exception exception)
        {
            ErrorLogger.log(exception);
            return;
        }
        // Views must be changed on the main thread, so the update is posted there rather than
        // applied here.
        ThreadUtils.runOnMainThread(new WelcomeImageUpdater(welcomeactivity, drawable));
    }

    public SystemWallpaperLoader(WelcomeActivity welcomeactivity)
    {
        activity = welcomeactivity;
    }
}
