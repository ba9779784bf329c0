/*
 * Handles an intent with an int state extra and logs Launcher_Action_EarPhone with Type Off for
 * state 0 or On for states 1 and 2, plus the keyguard lock state.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;

final class EarphoneReceiver implements IntentHandler {
    private final LauncherApplication application;

    EarphoneReceiver(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void handleIntent(Context context, Intent intent) {
        LauncherApplication app = this.application;
        String keyguardStatus = "unlocked";
        // Any exception from the keyguard check leaves the status as unlocked, so the event is
        // still logged.
        try {
            keyguardStatus =
                    DeviceStateUtils.isKeyguardLocked2(app) ? "locked" : "unlocked";
        } catch (Exception e) {
        }

        // A missing extra reads as -1 and, like any value other than 0, 1 or 2, logs nothing.
        switch (intent.getIntExtra("state", -1)) {
            case 0:
                Analytics.logEvent("Launcher_Action_EarPhone", new String[]{"Type", "Off", "Lock_State", keyguardStatus});
                break;
            case 1:
            case 2:
                Analytics.logEvent("Launcher_Action_EarPhone", new String[]{"Type", "On", "Lock_State", keyguardStatus});
                break;
        }
    }
}
