/*
 * Each run creates a new LauncherApplication.DelayedInitJob for the stored application and calls
 * execute, so repeated runs start separate jobs.
 */
package com.melnovio.theme.personalized.home;

final class DelayedInitTask implements Runnable {
    private final LauncherApplication application;

    DelayedInitTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        LauncherApplication app = this.application;
        new LauncherApplication.DelayedInitJob(app).execute();
    }
}
