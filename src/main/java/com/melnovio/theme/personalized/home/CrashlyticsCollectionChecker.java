/*
 * Reports whether crash collection is allowed by reading the app's manifest meta-data. Only an
 * explicit false for firebase_crashlytics_collection_enabled disables it.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.crashlytics.android.CrashlyticsInitProvider;

public final class CrashlyticsCollectionChecker implements CrashlyticsInitProvider.do_ {

    @Override
    public boolean S(final Context context) {
        try {
            final String packageName = context.getPackageName();
            final PackageManager packageManager = context.getPackageManager();
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            if(applicationInfo.metaData != null && !applicationInfo.metaData.getBoolean("firebase_crashlytics_collection_enabled", true)) {
                return false;
            }
        } catch (final PackageManager.NameNotFoundException e) {}

        return true;
    }
}
