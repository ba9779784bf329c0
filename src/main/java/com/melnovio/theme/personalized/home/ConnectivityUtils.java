package com.melnovio.theme.personalized.home;

import android.net.ConnectivityManager;

/**
 * Network state and the locker / charging-screen availability that the ad observers and the
 * settings screen ask for.
 */
public final class ConnectivityUtils {

    public static boolean isConnected() {
        return NetworkUtils3.isNetworkConnected();
    }

    public static boolean hasConnection() {
        return isConnected();
    }

    public static boolean isWifiConnected() {
        return NetworkUtils.isConnectedToNetworkType(ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected() {
        return NetworkUtils.isConnectedToNetworkType(ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * The lock screen can run on this device.
     */
    public static boolean isLockerAvailable() {
        return DeviceChecker.isSupported();
    }

    /**
     * The charging screen can run on this device.
     */
    public static boolean isChargingScreenAvailable() {
        return BatteryProtection.isSupported();
    }

    /**
     * The locker switch is on.
     */
    public static boolean isLockEnabled() {
        return LockerAutoOpen.isEnabled();
    }
}
