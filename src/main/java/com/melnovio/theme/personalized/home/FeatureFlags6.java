package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;

/**
 * Platform feature flags by API level, window set-up helpers, and the calls that send the user back
 * to the home screen with an extra for the launcher activity to act on.
 */
public final class FeatureFlags6 {

    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= 21;
    /** Reveal animations and elevation (Lollipop and later). */
    public static final boolean enabled = ATLEAST_LOLLIPOP;
    public static final boolean SUPPORTS_ELEVATION = ATLEAST_LOLLIPOP;
    public static final boolean USER_RESTRICTIONS_AVAILABLE = Build.VERSION.SDK_INT >= 18;
    public static final boolean canCancelNotifications = Build.VERSION.SDK_INT >= 18;
    public static final boolean useNotificationKey = Build.VERSION.SDK_INT >= 21;
    public static final boolean flatActionBar = ATLEAST_LOLLIPOP;
    public static final boolean forceHealthy = false;
    public static final boolean hardwareColorFilter = ATLEAST_LOLLIPOP;
    public static final boolean hardwareLayersEnabled = true;
    /** Content drawn under a translucent status bar (KitKat and later). */
    public static final boolean immersiveEnabled = Build.VERSION.SDK_INT >= 19;
    public static final boolean immersiveMode = Build.VERSION.SDK_INT >= 19;
    /** Content pushed below the status bar by padding where it can't be drawn under it. */
    public static final boolean paddingEnabled = Build.VERSION.SDK_INT >= 19;
    public static final boolean isOreoOrAbove = Build.VERSION.SDK_INT >= 26;
    public static final boolean navBarColorEnabled = ATLEAST_LOLLIPOP;
    public static final boolean statusBarColorSupported = ATLEAST_LOLLIPOP;
    public static final boolean notificationBadgeEnabled = true;
    public static final boolean showNumberBadge = true;
    public static final boolean showTextBadge = false;
    public static final boolean shouldAddFlag = true;
    public static final boolean useRelativeDrawables = Build.VERSION.SDK_INT >= 17;

    private FeatureFlags6() {
    }

    /** The home (launcher) intent of this app. */
    static Intent homeIntent(Context context) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
            .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Goes home with the boolean extra key set. */
    public static void setFlag(Context context, String key) {
        ActivityLauncher.startActivitySafely(context, homeIntent(context).putExtra(key, true));
    }

    /** Goes home with the int extra key set to value. */
    public static void setFlag(Context context, String key, int value) {
        ActivityLauncher.startActivitySafely(context, homeIntent(context).putExtra(key, value));
    }

    public static void putInt(Context context, String key, int value) { setFlag(context, key, value); }
    public static void saveInt(Context context, String key, int value) { setFlag(context, key, value); }

    /** Back from a screen opened over the launcher: goes home. */
    public static void handleBackPress(Context context) {
        ActivityLauncher.startActivitySafely(context, homeIntent(context));
    }

    /** Shows the home screen with the applied theme. */
    public static void showCurrentTheme(Context context) {
        setFlag(context, "apply_theme_or_wallpaper", 1);
    }

    /** Starts the launcher again in a fresh task. */
    public static void restart(Context context) {
        ActivityLauncher.startActivitySafely(context,
            homeIntent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** Records the theme applied at launch. */
    public static void markLoaded(String theme) {
        PrefsManager.getInstance().putString("theme_loaded_on_launch", theme);
    }

    public static void markActivityShown(Activity activity) {
        PrefsManager.getInstance().putBoolean(activity.getClass().getSimpleName() + "_shown", true);
    }

    /** Whether themes are applied in this process (the launcher's own process). */
    public static boolean isEnabled(Context context) {
        return AppContext.isMainProcess();
    }

    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** A directory of that name under the app's files, created when missing. */
    public static File getDirectory(String name) {
        File dir = new File(AppContext.getAppContext().getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            ErrorLogger.log(e);
        }
    }

    public static void unregisterReceiverSafely(Context context, BroadcastReceiver receiver) {
        unregisterReceiver(context, receiver);
    }

    // Windows.

    /** A dialog window spanning the screen width. */
    public static void setupWindow(Window window) {
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public static void enableTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void setupFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Content drawn under a transparent status bar. */
    public static void setupStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (ATLEAST_LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            enableTranslucentStatus(activity);
        }
    }
}
