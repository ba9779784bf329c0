/*
 * Singleton task that, when run, logs a notification-access-gained analytics event, but only if
 * notification access is granted at that moment.
 */
package com.melnovio.theme.personalized.home;

final class AccessGainedChecker implements Runnable {
    static final Runnable INSTANCE = new AccessGainedChecker();

    private AccessGainedChecker() {
    }

    @Override
    public final void run() {
        if (OverlayPermissionChecker.isNotificationAccessGranted()) {
            Analytics.logEvent("AD_SMS_Assistant_NotificationAccess_Guide_Gained");
        }
    }
}
