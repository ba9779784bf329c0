/*
 * Reports whether an application package is installed by asking the package manager for its info.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageUtils {
    public static boolean isPackageInstalled(String packageName) {
        try {
            Context appContext = AppContext.getAppContext();
            PackageManager pm = appContext.getPackageManager();
            // The return value is ignored; the call only tests for an exception, since a missing
            // package throws.
            pm.getApplicationInfo(packageName, 0);
        } catch (Exception unused) {
            // Every exception counts as not installed, including failures to get the context or
            // package manager.
            return false;
        }
        return true;
    }
}
