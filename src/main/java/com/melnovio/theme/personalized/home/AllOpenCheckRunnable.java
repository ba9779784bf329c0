package com.melnovio.theme.personalized.home;

import android.app.Activity;

/**
 * Logs ScreenFlash_Access_AllOpen_Default only when AllOpenChecker.isAllOpen is true for the
 * activity; otherwise it does nothing.
 */
final class AllOpenCheckRunnable implements Runnable {
    private final Activity activity;

    @Override
    public final void run() {
        if (AllOpenChecker.isAllOpen(activity)) {
            Analytics.logEvent("ScreenFlash_Access_AllOpen_Default", true);
        }
    }

    AllOpenCheckRunnable(Activity activity) {
        this.activity = activity;
    }

}
