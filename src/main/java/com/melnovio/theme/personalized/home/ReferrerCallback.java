package com.melnovio.theme.personalized.home;

import android.content.Intent;

import com.melnovio.theme.personalized.home.receiver.OurAppInstalledReceiver;

/**
 * Logs the install referrer that came with the install broadcast.
 */
public final class ReferrerCallback implements Runnable {

    private final Intent intent;

    public ReferrerCallback(OurAppInstalledReceiver receiver, Intent intent) {
        this.intent = intent;
    }

    @Override
    public void run() {
        OurAppInstalledReceiver.logReferrer(intent.getStringExtra("referrer"));
    }
}
