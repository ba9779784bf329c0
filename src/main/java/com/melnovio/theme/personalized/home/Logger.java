package com.melnovio.theme.personalized.home;

import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Debug logging, written only when the app is debuggable (or the log tag is enabled).
 */
public final class Logger {

    private static final String TAG = "Launcher";

    private Logger() {
    }

    public static boolean isDebuggable() {
        return AppContext.getAppContext() != null
            && (AppContext.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isLoggable() {
        return isDebuggable() || Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void verbose(String tag, String message) {
        if (isLoggable()) {
            Log.v(tag, String.valueOf(message));
        }
    }

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String message) {
        if (isLoggable()) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void info(String message) {
        info(TAG, message);
    }

    public static void info(String tag, String message) {
        if (isLoggable()) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void log(String message) {
        debug(TAG, message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String message) {
        error(TAG, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(String message) {
        error(TAG, message);
    }
}
