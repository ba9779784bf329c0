package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The special permissions the app asks for: drawing over other apps, notification access and
 * usage access.
 */
public final class OverlayPermissionChecker {

    private OverlayPermissionChecker() {
    }

    /** Whether the app may draw over other apps (always before Marshmallow). */
    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    public static boolean hasPermission(Context context) { return canDrawOverlays(context); }
    public static boolean isGranted(Context context) { return canDrawOverlays(context); }
    public static boolean isGranted() { return canDrawOverlays(AppContext.getAppContext()); }
    public static boolean hasOverlayPermission() { return isGranted(); }

    /** Opens the system screen that grants drawing over other apps. */
    public static void requestOverlay(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            ActivityLauncher.startActivitySafely(activity, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
        }
    }

    /** Whether one of the app's notification listeners is enabled. */
    public static boolean isNotificationAccessGranted() {
        Context context = AppContext.getAppContext();
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return !TextUtils.isEmpty(listeners) && listeners.contains(context.getPackageName());
    }

    /** Whether the app may read usage stats. */
    public static boolean hasUsageAccess() {
        Context context = AppContext.getAppContext();
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (ops == null) {
            return false;
        }
        int mode = ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
