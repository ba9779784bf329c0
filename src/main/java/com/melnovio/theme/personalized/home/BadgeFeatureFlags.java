package com.melnovio.theme.personalized.home;

import android.os.Build;

/**
 * What the device offers for unread badges.
 */
public final class BadgeFeatureFlags {
    /** Notification listener services exist from API 18. */
    public static final boolean NOTIFICATION_LISTENER_SUPPORTED = Build.VERSION.SDK_INT >= 18;

    private BadgeFeatureFlags() {
    }
}
