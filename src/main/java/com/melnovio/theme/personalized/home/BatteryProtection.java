package com.melnovio.theme.personalized.home;

import android.text.format.DateUtils;

/**
 * The charging screen ("battery protection") switch and its bookkeeping. Days are counted from
 * the epoch, so guide intervals compare day numbers.
 */
public final class BatteryProtection {
    static final String PREF_ENABLED = "pref_key_battery_protection_enabled";
    static final String PREF_EVER_ENABLED = "pref_key_battery_protection_ever_enabled";
    static final String PREF_TIP_SHOWN = "pref_key_battery_protection_tip_shown";

    private static PrefsManager prefs() {
        return PrefsManager.getInstance(AppContext.LOCKER);
    }

    public static boolean isEnabled() {
        return prefs().getBoolean(PREF_ENABLED, false);
    }

    public static void setEnabled(boolean enabled) {
        prefs().putBoolean(PREF_ENABLED, enabled);
        if (enabled) {
            prefs().putBoolean(PREF_EVER_ENABLED, true);
            LockScreenManager.startService(AppContext.getAppContext());
        }
    }

    public static boolean hasBeenEnabled() {
        return prefs().getBoolean(PREF_EVER_ENABLED, false);
    }

    public static boolean hasTipBeenShown() {
        return prefs().getBoolean(PREF_TIP_SHOWN, false);
    }

    public static boolean isSupported() {
        return DeviceChecker.isSupported();
    }

    public static boolean isProtectionOn() {
        return isEnabled();
    }

    /**
     * True while the charging screen is up.
     */
    public static boolean isRunning() {
        return NetworkChecker.isConnected();
    }

    /**
     * Today's day number.
     */
    public static int now() {
        return (int) (System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS);
    }

    /**
     * The day number the charging-screen guide is measured against.
     */
    public static int getThreshold() {
        return now();
    }
}
