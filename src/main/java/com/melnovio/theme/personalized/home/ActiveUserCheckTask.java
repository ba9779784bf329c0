/*
 * Reports the device as an active user, with value 1, only when at least six hours have passed
 * since install and more than six hours have passed since the stored launcher start time.
 */
package com.melnovio.theme.personalized.home;

import java.util.concurrent.TimeUnit;

final class ActiveUserCheckTask implements Runnable {
    private final LauncherApplication application;

    ActiveUserCheckTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        long sixHours = TimeUnit.HOURS.toMillis(6L);
        boolean applicationInstalledLongAgo = System.currentTimeMillis() - AppIconLoader.getInstallTime() >= sixHours;
        // A missing start time reads as 0, so the elapsed time is the whole epoch span and this
        // check passes.
        boolean launcherStartedLongAgo = System.currentTimeMillis() - PrefsManager.getStore(AppContext.LAUNCHER_PREFS).getLong("pref_key_our_launcher_start_time", 0L) > sixHours;
        if (applicationInstalledLongAgo && launcherStartedLongAgo) {
            ActiveUserReporter.report(AppContext.getInstance(), 1);
        }
    }
}
