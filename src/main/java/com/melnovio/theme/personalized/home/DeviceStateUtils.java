/*
 * Static helpers for device state: a permission check against the app context, and a query of
 * whether the keyguard is currently locked.
 */
package com.melnovio.theme.personalized.home;

import android.app.KeyguardManager;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

public final class DeviceStateUtils {

    public static boolean hasPermission(String permission) {
        // A null or empty permission name counts as not granted, and the system is never asked.
        if (!TextUtils.isEmpty(permission)) {
            try {
                // Zero is PackageManager.PERMISSION_GRANTED; a denial and a runtime exception from
                // the check both fall through to false.
                return ContextCompat.checkSelfPermission(AppContext.getAppContext(), permission) == 0;
            } catch (RuntimeException e) {
                // treated as not granted
            }
        }
        return false;
    }

    public static boolean isKeyguardLocked2(Context context) {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }
}
