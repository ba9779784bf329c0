package com.melnovio.theme.personalized.home;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;

/**
 * Sets the system wallpaper and keeps the bitmap last set, so the launcher can draw and preview
 * the wallpaper without asking the system again.
 */
public final class WallpaperCache {
    private static final WallpaperCache INSTANCE = new WallpaperCache();

    private BitmapDrawable wallpaper;

    public static WallpaperCache getInstance() {
        return INSTANCE;
    }

    /** The wallpaper manager receives the bitmap; it is then the cached wallpaper. */
    public void setWallpaper(Context context, Bitmap bitmap) throws IOException {
        WallpaperManager.getInstance(context).setBitmap(bitmap);
        synchronized (this) {
            wallpaper = new BitmapDrawable(context.getResources(), bitmap);
        }
    }

    /** The form the horoscope and welcome pages call; both pass false, and nothing reads the flag. */
    public void setWallpaper(Context context, Bitmap bitmap, boolean flag) throws IOException {
        setWallpaper(context, bitmap);
    }

    /**
     * The cached wallpaper, else the system's current one (its built-in one when none was set);
     * null when neither is a bitmap.
     */
    public synchronized BitmapDrawable getWallpaperDrawable() {
        if (wallpaper == null) {
            Drawable drawable = WallpaperManager.getInstance(AppContext.getAppContext()).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                wallpaper = (BitmapDrawable) drawable;
            }
        }
        return wallpaper;
    }
}
