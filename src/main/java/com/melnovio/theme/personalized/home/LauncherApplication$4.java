/*
 * Receives the default-launcher check started at SESSION_END. Only when this app is the default,
 * it logs Status_DefaultLauncher with a one-based day label; for example, sessionDay 0 gives
 * "Day_1".
 */
package com.melnovio.theme.personalized.home;

final class LauncherApplication$4 implements AppIconLoader.Callback {
    final LauncherApplication application;
    final int sessionDay;

    LauncherApplication$4(LauncherApplication application, int sessionDay) {
        this.application = application;
        this.sessionDay = sessionDay;
    }

    @Override
    public final void onResult(boolean isDefaultLauncher) {
        if (isDefaultLauncher) {
            Analytics.logEvent("Status_DefaultLauncher", true, "type", "Day_" + (sessionDay + 1));
        }
    }
}
