/*
 * Reads this app's own package data: the version name from PackageInfo, and a version string from
 * a manifest meta-data entry. Lookup failures are sent to ErrorLogger.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppInfoUtils {
    /**
     * Returns null for a null context, an unknown package or an empty version name, so callers get
     * either a non-empty string or null.
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return null;
        }

        final PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;

            if (versionName == null || versionName.length() <= 0) {
                return null;
            }
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * Unlike getVersionName, an unknown package yields the empty string set below rather than
     * null. A missing meta-data key yields null from Bundle.getString.
     */
    public static String getApeventVersion(Context context) {

        String versionName = "";
        try {
            final ApplicationInfo applicationInfo = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            versionName = applicationInfo.metaData.getString("net.vallara.apevent.version");
        } catch (PackageManager.NameNotFoundException ee) {
            ErrorLogger.log(ee);
        }
        return versionName;
    }
}
