package com.melnovio.theme.personalized.home;

import android.os.SystemClock;

/**
 * Guards taps against repeats: the gate closes for 500 ms each time it lets a tap through.
 * isEnabled tells whether it is closed (a repeat within 500 ms of the last tap let through).
 */
public final class FeatureGate {
    private static final long INTERVAL_MS = 500L;
    private static long lastPassed = -INTERVAL_MS;

    public static synchronized boolean isEnabled() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastPassed < INTERVAL_MS) {
            return true;
        }
        lastPassed = now;
        return false;
    }
}
