/*
 * Sets pref_key_set_wallpaper_from_exchange_wallpaper to true and then stores the bitmap as the
 * wallpaper through WallpaperCache, logging any IOException. Unlike OneTapApplyTask, it neither
 * refreshes the launcher layout nor hides the panel.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;

import com.melnovio.theme.personalized.home.customize.onetap.OneTapWallpaperView;

import java.io.IOException;

public final class SetWallpaperTask implements Runnable {

    private final OneTapWallpaperView view;
    private final Bitmap bitmap;

    public SetWallpaperTask(OneTapWallpaperView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        OneTapWallpaperView view = this.view;
        Bitmap bitmap = this.bitmap;
        try {
            // lets the checked IOException below be caught
            if (false) {
                throw (IOException) null;
            }
            // The flag is written before the set is attempted, so it stays true even when
            // setWallpaper throws.
            PrefsManager.getInstance(AppContext.DEFAULT_PREFS).putBoolean("pref_key_set_wallpaper_from_exchange_wallpaper", true);
            WallpaperCache.getInstance().setWallpaper(view.getContext(), bitmap);
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }
}
