package com.melnovio.theme.personalized.home;

import android.content.res.Configuration;

/**
 * What the device allows for the lock and charging screens.
 */
public final class DeviceChecker {

    /**
     * The lock and charging screens run on phones and tablets of API 16 and up.
     */
    public static boolean isSupported() {
        return android.os.Build.VERSION.SDK_INT >= 16;
    }

    public static boolean check() {
        return isSupported();
    }

    public static boolean isTablet() {
        final Configuration config = AppContext.getAppContext().getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600;
    }

    public static boolean isPhone() {
        return !isTablet();
    }

    public static boolean isCharging() {
        return ThemeCache.getInstance().isPlugged();
    }

    public static boolean isBatteryProtectionOn() {
        return BatteryProtection.isEnabled();
    }

    public static boolean isFeatureGuideSupported() {
        return isSupported() && isPhone();
    }

    public static boolean isFeatureGuideAllowed() {
        return isSupported() && !BatteryProtection.hasBeenEnabled();
    }
}
