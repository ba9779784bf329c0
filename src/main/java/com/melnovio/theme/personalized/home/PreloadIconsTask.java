/*
 * Runnable posted from initLockWindow that computes the colour of every locked app not yet in the
 * monitor's cache, so later getAppColor calls find it there.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.applock.AppLockProvider;

final class PreloadIconsTask implements Runnable {
    private final AppLockMonitor host;

    @Override
    public void run() {
        AppLockMonitor monitor = host;

        for (String packageName : AppLockProvider.getLockedApps().keySet()) {
            if (!monitor.colorCache.containsKey(packageName)) {
                monitor.getAppColor(packageName);
            }
        }
    }

    PreloadIconsTask(AppLockMonitor host) {
        this.host = host;
    }
}
