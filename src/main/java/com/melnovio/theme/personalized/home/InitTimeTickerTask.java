package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.content.IntentFilter;

/**
 * Startup: the minute tick (which only registered receivers get) is posted as "time_tick" on the
 * EventBus for the screens and TimeTickReceiver.
 */
final class InitTimeTickerTask implements Runnable {
    private final LauncherApplication application;

    InitTimeTickerTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        ReceiverRegistry.register(application, new LauncherApplication$14(application), new IntentFilter(Intent.ACTION_TIME_TICK));
    }
}
