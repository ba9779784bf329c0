package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Starts activities without letting a missing or refused target crash the caller. From a
 * non-activity context the new-task flag is added.
 */
public final class ActivityLauncher {

    private static volatile boolean cameraOpened;

    private static final Set<String> unavailableCameras = Collections.synchronizedSet(new HashSet<String>());

    private ActivityLauncher() {
    }

    /** Starts intent; returns false when nothing could handle it. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    public static boolean launch(Context context, Intent intent) { return startActivitySafely(context, intent); }
    public static boolean launchIntent(Context context, Intent intent) { return startActivitySafely(context, intent); }
    public static boolean start(Context context, Intent intent) { return startActivitySafely(context, intent); }
    public static boolean startActivity(Context context, Intent intent) { return startActivitySafely(context, intent); }
    public static boolean startIntent(Context context, Intent intent) { return startActivitySafely(context, intent); }
    public static boolean safeStartActivity(Context context, Intent intent) { return startActivitySafely(context, intent); }
    public static boolean startSafely(Context context, Intent intent) { return startActivitySafely(context, intent); }

    public static boolean launch(Context context, Class<?> activity) {
        return startActivitySafely(context, new Intent(context, activity));
    }

    public static boolean start(Context context, Class<?> activity) {
        return launch(context, activity);
    }

    /**
     * Opens a system screen by action. closeSystemDialogs first collapses the notification shade
     * (the quick-settings panel opens these).
     */
    public static boolean launch(Context context, String action, boolean closeSystemDialogs) {
        if (closeSystemDialogs) {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        return startActivitySafely(context, new Intent(action));
    }

    public static boolean launchAction(Context context, String action, boolean closeSystemDialogs) {
        return launch(context, action, closeSystemDialogs);
    }

    /** Starts intent for a result; when no app can take it, shows the failure text. */
    public static boolean launch(Activity activity, Intent intent, int requestCode, int failureTextId) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            ErrorLogger.log(e);
            if (failureTextId != 0) {
                Toast.makeText(activity, failureTextId, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    }

    public static boolean launch(Activity activity, Intent intent, int requestCode) {
        return launch(activity, intent, requestCode, 0);
    }

    public static boolean startForResult(Activity activity, Intent intent, int requestCode, int failureTextId) {
        return launch(activity, intent, requestCode, failureTextId);
    }

    public static boolean startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        return launch(activity, intent, requestCode, 0);
    }

    public static boolean launchMobileNetworkSettings(Context context) {
        return startActivitySafely(context, new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS))
            || startActivitySafely(context, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static boolean openDataUsage(Context context) {
        return startActivitySafely(context, new Intent(Settings.ACTION_DATA_USAGE_SETTINGS))
            || launchMobileNetworkSettings(context);
    }

    /** Opens url in a browser. */
    public static boolean open(Context context, String url) {
        return startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens the theme's page: its market link, or the url given. */
    public static boolean openTheme(String content) {
        Context context = AppContext.getAppContext();
        String url = content.contains("://") ? content : "market://details?id=" + content;
        return open(context, url);
    }

    /** Whether some app holds a camera now (tracked through the camera availability callback). */
    public static boolean isCameraOpened(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (manager != null && !registered) {
            registered = true;
            manager.registerAvailabilityCallback(new CameraManager.AvailabilityCallback() {
                @Override
                public void onCameraAvailable(String cameraId) {
                    unavailableCameras.remove(cameraId);
                    cameraOpened = !unavailableCameras.isEmpty();
                }

                @Override
                public void onCameraUnavailable(String cameraId) {
                    unavailableCameras.add(cameraId);
                    cameraOpened = true;
                }
            }, null);
        }
        return cameraOpened;
    }

    private static boolean registered;
}
