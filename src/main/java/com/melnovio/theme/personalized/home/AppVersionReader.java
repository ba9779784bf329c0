/*
 * Reads a version string from the application's manifest meta-data through the package manager. It
 * returns null when the package can't be found, when there is no meta-data bundle, or when the key
 * is missing.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

final class AppVersionReader implements VersionProvider {
    private final Context context;
    private final String packageName;

    public AppVersionReader(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public final String getVersion() {
        String str = null;
        PackageManager pm = this.context.getPackageManager();
        try {
            // GET_META_DATA is needed for metaData to be filled in. Any exception here, such as an
            // unknown package name, leaves str null.
            Bundle bundle = pm.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                str = bundle.getString("io.fabric.unity.crashlytics.version");
            }
        } catch (Exception e) {
        }
        return str;
    }
}
