/*
 * Shows a wallpaper drawable in the chooser layout's backgroundImage; WallpaperLoader posts it to
 * the main thread after reading the current wallpaper.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.drawable.Drawable;

import com.melnovio.theme.personalized.home.welcome.CommonChooseWallpaperLayout;

final class WallpaperPreviewUpdater implements Runnable {

    private final Drawable drawable;
    private final CommonChooseWallpaperLayout layout;

    @Override
    public final void run() {
        final CommonChooseWallpaperLayout layout = this.layout;
        final Drawable drawable = this.drawable;
        // The drawable is whatever WallpaperLoader obtained, passed through unchanged.
        layout.backgroundImage.setImageDrawable(drawable);
    }

    WallpaperPreviewUpdater(final CommonChooseWallpaperLayout chooseWallpaperLayout, Drawable drawable) {
        this.layout = chooseWallpaperLayout;
        this.drawable = drawable;
    }
}
