package com.melnovio.theme.personalized.home;

import android.app.ActivityManager;
import android.content.Context;

/**
 * What the device can do. A low-end (low-RAM) device shows no freed-memory figure after a boost.
 */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    public static boolean isLowEndDevice() {
        ActivityManager am = (ActivityManager) AppContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }
}
