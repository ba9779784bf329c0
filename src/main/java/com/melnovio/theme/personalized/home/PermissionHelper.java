package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions: checks that also tell a permission the user refused for good (-2), requests,
 * and the bookkeeping of which permissions were asked for.
 */
public final class PermissionHelper {

    /** Refused with "don't ask again": asking shows nothing any more. */
    public static final int PERMISSION_DENIED_FOREVER = -2;

    private PermissionHelper() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * PERMISSION_GRANTED, PERMISSION_DENIED, or PERMISSION_DENIED_FOREVER when it was asked for
     * before and the activity may no longer show the request.
     */
    public static int checkPermission(Context context, String permission) {
        if (checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return PackageManager.PERMISSION_GRANTED;
        }
        Activity activity = ActivityUtils.getActivity(context);
        if (activity != null && wasRequested(permission)
            && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            return PERMISSION_DENIED_FOREVER;
        }
        return PackageManager.PERMISSION_DENIED;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Records that the permissions of a finished request were asked for. */
    public static void handleResult(Activity activity, String[] permissions, int[] grantResults) {
        PrefsManager prefs = PrefsManager.getInstance();
        for (String permission : permissions) {
            prefs.putBoolean("permission_requested_" + permission, true);
        }
    }

    private static boolean wasRequested(String permission) {
        return PrefsManager.getInstance().getBoolean("permission_requested_" + permission, false);
    }
}
