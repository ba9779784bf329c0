package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions. checkPermission tells the caller what to do next: 0 granted, -1 never
 * asked, 1 refused but may be asked again, -2 refused for good (only the system settings can
 * grant it now). Without an activity to ask from, a missing permission reads -1.
 */
public final class PermissionHelper {
    private static final String PREFS_KEY_ASKED = "permission_asked_";

    private PermissionHelper() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkPermission(Context context, String permission) {
        if (checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return 0;
        }
        Activity activity = ActivityUtils.getActivity(context);
        if (activity == null || !PrefsManager.getInstance().getBoolean(PREFS_KEY_ASKED + permission, false)) {
            return -1;
        }
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) ? 1 : -2;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Records the answered permissions, so a later refusal is told apart from a first ask. */
    public static void handleResult(Activity activity, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            PrefsManager.getInstance().putBoolean(PREFS_KEY_ASKED + permissions[i], true);
            Analytics.logEvent("Permission_Result", "permission", permissions[i],
                    "result", grantResults[i] == PackageManager.PERMISSION_GRANTED ? "Granted" : "Denied");
        }
    }
}
