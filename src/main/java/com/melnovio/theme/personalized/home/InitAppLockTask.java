package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.applock.AppLockProvider;

/**
 * Startup task: once app lock is set up and guards apps, the lock window is prepared and the
 * foreground watching started again in this process.
 */
final class InitAppLockTask implements Runnable {
    private final LauncherApplication application;

    InitAppLockTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        if (AppLockProvider.isAppLockEnabled() && AppLockProvider.getLockedAppCount() > 0) {
            AppLockProvider.initialize();
        }
    }
}
