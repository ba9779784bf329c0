package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.debug.UploadLeakService;
import com.squareup.leakcanary.LeakCanary;

/**
 * Startup, debug builds only: installs LeakCanary, whose leak reports go to UploadLeakService.
 * The process that LeakCanary runs its heap analysis in is left alone.
 */
final class LeakCanaryInitTask implements Runnable {
    private final LauncherApplication application;

    LeakCanaryInitTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        if (!Logger.isDebuggable() || LeakCanary.isInAnalyzerProcess(application)) {
            return;
        }
        LeakCanary.refWatcher(application)
            .listenerServiceClass(UploadLeakService.class)
            .buildAndInstall();
    }
}
