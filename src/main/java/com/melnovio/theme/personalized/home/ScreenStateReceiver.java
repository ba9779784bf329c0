/*
 * Reacts to the screen broadcasts registered in initLockWindow. Screen off empties the recorded
 * packages under relock type 1, so they lock again. Screen on restarts monitoring and rebuilds the
 * menu, or stops monitoring while the location settings launcher is active.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;

import com.melnovio.theme.personalized.home.applock.AppLockProvider;

final class ScreenStateReceiver implements IntentHandler {
    private final AppLockMonitor host;

    @Override
    public void handleIntent(Context context, Intent intent) {
        AppLockMonitor monitor = host;
        if ("unordered_screen_off".equals(intent.getAction())) {
            if (AppLockProvider.getRelockType() == 1) {
                monitor.failedAttempts.clear();
            }

        } else if ("unordered_screen_on".equals(intent.getAction())) {
            if (LocationSettingsLauncher.isLaunching()) {
                monitor.stopMonitoring();
            } else {
                monitor.startMonitoring();
                monitor.lockWindow.resetOptionsMenu();
            }
        }
    }

    ScreenStateReceiver(AppLockMonitor host) {
        this.host = host;
    }
}
