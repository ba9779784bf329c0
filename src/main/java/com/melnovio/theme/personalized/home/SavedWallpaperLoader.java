/*
 * Decodes the wallpaper file whose path is saved under pref_key_saved_wallpaper_url and passes the
 * bitmap to the callback on the main thread. If the path is empty or DisplayUtils rejects the
 * file, EmptyBitmapNotifier delivers null instead. After decoding, the saved path is cleared and a
 * success count is incremented, so each saved file is handed out once.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public final class SavedWallpaperLoader implements Runnable {

    private final OneTapWallpaperManager.BitmapCallback callback;

    public SavedWallpaperLoader(OneTapWallpaperManager.BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        OneTapWallpaperManager.BitmapCallback cb = callback;
        String path = PrefsManager.getInstance(AppContext.WALLPAPER_PREFS).getString("pref_key_saved_wallpaper_url", "");
        File file = new File(path);
        if (!DisplayUtils.isValidFile(file)) {
            ThreadUtils.runOnMainThread(new EmptyBitmapNotifier(cb));
            return;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // decodeFile returns null when decoding fails, and the path is cleared and counted anyway.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        PrefsManager prefs = PrefsManager.getInstance(AppContext.WALLPAPER_PREFS);
        prefs.putString("pref_key_saved_wallpaper_url", "");
        prefs.increment("pref_key_one_tap_success_count");
        ThreadUtils.runOnMainThread(() -> cb.onBitmap(bitmap));
    }
}
