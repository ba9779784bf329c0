/*
 * Singleton facade over PlayServicesUtil for availability codes, error strings and resolution
 * intents. getResolutionIntent maps an error code to an Intent, and getErrorPendingIntent wraps
 * that Intent in an activity PendingIntent. For codes 1 and 2, the Intent carries a key built from
 * the services version, a tag, the package name and the app version code.
 */
package com.melnovio.theme.personalized.home;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PlayServicesAvailability {

    /**
     * Copied once from PlayServicesUtil; used as the key prefix and as the default code for
     * getDefaultErrorCode.
     */
    public static final int playServicesVersionCode = PlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
    private static final PlayServicesAvailability INSTANCE = new PlayServicesAvailability();

    /**
     * Package-private, so other code normally goes through getInstance.
     */
    PlayServicesAvailability() {
    }

    // Key layout: gcore_<services version>-<tag>-<package name>-<app version code>
    private static String buildServiceKey(Context context, String tag) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("gcore_");
        stringBuilder.append(playServicesVersionCode);
        stringBuilder.append("-");
        // An empty or null tag leaves two adjacent dashes; with services code N, a null tag,
        // package "a.b" and version 42, the key is "gcore_N--a.b-42".
        if (!TextUtils.isEmpty(tag)) {
            stringBuilder.append(tag);
        }
        stringBuilder.append("-");
        // A null context leaves both the package and version parts empty, giving "gcore_N-tag--".
        if (context != null) {
            stringBuilder.append(context.getPackageName());
        }
        stringBuilder.append("-");
        if (context != null) {
            try {
                stringBuilder.append(PackageManagerAccess.from(context).getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                // the version code part stays empty
            }
        }
        return stringBuilder.toString();
    }

    public static PlayServicesAvailability getInstance() {
        return INSTANCE;
    }

    public static void cancelNotifications(Context context) {
        PlayServicesUtil.cancelAvailabilityErrorNotifications(context);
    }

    public int getDefaultErrorCode(Context context) {
        return getErrorCode(context, playServicesVersionCode);
    }

    public PendingIntent getErrorPendingIntent(Context context, int errorCode, int requestCode) {
        return getErrorPendingIntent(context, errorCode, requestCode, null);
    }

    public PendingIntent getErrorPendingIntent(Context context, int errorCode, int requestCode, String tag) {
        Intent resolutionIntent = getResolutionIntent(context, errorCode, tag);
        // No resolution intent means no PendingIntent; null is returned, not an exception.
        return resolutionIntent == null ? null : PendingIntent.getActivity(context, requestCode, resolutionIntent, 134217728);
    }

    public Intent getResolutionIntent(Context context, int errorCode, String tag) {
        Intent intent;
        // Codes 1 and 2 get a keyed package intent, code 3 a plain package intent, and every other
        // code null.
        switch (errorCode) {
            case 1:
            case 2:
                // A null context always takes the keyed branch, because prefersFallbackIntent is
                // consulted only for a non-null context.
                if (context == null || !DeviceFlags.prefersFallbackIntent(context)) {
                    intent = ResolutionIntents.createPackageIntentWithKey("com.google.android.gms", buildServiceKey(context, tag));
                } else {
                    intent = ResolutionIntents.createFallbackIntent();
                }
                return intent;
            case 3:
                return ResolutionIntents.createPackageIntent("com.google.android.gms");
            default:
                return null;
        }
    }

    public boolean isUserRecoverableError(int errorCode) {
        return PlayServicesUtil.isUserRecoverableError(errorCode);
    }

    public int getApkVersion(Context context) {
        return PlayServicesUtil.getApkVersion(context);
    }

    public int getErrorCode(Context context, int code) {
        code = PlayServicesUtil.isGooglePlayServicesAvailable(context, code);
        // When services may be updating, the code from the availability check is replaced by 18;
        // otherwise it is returned unchanged.
        return PlayServicesUtil.isPlayServicesPossiblyUpdating(context, code) ? 18 : code;
    }

    @Deprecated
    public Intent getErrorIntent(int errorCode) {
        // Passes a null context and tag, so for codes 1 and 2 the key has empty tag, package and
        // version parts.
        return getResolutionIntent(null, errorCode, null);
    }

    public String getErrorString(int errorCode) {
        return PlayServicesUtil.getErrorString(errorCode);
    }

    public boolean isPlayServicesPossiblyUpdating(Context context, int errorCode) {
        return PlayServicesUtil.isPlayServicesPossiblyUpdating(context, errorCode);
    }
}
