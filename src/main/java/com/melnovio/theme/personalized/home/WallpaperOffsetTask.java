/*
 * Takes the bitmap from the cached wallpaper drawable and posts a WallpaperBitmapApplier with it
 * to the main thread, where the layout is actually changed.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.melnovio.theme.personalized.home.desktop.wallpaper.WallpaperLayout;

public final class WallpaperOffsetTask implements Runnable
{

    private final WallpaperLayout layout;

    public final void run()
    {
        BitmapDrawable drawable = WallpaperCache.getInstance().getWallpaperDrawable();
        Bitmap bitmap;
        // With no cached drawable the bitmap stays null and is still posted, so the applier runs
        // in either case.
        if (drawable != null)
        {
            bitmap = drawable.getBitmap();
        } else
        {
            bitmap = null;
        }
        ThreadUtils.runOnMainThread(new WallpaperBitmapApplier(layout, bitmap));
    }

    public WallpaperOffsetTask(WallpaperLayout wallpaperlayout)
    {
        layout = wallpaperlayout;
    }
}
