/*
 * Puts a bitmap blurred by BlurLightTask into the card's image view. BlurLightTask posts this
 * runnable through the card's handler, so the view is set on that handler's thread.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;

final class ApplyLightBlurRunnable implements Runnable {
    private final WallpaperCard owner;

    private final Bitmap bitmap;

    ApplyLightBlurRunnable(WallpaperCard wallpaper, Bitmap bitmap) {
        this.owner = wallpaper;
        this.bitmap = bitmap;
    }


    public final void run() {
        WallpaperCard wallpaper = this.owner;
        Bitmap sBitmap = this.bitmap;
        wallpaper.imageView.setImageBitmap(sBitmap);
    }
}
