/*
 * Delivers a null bitmap to a BitmapCallback; SavedWallpaperLoader posts it to the main thread
 * when no valid saved file exists.
 */
package com.melnovio.theme.personalized.home;

final class EmptyBitmapNotifier implements Runnable {

    private final OneTapWallpaperManager.BitmapCallback callback;

    EmptyBitmapNotifier(OneTapWallpaperManager.BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onBitmap(null);
    }
}
