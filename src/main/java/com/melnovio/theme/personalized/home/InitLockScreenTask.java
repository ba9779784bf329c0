package com.melnovio.theme.personalized.home;

/**
 * Startup task: runs the lock-screen service when the locker or the charging screen is on.
 */
public final class InitLockScreenTask implements Runnable {
    private final LauncherApplication application;

    public InitLockScreenTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        LockScreenManager.startService(application);
    }
}
