/*
 * Static helpers that look up this app's own package through the PackageManager to read its
 * version code, its version name and one manifest meta-data string. A failed lookup is logged
 * through ErrorLogger and a fallback value is returned instead of an exception.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public final class AppVersionInfo {

    /**
     * Returns -1 when the context is null or the package lookup fails, and
     * SessionPrefs.saveAppInfo stores whatever comes back.
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();

            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (NameNotFoundException e) {
                ErrorLogger.logError(e);
            }
        }

        return versionCode;
    }

    /**
     * Returns null for a null context, for a failed lookup, or for a version name that is null or
     * empty, so callers have one marker for a missing name.
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();

            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

                versionName = packageInfo.versionName;
                if (versionName == null || versionName.length() <= 0) {
                    return null;
                }
            } catch (NameNotFoundException e) {
                ErrorLogger.logError(e);
            }
        }

        return versionName;
    }

    /**
     * Requires a non-null context. Returns the empty string when the lookup fails, and otherwise
     * whatever the meta-data bundle holds under the key, which may be null.
     */
    public static String getTridentVersion(Context context) {
        String version = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            version = applicationInfo.metaData.getString("net.vallara.trident.version");
        } catch (NameNotFoundException e) {
            ErrorLogger.logError(e);
        }

        return version;
    }
}
