/*
 * Blurs the card's current bitmap with BitmapConverter.blur using 0.125 and 10, then posts
 * ApplyHeavyBlurRunnable to the card's handler to show the result.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;

final class BlurHeavyTask implements Runnable {
    private final WallpaperCard owner;

    BlurHeavyTask(WallpaperCard wallpaper) {
        this.owner = wallpaper;
    }


    public final void run() {
        WallpaperCard wallpaper = this.owner;
        Bitmap src = wallpaper.getBitmap();
        // A null bitmap posts nothing, and the image view keeps its current content.
        if (src != null) {
            Bitmap sBitmap = BitmapConverter.blur(src, 0.125f, 10);
            wallpaper.handler.post(new ApplyHeavyBlurRunnable(wallpaper, sBitmap));
        }
    }
}
