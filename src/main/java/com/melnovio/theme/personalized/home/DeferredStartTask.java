/*
 * Runnable that calls the static LauncherApplication.startDeferredInit; run never reads the stored
 * application.
 */
package com.melnovio.theme.personalized.home;

final class DeferredStartTask implements Runnable {
    private final LauncherApplication application;

    DeferredStartTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        LauncherApplication.startDeferredInit();
    }
}
