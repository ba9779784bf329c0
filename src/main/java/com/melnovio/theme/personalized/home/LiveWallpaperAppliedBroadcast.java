/*
 * Runnable that, when run, sends a broadcast with a fixed wallpaper-applied action and no extras
 * or target package, using the captured launcher as context.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;

final class LiveWallpaperAppliedBroadcast implements Runnable {
    private final DesktopLauncher activity;

    @Override
    public final void run() {
        DesktopLauncher activity = this.activity;
        Intent intent = new Intent();
        intent.setAction("com.bravoria.live.wallpaper.applied");
        activity.sendBroadcast(intent);
    }

    LiveWallpaperAppliedBroadcast(DesktopLauncher activity) {
        this.activity = activity;
    }
}
