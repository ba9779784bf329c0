/*
 * When run, posts a LauncherApplication$6 for the stored application to a main-looper handler,
 * 120000 ms later, so it runs on the main thread whatever thread calls run.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Looper;

final class DelayedAttributionTask implements Runnable {
    private final LauncherApplication application;

    DelayedAttributionTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        LauncherApplication app = this.application;
        new Handler(Looper.getMainLooper()).postDelayed(new LauncherApplication$6(app), 120000L);
    }
}
