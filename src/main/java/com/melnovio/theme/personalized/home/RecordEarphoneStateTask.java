package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.content.IntentFilter;

/**
 * Startup: earphone plug and unplug are logged by EarphoneReceiver.
 */
final class RecordEarphoneStateTask implements Runnable {
    private final LauncherApplication application;

    RecordEarphoneStateTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        ReceiverRegistry.register(application, new EarphoneReceiver(application),
            new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }
}
