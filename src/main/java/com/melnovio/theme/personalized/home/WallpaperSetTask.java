/*
 * Applies the decoded bitmap through applyWallpaper, then posts WallpaperResultTask after a delay
 * that grows with the pixel count and is capped at one second. The bitmap here is non-null,
 * because setWallpaper only posts this task after a successful decode.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;

final class WallpaperSetTask implements Runnable {
    private final GreetingView greetingView;
    private final Bitmap bitmap;

    WallpaperSetTask(GreetingView greetingView, Bitmap bitmap) {
        this.greetingView = greetingView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        final GreetingView greetingView = this.greetingView;
        Bitmap bitmap = this.bitmap;
        boolean isApplied = greetingView.applyWallpaper(bitmap);
        // One millisecond per 10,000 pixels: 1080x1920 gives 2,073,600 / 10,000 = 207 ms, while
        // 4000x3000 gives 1200, which is capped to 1000.
        int delay = bitmap.getWidth() * bitmap.getHeight() / 10000;
        if (delay > 1000) {
            delay = 1000;
        }
        ThreadUtils.postDelayed(new WallpaperResultTask(greetingView, isApplied), delay);
    }
}
