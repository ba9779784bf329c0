package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.content.IntentFilter;

/**
 * Startup: wallpaper changes go to the application's WallpaperChangeReceiver (unregistered in
 * onTerminate).
 */
final class RegisterWallpaperReceiverTask implements Runnable {
    private final LauncherApplication application;

    RegisterWallpaperReceiverTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        application.wallpaperReceiver = new WallpaperChangeReceiver();
        ReceiverRegistry.register(application, application.wallpaperReceiver,
            new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
    }
}
