package com.melnovio.theme.personalized.home;

import android.content.Intent;

import com.melnovio.theme.personalized.home.lockscreen.chargingscreen.ChargingScreenActivity;

/**
 * The charging screen's starter: setEnabled shows it when battery protection is on (true: from a
 * plug-in seen by the desktop, false: from the lock-screen service), isConnected tells whether it
 * is up.
 */
public final class NetworkChecker {
    static volatile boolean showing;

    public static void setEnabled(boolean fromDesktop) {
        if (!BatteryProtection.isEnabled() || showing || LockScreenFlags.inCall) {
            return;
        }
        final Intent intent = new Intent(AppContext.getAppContext(), ChargingScreenActivity.class);
        intent.putExtra(ChargingScreenActivity.EXTRA_FROM_DESKTOP, fromDesktop);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        AppContext.getAppContext().startActivity(intent);
    }

    public static boolean isConnected() {
        return showing;
    }

    public static void setShowing(boolean isShowing) {
        showing = isShowing;
    }
}
