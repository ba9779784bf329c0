package com.melnovio.theme.personalized.home;

/**
 * Startup: hands the start to the build flavor's own callback. The flavors keep their callbacks in
 * their flavor sources; this build's flavor (launcherHoroscope) has none, so nothing runs here.
 */
final class CallFlavorCallbackTask implements Runnable {
    private final LauncherApplication application;

    CallFlavorCallbackTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
    }
}
