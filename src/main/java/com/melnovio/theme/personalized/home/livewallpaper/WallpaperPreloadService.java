/*
 * Short-lived unbound service that warms the wallpaper texture cache before drawing. startPreload
 * launches it and logs instead of throwing if the platform refuses the start. onStartCommand then
 * creates a new ShaderTextureCache only when the renderer's current folder is not cached, and
 * calls load on whichever cache the renderer holds.
 */
package com.melnovio.theme.personalized.home.livewallpaper;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.melnovio.theme.personalized.home.BaseLogger;
import com.melnovio.theme.personalized.home.ShaderTextureCache;
import com.melnovio.theme.personalized.home.BitmapDecoder;

public class WallpaperPreloadService extends Service {

    public static void startPreload(Context context) {
        try {
            context.startService(new Intent(context, WallpaperPreloadService.class));
        } catch (IllegalStateException e) {
            BaseLogger.getInstance().logException(new IllegalStateException(
                    "WallpaperPreloadService"));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BitmapDecoder renderer = BitmapDecoder.getInstance();
        String folder = renderer.getName();
        new StringBuilder("prepareWallpaper").append(renderer.getName());
        // When the folder is already cached, the existing textureCache is reused and only reloaded
        // below.
        if (!renderer.isCached(folder)) {
            renderer.textureCache = new ShaderTextureCache(folder);
        }
        // Runs on both paths, so load is called even for a cache that was kept.
        renderer.textureCache.load();

        return super.onStartCommand(intent, flags, startId);
    }
}
