package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The system settings pages the app sends the user to (its own details page, notification access)
 * and the checks that go with them, including whether watching the foreground app needs usage
 * access that is still missing.
 */
public final class LocationSettingsLauncher {

    /**
     * Watching the foreground app goes through usage access (Android 5 and later) and that access
     * is not granted yet, so it has to be asked for before anything can be watched.
     */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= 21 && !OverlayPermissionChecker.hasUsageAccess();
    }

    /** Usage access is needed and not granted yet, so nothing can be watched. */
    public static boolean isLaunching() {
        return isEnabled();
    }

    /** Whether the app has notification access. */
    public static boolean isLocationEnabled() {
        return OverlayPermissionChecker.isNotificationAccessGranted();
    }

    /** Opens the app's details page, where a permission refused for good can be turned on. */
    public static void launch(Activity activity, boolean newTask) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        start(activity, intent);
    }

    /** Opens the app's details page from the application. */
    public static void openDefault() {
        Context context = AppContext.getAppContext();
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the notification access settings. */
    public static void launch() {
        start(AppContext.getAppContext(), new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openLocationSettings() {
        launch();
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
