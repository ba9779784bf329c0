package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Sets the picture at filePath (sent by the zmoji library) as the system wallpaper, marked as set
 * by the app, then brings up the launcher when asked. A file that can't be read sets nothing.
 */
public final class WallpaperTask implements Runnable {
    private final String filePath;
    private final Context context;
    private final boolean startLauncher;

    public WallpaperTask(String filePath, Context context, boolean startLauncher) {
        this.filePath = filePath;
        this.context = context;
        this.startLauncher = startLauncher;
    }

    @Override
    public final void run() {
        Bitmap bitmap = filePath == null ? null : BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return;
        }
        try {
            PrefsManager.getInstance(AppContext.DEFAULT_PREFS).putBoolean("pref_key_set_wallpaper_from_exchange_wallpaper", true);
            WallpaperCache.getInstance().setWallpaper(context, bitmap);
        } catch (IOException e) {
            ErrorLogger.log(e);
            return;
        }
        if (startLauncher) {
            LauncherSettings.launchLauncher(context);
        }
    }
}
