/*
 * Sets a given drawable on the welcome activity's wallpaper image. SystemWallpaperLoader posts it
 * to the main thread after reading the system wallpaper, because the image view must be changed
 * there.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.drawable.Drawable;

import com.melnovio.theme.personalized.home.desktop.welcome.WelcomeActivity;

final class WelcomeImageUpdater
    implements Runnable
{

    private final WelcomeActivity activity;
    private final Drawable drawable;

    public final void run()
    {
        WelcomeActivity welcomeactivity = activity;
        Drawable drawable1 = drawable;
        welcomeactivity.wallpaperImage.setImageDrawable(drawable1);
    }

    WelcomeImageUpdater(WelcomeActivity welcomeactivity, Drawable drawable1)
    {
        activity = welcomeactivity;
        drawable = drawable1;
    }
}
