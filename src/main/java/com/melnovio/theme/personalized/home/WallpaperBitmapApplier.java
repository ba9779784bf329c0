/*
 * Puts a wallpaper bitmap into the current slot of a WallpaperLayout on the main thread, creating
 * that slot's view if needed and then making it visible.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.wallpaper.WallpaperLayout;

final class WallpaperBitmapApplier implements Runnable
{

    private final Bitmap bitmap;
    private final WallpaperLayout layout;

    public final void run()
    {
        WallpaperLayout wallpaperlayout = layout;
        // When the layout reports that the update should be skipped, nothing is touched, including
        // the overlay and the slot views.
        if (!WallpaperLayout.shouldSkipUpdate())
        {
            // An empty slot gets a new view; an existing view is moved back to zero horizontal
            // offset so that an earlier offset does not leave it shifted.
            if (wallpaperlayout.wallpaperViews[wallpaperlayout.currentIndex] == null)
            {
                wallpaperlayout.createWallpaperView(wallpaperlayout.currentIndex, 4);
            } else
            {
                wallpaperlayout.wallpaperViews[wallpaperlayout.currentIndex].setTranslationX(0.0F);
            }
            // The overlay is built only once, from the first bitmap applied, and is kept for later
            // calls.
            if (wallpaperlayout.overlay == null)
            {
                wallpaperlayout.overlay = WallpaperBitmapHelper.createOverlay(wallpaperlayout.getContext(), bitmap);
            }
            // The bitmap can be null when WallpaperOffsetTask found no cached drawable; it is
            // passed on unchanged.
            wallpaperlayout.setWallpaperBitmap(bitmap, wallpaperlayout.currentIndex);
            wallpaperlayout.wallpaperViews[wallpaperlayout.currentIndex].setVisibility(View.VISIBLE);
            WallpaperBitmapHelper.onBitmapApplied(bitmap);
        }
    }

    WallpaperBitmapApplier(WallpaperLayout wallpaperlayout, Bitmap bitmap)
    {
        layout = wallpaperlayout;
        this.bitmap = bitmap;
    }
}
