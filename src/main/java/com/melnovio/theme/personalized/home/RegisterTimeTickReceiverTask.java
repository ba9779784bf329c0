package com.melnovio.theme.personalized.home;

/**
 * Startup: TimeTickReceiver listens for time and time-zone changes and for "time_tick" posts.
 */
final class RegisterTimeTickReceiverTask implements Runnable {
    private final LauncherApplication application;

    RegisterTimeTickReceiverTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        TimeTickReceiver.register(application);
    }
}
