/*
 * Static helpers used across the app: a fallback Handler, bounded path joining, SparseIntArray
 * conversion, recursive deletion that also removes MediaStore rows, network-type and screen-state
 * queries, and service start and stop calls that swallow failures. The methods that need a Context
 * read the application context from AppContext.getAppContext() rather than taking one as a
 * parameter. Deletion enters through deleteFileOrDirectory, which sends a plain file to
 * deleteMediaFile and a directory to deleteDirectoryTree, which recurses through both. Reflection
 * into android.app.ActivityThread goes through invokeActivityThread, which logs failures and
 * returns null.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.SparseIntArray;
import android.view.Display;

import java.io.File;

public final class AndroidUtils2 {
    private static long cachedValue = -1L;

    /**
     * System.gc() is only a request; the runtime may defer or skip the collection.
     */
    public static void runGc() {
        System.gc();
    }

    /**
     * Given null, builds a handler on the calling thread's looper, or on the main looper when the
     * calling thread has none, as on a plain worker thread.
     */
    public static Handler orDefaultHandler(final Handler handler) {
        if (handler == null) {
            if (Looper.myLooper() == null) {
                return new Handler(Looper.getMainLooper());
            }
            return new Handler(Looper.myLooper());
        } else {
            return handler;
        }
    }

    /**
     * Reads the package name by reflection through invokeActivityThread. Returns null when the
     * lookup fails, or when its result is not a String, because the ClassCastException is caught
     * here.
     */
    public static String getCurrentPackageName() {
        String packageName = null;
        try {
            packageName = (String)invokeActivityThread("currentPackageName");
        }
        catch (Exception ex) {
            new StringBuilder("ActivityThread.currentPackageName exception:").append(ex.getMessage());
        }
        return packageName;
    }

    // Joins the first four path parts onto the base; null parts are skipped.
    public static File joinPaths(final File base, final String... parts) {
        // Example: base /data with parts "x", null, "y" gives /data/x/y. With a null base the
        // first part starts the path, so parts "a", "b" give a/b.
        File result = base;
        int i = 0;
        while (i < 4 && i < parts.length) {
            final String part = parts[i];
            if (result == null) {
                result = new File(part);
            }
            else if (part != null) {
                result = new File(result, part);
            }
            i++;
        }
        return result;
    }

    /**
     * SparseIntArray keeps its keys sorted, so the array comes out in ascending order. Null or
     * empty input gives a zero-length array.
     */
    public static int[] sparseKeys(final SparseIntArray sparseIntArray) {
        if (sparseIntArray == null || sparseIntArray.size() == 0) {
            return new int[0];
        }
        final int size = sparseIntArray.size();
        final int[] array = new int[size];
        for (int i = 0; i < size; ++i) {
            array[i] = sparseIntArray.keyAt(i);
        }
        return array;
    }

    /**
     * Each value becomes both key and value, so duplicates collapse and input order is lost. For
     * example {3, 1, 3} yields keys {1, 3}, which sparseKeys returns as [1, 3].
     */
    public static SparseIntArray toSparseArray(final int[] values) {
        final SparseIntArray sparseIntArray = new SparseIntArray();
        if (values != null && values.length != 0) {
            final int length = values.length;
            int i = 0;
            while (i < length) {
                final int value = values[i];
                sparseIntArray.put(value, value);
                ++i;
            }
            return sparseIntArray;
        }
        return sparseIntArray;
    }

    public static void deleteByPath(final String path) {
        deleteFileOrDirectory(new File(path));
    }

    /**
     * A path that does not exist is a no-op. Anything that is not a plain file is handed to the
     * recursive directory delete.
     */
    public static void deleteFileOrDirectory(final File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            deleteMediaFile(file);
            return;
        }
        deleteDirectoryTree(file);
    }

    /**
     * Gives the same ordering as Long.compare. Comparing instead of subtracting avoids overflow:
     * Long.MIN_VALUE - 1 would wrap to a positive difference.
     */
    public static int compareLongs(final long left, final long right) {
        if (left < right) {
            return -1;
        }
        if (left == right) {
            return 0;
        }
        return 1;
    }

    /**
     * Returns the ConnectivityManager type of the active network. Returns -1 when there is no
     * active network, it is not connected, or the lookup throws.
     */
    private static int getActiveNetworkType() {
        NetworkInfo activeNetworkInfo = null;
        try {
            activeNetworkInfo = ((ConnectivityManager)AppContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        }
        catch (Exception ex) {}
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() ? activeNetworkInfo.getType() : -1;
    }

    // True only for a connected mobile network (the TYPE_MOBILE kinds); Wi-Fi gives false.
    public static boolean isMobileNetworkConnected() {
        if (!(getActiveNetworkType() == ConnectivityManager.TYPE_WIFI)) {
            final int type = getActiveNetworkType();
            // A result of -1 (no connection) matches none of these types and falls through to
            // false.
            if (!(type != ConnectivityManager.TYPE_MOBILE && type != ConnectivityManager.TYPE_MOBILE_MMS && type != ConnectivityManager.TYPE_MOBILE_SUPL && type != ConnectivityManager.TYPE_MOBILE_DUN && type != ConnectivityManager.TYPE_MOBILE_HIPRI)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null context does nothing. Any Throwable from startService is swallowed, so callers get no
     * sign that the start failed.
     */
    public static void startServiceSafely(final Context context, final Intent intent) {
        if (context == null) {
            return;
        }
        try {
            context.startService(intent);
        }
        catch (Throwable t) {
        }
    }

    /**
     * Same guard as startServiceSafely: a null context is ignored and any Throwable from
     * stopService is swallowed.
     */
    public static void stopServiceSafely(final Context context, final Intent intent) {
        if (context == null) {
            return;
        }
        try {
            context.stopService(intent);
        }
        catch (Throwable t) {
        }
    }

    /**
     * Calls a static no-argument method of android.app.ActivityThread by name. The null receiver
     * works because the method is static; any failure is logged and null returned.
     */
    private static Object invokeActivityThread(final String methodName) {
        Object invoke = null;
        try {
            invoke = Class.forName("android.app.ActivityThread").getMethod(methodName, (Class<?>[])new Class[0]).invoke(null, new Object[0]);
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return invoke;
    }

    /**
     * Deletes the file, then removes the MediaStore Files rows on the external volume whose _data
     * column equals its path.
     */
    private static void deleteMediaFile(final File file) {
        file.delete();
        AppContext.getAppContext().getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[] { file.getPath() });
    }

    /**
     * Children are deleted first because File.delete() fails on a non-empty directory. A null
     * listFiles result (unreadable or not a directory) is treated as empty. The directory's own
     * MediaStore row is removed afterwards.
     */
    private static void deleteDirectoryTree(final File file) {
        final File[] children = file.listFiles();
        for (final File child : children != null ? children : new File[0]) {
            if (child.isFile()) {
                deleteMediaFile(child);
            }
            else {
                deleteDirectoryTree(child);
            }
        }
        file.delete();
        AppContext.getAppContext().getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[] { file.getPath() });
    }

    /**
     * From API 20 on, returns true if any display reports Display.STATE_ON. Earlier,
     * PowerManager.isScreenOn() decides. Any exception gives false.
     */
    public static boolean isScreenOn() {
        boolean screenOn = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                final Display[] displays = ((DisplayManager)AppContext.getAppContext().getSystemService(Context.DISPLAY_SERVICE)).getDisplays();
                final int length = displays.length;
                int i = 0;
                while (i < length) {
                    if (displays[i].getState() == Display.STATE_ON) {
                        return true;
                    }
                    ++i;
                }
                return false;
            }
            screenOn = ((PowerManager)AppContext.getAppContext().getSystemService(Context.POWER_SERVICE)).isScreenOn();
        }
        catch (Exception ex) {}
        return screenOn;
    }
}
