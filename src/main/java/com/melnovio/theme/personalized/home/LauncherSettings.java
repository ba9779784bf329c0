package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;

import java.io.File;

/**
 * Launcher-wide switches and the calls that lead back to the home screen: storage directories,
 * window set-up, going home (with an extra for the launcher), restarting it, and opening the
 * messaging app or the desktop settings.
 */
public final class LauncherSettings {

    public static final boolean CAN_GENERATE_VIEW_ID = Build.VERSION.SDK_INT >= 17;
    public static final boolean NAVIGATION_BAR_ENABLED = Build.VERSION.SDK_INT >= 21;
    public static final boolean elevationEnabled = Build.VERSION.SDK_INT >= 21;
    public static final boolean statusBarPadding = Build.VERSION.SDK_INT >= 19;
    /** Icon badges from notification counts. */
    public static final boolean badgeEnabled = true;
    /** A tapped app's badge is cleared here, not by the badge broadcast. */
    public static final boolean clearBadgeLocally = true;
    public static final boolean clearBadgeByBroadcast = false;
    /** "99+" stays "99+": it is counted neither as 100 nor as one. */
    public static final boolean overflowBadgeCountsAsHundred = false;
    public static final boolean overflowBadgeCountsAsOne = false;
    public static final boolean useGlobalProvider = false;

    private LauncherSettings() {
    }

    /** A directory of that name in the app's files, created when missing. */
    public static File getDir(String name) {
        return FeatureFlags6.getDirectory(name);
    }

    /** A directory of that name in the app's external storage (its files as fallback). */
    public static File getStorageDir(String name) {
        File base = AppContext.getAppContext().getExternalFilesDir(null);
        File dir = base == null ? getDir(name) : new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** A shared public directory (pictures, downloads...), created when missing. */
    public static File getDirectory(String type) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void setupWindow(Window window) {
        FeatureFlags6.setupWindow(window);
    }

    /** Lays the window's content out behind the status and navigation bars again, as the launcher does. */
    public static void applyWindowFlags(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** A panel attached over the launcher keeps the launcher's window flags. */
    public static void attach(Activity launcher) {
        applyWindowFlags(launcher.getWindow());
    }

    /** Content under a transparent status bar. */
    public static void setupWindow(Activity activity) {
        FeatureFlags6.setupStatusBar(activity);
    }

    /** Goes home with the int extra key set to value. */
    public static void putInt(Context context, String key, int value) {
        FeatureFlags6.setFlag(context, key, value);
    }

    /** Notification access was granted from the launcher's unread-message tip: back to the launcher. */
    public static void update(Context context) {
        FeatureFlags6.handleBackPress(context);
    }

    public static void returnToHome(Context context) {
        FeatureFlags6.handleBackPress(context);
    }

    public static void launchLauncher(Context context) {
        FeatureFlags6.handleBackPress(context);
    }

    /** After a wallpaper is set, home shows it. */
    public static void onWallpaperApplied(Context context) {
        FeatureFlags6.setFlag(context, "apply_theme_or_wallpaper", 1);
    }

    public static void restartLauncher(Context context) {
        FeatureFlags6.restart(context);
    }

    public static void startDesktopSettings(Context context) {
        ActivityLauncher.startActivitySafely(context, new Intent().setClassName(context,
            "com.melnovio.theme.personalized.home.settings.DesktopSettingsActivity"));
    }

    /** Opens the default messaging app. */
    public static void openUnreadMessaging(Context context) {
        ActivityLauncher.startActivitySafely(context,
            Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING));
    }
}
