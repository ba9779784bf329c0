/*
 * Follows the same flow as BlurHeavyTask but passes 5 as the last blur argument and posts
 * ApplyLightBlurRunnable to the card's handler.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;

final class BlurLightTask implements Runnable {
    private final WallpaperCard owner;

    BlurLightTask(WallpaperCard wallpaper) {
        this.owner = wallpaper;
    }


    public final void run() {
        WallpaperCard wallpaper = this.owner;
        Bitmap src = wallpaper.getBitmap();
        // Unlike the heavy task, this also skips bitmaps with zero width or height, so nothing is
        // posted for them.
        if (src != null && src.getWidth() > 0 && src.getHeight() > 0) {
            Bitmap sBitmap = BitmapConverter.blur(src, 0.125f, 5);
            wallpaper.handler.post(new ApplyLightBlurRunnable(wallpaper, sBitmap));
        }
    }
}
