package com.melnovio.theme.personalized.home;

import android.os.Build;

public final class BuildVersion {
    /**
     * Check if the running version is Oreo MR1 (API 27) or above.
     *
     * @return  whether it is at least Oreo MR1 at runtime
     */
    @Deprecated
    public static boolean isAtLeastOreoMr1() {
        // Compares against the SDK level of the device at runtime.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    }
}
