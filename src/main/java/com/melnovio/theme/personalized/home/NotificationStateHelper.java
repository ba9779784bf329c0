package com.melnovio.theme.personalized.home;

import android.os.Build;

/**
 * Whether the notification-based features (message alerts, unread badges) can run here: they read
 * notifications through a NotificationListenerService, which Android has from 4.3 (API 18) on.
 */
public final class NotificationStateHelper {
    private NotificationStateHelper() {
    }

    public static boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
