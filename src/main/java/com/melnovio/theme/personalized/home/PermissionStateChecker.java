package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationManagerCompat;

/** States the permission page reads: notification access, drawing over apps, its own components. */
public final class PermissionStateChecker {

    public static boolean isNotificationAccessGranted(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static boolean isOverlayGranted() {
        return OverlayPermissionChecker.isGranted();
    }

    /** Whether the app's component of this class is enabled. */
    public static boolean isActivityEnabled(Class<?> componentClass) {
        Context context = AppContext.getAppContext();
        int state = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, componentClass));
        return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
    }

    /** Enables the app's component of this class (named className). */
    public static void setActivityEnabled(Class<?> componentClass, String className) {
        Context context = AppContext.getAppContext();
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context.getPackageName(), className),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
