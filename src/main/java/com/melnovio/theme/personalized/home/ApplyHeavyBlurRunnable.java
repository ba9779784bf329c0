/*
 * Puts a bitmap blurred by BlurHeavyTask into the card's image view. BlurHeavyTask posts this
 * runnable through the card's handler, so the view is set on that handler's thread.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;

final class ApplyHeavyBlurRunnable implements Runnable {
    private final WallpaperCard owner;

    private final Bitmap bitmap;

    ApplyHeavyBlurRunnable(WallpaperCard wallpaper, Bitmap bitmap) {
        this.owner = wallpaper;
        this.bitmap = bitmap;
    }

    public final void run() {
        WallpaperCard wallpaper = this.owner;
        Bitmap bitmap = this.bitmap;
        wallpaper.imageView.setImageBitmap(bitmap);
    }
}
