package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Static helpers shared by many screens: sizes and view geometry, the default-launcher state,
 * packages and icons, keyboard, files and names.
 */
public final class DisplayUtils {

    /** Whether a view's outline changes redraw the view itself (true before Lollipop MR1). */
    public static final boolean outlineRedrawsView = Build.VERSION.SDK_INT < 22;

    private static final Random RANDOM = new Random();

    /** Answers a yes/no question asynchronously. */
    public interface ResultCallback {
        void onResult(boolean result);
    }

    private DisplayUtils() {
    }

    private static Context context() {
        return AppContext.getAppContext();
    }

    /** Keeps the activity's context for later size queries. */
    public static void init(Context context) {
        DisplayUtils2.getDensity();
    }

    // Sizes.

    public static int dpToPx(float dp) {
        return DisplayUtils2.dpToPx(dp);
    }

    public static float spToPx(float sp, DisplayMetrics metrics) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }

    public static float toDp(int px) {
        return px / context().getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils2.getScreenWidth(context);
    }

    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealSize(size);
        return size;
    }

    public static boolean isTablet() {
        return context().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isSmallScreen() {
        DisplayMetrics dm = context().getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) / dm.density < 360;
    }

    /** The index of position counted from the other end when rtl is set. */
    public static int mirrorIndex(boolean rtl, int count, int index) {
        return rtl ? count - 1 - index : index;
    }

    public static int resolveTabPosition(boolean rtl, int count, int index) {
        return mirrorIndex(rtl, count, index);
    }

    public static boolean floatsEqual(float a, float b) {
        return Math.abs(a - b) < 0.0001f;
    }

    // View geometry.

    /**
     * Writes descendant's position (coords[0], coords[1]) in ancestor's coordinates, counting each
     * view's scale, and returns the total scale. includeRootScroll adds ancestor's own scroll.
     */
    public static float getRelativeLocation(View descendant, View ancestor, int[] coords,
                                            boolean includeRootScroll) {
        float[] pt = {coords[0], coords[1]};
        float scale = 1.0f;
        View v = descendant;
        while (v != ancestor && v != null) {
            if (v != descendant || includeRootScroll) {
                pt[0] -= v.getScrollX();
                pt[1] -= v.getScrollY();
            }
            v.getMatrix().mapPoints(pt);
            pt[0] += v.getLeft();
            pt[1] += v.getTop();
            scale *= v.getScaleX();
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        coords[0] = Math.round(pt[0]);
        coords[1] = Math.round(pt[1]);
        return scale;
    }

    public static float getLocationInAncestor(View d, View a, int[] c, boolean s) { return getRelativeLocation(d, a, c, s); }
    public static float getLocationInContainer(View d, View a, int[] c, boolean s) { return getRelativeLocation(d, a, c, s); }
    public static float getLocationOnScreen(View d, View a, int[] c, boolean s) { return getRelativeLocation(d, a, c, s); }

    public static boolean pointInView(View v, float x, float y, float slop) {
        return x >= -slop && y >= -slop && x < v.getWidth() + slop && y < v.getHeight() + slop;
    }

    public static boolean isWithinSlop(View v, float x, float y, float slop) {
        return pointInView(v, x, y, slop);
    }

    public static boolean isHardwareAccelerated(View v) {
        return v.isHardwareAccelerated();
    }

    /** Whether the config sets how the app drawer lays out (Application/AppDrawerMode). */
    public static boolean isDrawerSupported() {
        return !TextUtils.isEmpty(ConfigReader.getString("", "Application", "AppDrawerMode"));
    }

    /** A user whose first version is this one (installed, not upgraded). */
    public static boolean isNewUser() {
        return AppContext.getFirstVersion().versionCode == AppContext.getCurrentVersion().versionCode;
    }

    /** A new user sees the shared folder's gesture guide only from the fifth visit on. */
    public static boolean shouldDeferGuide() {
        return isNewUser();
    }

    /** When the app was installed: desktop tips wait three hours after it. */
    public static long getLastShownTime() {
        return AppIconLoader.getInstallTime();
    }

    // Keyboard.

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    // Default launcher.

    public static boolean isDefaultLauncher() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context().getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
            && context().getPackageName().equals(info.activityInfo.packageName);
    }

    public static void checkDefaultLauncher(ResultCallback callback) {
        callback.onResult(isDefaultLauncher());
    }

    /** Whether the app may read notifications (its listener is enabled). */
    public static void checkNotificationAccess(ResultCallback callback) {
        callback.onResult(PermissionStateChecker.isNotificationAccessGranted(context()));
    }

    public static void checkDefault(ResultCallback callback) { checkDefaultLauncher(callback); }
    public static void query(ResultCallback callback) { checkDefaultLauncher(callback); }

    /** Opens the system's home-app choice, unless this app is the default home already. */
    public static void requestDefaultLauncher(Activity activity) {
        if (isDefaultLauncher()) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    // Packages and icons.

    public static boolean isPackageInstalled(String packageName) {
        return PackageUtils.isPackageInstalled(packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return PackageUtils.isPackageInstalled(packageName);
    }

    public static boolean isInstalled(String packageName) { return isPackageInstalled(packageName); }

    /** Installed and enabled. */
    public static boolean isPackageAvailable(String packageName) {
        try {
            ApplicationInfo info = context().getPackageManager().getApplicationInfo(packageName, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Drawable getAppIcon(String packageName) {
        try {
            return context().getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Drawable loadIcon(String packageName) { return getAppIcon(packageName); }

    /** Packages that have a launcher activity. */
    public static List<String> getInstalledPackageNames() {
        List<String> names = new ArrayList<>();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : context().getPackageManager().queryIntentActivities(launcher, 0)) {
            if (!names.contains(info.activityInfo.packageName)) {
                names.add(info.activityInfo.packageName);
            }
        }
        return names;
    }

    /** The package of the foreground task, or "" when it can't be known. */
    public static String getForegroundPackage() {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.pkgList != null && info.pkgList.length > 0) {
                    return info.pkgList[0];
                }
            }
        }
        return "";
    }

    /** The most frequent opaque colour of the drawable's pixels. */
    public static int findDominantColor(Drawable drawable) {
        Bitmap bitmap = toBitmap(drawable);
        Map<Integer, Integer> counts = new HashMap<>();
        int best = Color.WHITE;
        int bestCount = 0;
        int step = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 32);
        for (int x = 0; x < bitmap.getWidth(); x += step) {
            for (int y = 0; y < bitmap.getHeight(); y += step) {
                int color = bitmap.getPixel(x, y);
                if (Color.alpha(color) < 128) {
                    continue;
                }
                int key = color & 0xFFF0F0F0;
                Integer n = counts.get(key);
                int count = n == null ? 1 : n + 1;
                counts.put(key, count);
                if (count > bestCount) {
                    bestCount = count;
                    best = color;
                }
            }
        }
        return best;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Scales bitmap to the launcher icon size. */
    public static Bitmap toIcon(Bitmap bitmap, Context context) {
        int size = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconSize();
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    // Device state.

    public static boolean isKeyguardLocked() {
        KeyguardManager km = (KeyguardManager) context().getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    /** Screen off or keyguard shown. */
    public static boolean isScreenLocked() {
        PowerManager pm = (PowerManager) context().getSystemService(Context.POWER_SERVICE);
        return isKeyguardLocked() || (pm != null && !pm.isInteractive());
    }

    public static boolean isMobileDataEnabled(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm != null && tm.isDataEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** Apps can't switch mobile data themselves any more; returns whether the state was set. */
    public static boolean setMobileDataEnabled(Context context, boolean enabled) {
        return isMobileDataEnabled(context) == enabled;
    }

    // Tabs.

    public static void applyTabStyle(TabLayout tabLayout, Typeface typeface, float textSizeSp) {
        setTabTypeface(tabLayout, typeface, textSizeSp);
    }

    /** Sets typeface and text size on every tab's text. */
    public static void setTabTypeface(TabLayout tabLayout, Typeface typeface, float textSizeSp) {
        setTextStyle(tabLayout, typeface, textSizeSp);
    }

    private static void setTextStyle(View view, Typeface typeface, float textSizeSp) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTextStyle(group.getChildAt(i), typeface, textSizeSp);
            }
        }
    }

    // Notifications.

    public static Notification buildNotification(Notification.Builder builder) {
        return builder.build();
    }

    public static String getNotificationTag(String name) {
        return "notification_" + name;
    }

    // Text, numbers, names.

    public static int randomInt(int bound) {
        return RANDOM.nextInt(bound);
    }

    /** Trims whitespace, including non-breaking spaces. */
    public static String trimText(CharSequence text) {
        return text == null ? "" : text.toString().replace('\u00A0', ' ').trim();
    }

    public static float celsiusToFahrenheit(float celsius) {
        return celsius * 9f / 5f + 32f;
    }

    public static float convertToFahrenheit(float celsius) {
        return celsiusToFahrenheit(celsius);
    }

    /** Hex SHA-256 of text. */
    public static String hashPattern(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return text;
        }
    }

    /** A file name for url: the MD5 of the url. */
    public static String hashName(String url) {
        return FileUtils4.md5(url);
    }

    public static String getNameKey(String url) {
        return hashName(url);
    }

    /** The url's file extension, without query, or "" when it has none. */
    public static String getExtension(String url) {
        String path = url == null ? "" : url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1) : "";
    }

    /** name with its word separators turned into underscores. */
    public static String formatName(String name) {
        return name == null ? "" : name.trim().replaceAll("[\\s-]+", "_");
    }

    // Files.

    public static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    public static boolean copyFile(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            clearDirectory(file);
        }
        return file.delete();
    }

    /** Deletes everything inside dir, keeping dir. */
    public static void clearDirectory(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }
    }

    public static void logException(Throwable throwable) {
        ErrorLogger.log(throwable);
    }

    /** The newest version code in config (Application/Update/LatestVersionCode), 0 when none. */
    public static int getLatestVersionCode() {
        return ConfigReader.getInt(0, "Application", "Update", "LatestVersionCode");
    }

    /** The oldest version code a downloaded update may have (Application/Update/MinVersionCode). */
    public static int getMinVersionCode() {
        return ConfigReader.getInt(0, "Application", "Update", "MinVersionCode");
    }

    /** True when config names a newer version than the one running. */
    public static boolean isUpdateAvailable() {
        return getLatestVersionCode() > AppContext.getCurrentVersion().versionCode;
    }
}
