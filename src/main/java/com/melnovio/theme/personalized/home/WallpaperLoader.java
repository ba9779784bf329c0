/*
 * Reads the system wallpaper and hands it to the main thread for the chooser preview.
 */
package com.melnovio.theme.personalized.home;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;

import com.melnovio.theme.personalized.home.welcome.CommonChooseWallpaperLayout;

/**
 * Background task to load the current wallpaper and show it in the UI.
 */
public final class WallpaperLoader implements Runnable {

    private final CommonChooseWallpaperLayout layout;

    @Override
    public final void run() {
        final CommonChooseWallpaperLayout layout = this.layout;
        Drawable currentWallpaper;
        try {
            // Any failure is logged and the preview is left unchanged.
            currentWallpaper = WallpaperManager.getInstance(layout.getContext()).getDrawable();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return;
        }

        // The view update is posted to the main thread, because Android views may only be touched
        // there.
        ThreadUtils.runOnMainThread(new WallpaperPreviewUpdater(layout, currentWallpaper));
    }

    public WallpaperLoader(final CommonChooseWallpaperLayout chooseWallpaperLayout) {
        this.layout = chooseWallpaperLayout;
    }
}
