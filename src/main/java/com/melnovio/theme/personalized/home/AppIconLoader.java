package com.melnovio.theme.personalized.home;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * App-wide helpers: install and launch times, the default-launcher flow, streams and files,
 * ringer and flashlight, and a few feature switches read from the config.
 */
public final class AppIconLoader {

    /** Gets whether this app is the default launcher. */
    public interface Callback {
        void onResult(boolean isDefaultLauncher);
    }

    /** Gets the outcome of the set-as-default flow. */
    public interface DefaultFlowCallback {
        void onFlowResult(boolean result);
    }

    private static boolean torchOn;
    private static boolean busy;

    private AppIconLoader() {
    }

    public static void checkDefaultLauncher(Callback callback) {
        callback.onResult(DisplayUtils.isDefaultLauncher());
    }

    /** Runs the set-as-default flow and reports whether this app is the default home afterwards. */
    public static void load(final DefaultFlowCallback callback) {
        busy = true;
        ThreadUtils.post(() -> {
            busy = false;
            callback.onFlowResult(DisplayUtils.isDefaultLauncher());
        });
    }

    /** The launcher a full-screen panel is covering, between prepareTransition and endTransition. */
    private static android.app.Activity transitionHost;

    public static void prepareTransition(android.app.Activity launcher) {
        transitionHost = launcher;
    }

    public static void endTransition(android.app.Activity launcher) {
        if (transitionHost == launcher) {
            transitionHost = null;
        }
    }

    /** Whether the set-as-default flow is running. */
    public static boolean isBusy() {
        return busy;
    }

    public static long getInstallTime() {
        Context context = AppContext.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    /** The time this app first ran. */
    public static long getFirstLaunchTime() {
        return PrefsManager.getInstance().getLong("app_first_launch_time", System.currentTimeMillis());
    }

    public static int getVersionCode() {
        return AppContext.getCurrentVersion().versionCode;
    }

    /** Whether packageName is a browser (handles plain web links). */
    public static boolean isBrowser(String packageName) {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        PackageManager pm = AppContext.getAppContext().getPackageManager();
        for (ResolveInfo info : pm.queryIntentActivities(web, 0)) {
            if (info.activityInfo != null && info.activityInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the screen is locked (keyguard up); fallback when that can't be read. */
    public static boolean isAvailable(Context context, boolean fallback) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km == null ? fallback : km.isKeyguardLocked();
    }

    public static boolean isAppIconCached(Context context, boolean fallback) {
        return isAvailable(context, fallback);
    }

    /** Moment (wind chime) switch in the config. */
    public static boolean isReady() {
        return ConfigReader.getBoolean(false, "Application", "Moment", "Enabled");
    }

    public static boolean isNewsAvailable() {
        return ConfigReader.getBoolean(false, "Application", "News", "Enabled");
    }

    public static boolean isWeatherGuideDisabled() {
        return !ConfigReader.getBoolean(true, "Application", "Weather", "GuideEnabled");
    }

    public static boolean useAlternateDrawables() {
        return ConfigReader.getBoolean(false, "Application", "AlternateDrawables");
    }

    /** Whether the app's home-screen shortcuts were set up once. */
    public static boolean isShortcutSetupDone() {
        return PrefsManager.getInstance().getBoolean("shortcut_setup_done", false);
    }

    /** Asks the system to uninstall the app of component. */
    public static void uninstallApp(Context context, android.content.ComponentName component, int position, Object item) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", component.getPackageName(), null));
        ActivityLauncher.startActivitySafely(context, intent);
    }

    // Files and streams.

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    public static byte[] readFileBytes(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            ErrorLogger.log(e);
            return new byte[0];
        }
    }

    /** A directory of that name under the app's files, for handing data between screens. */
    public static File getBridgeDirectory(String name) {
        return FeatureFlags6.getDirectory(name);
    }

    // Device.

    public static void setRingerMode(int mode) {
        AudioManager am = (AudioManager) AppContext.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        try {
            am.setRingerMode(mode);
        } catch (SecurityException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Switches the flashlight; returns 1 when it is now on, 0 when off, -1 when it can't be used.
     * onOn / onOff run after the switch when given.
     */
    public static int toggleFlashlight(Runnable onOn, Runnable onOff) {
        if (Build.VERSION.SDK_INT < 23) {
            return -1;
        }
        CameraManager manager = (CameraManager) AppContext.getAppContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] ids = manager.getCameraIdList();
            if (ids.length == 0) {
                return -1;
            }
            manager.setTorchMode(ids[0], !torchOn);
            torchOn = !torchOn;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return -1;
        }
        Runnable after = torchOn ? onOn : onOff;
        if (after != null) {
            after.run();
        }
        return torchOn ? 1 : 0;
    }
}
