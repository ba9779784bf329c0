package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.util.Log;

/**
 * Autopilot's log (tag "Autopilot"): debug and info lines while the app is debuggable, errors and
 * reported problems always; reports also go to ErrorLogger.
 */
public final class ErrorLogger2 {

    private static final String TAG = "Autopilot";

    public static boolean debugEnabled;
    public static boolean logEnabled = true;

    private ErrorLogger2() {
    }

    public static void init(Context context) {
        debugEnabled = Logger.isDebuggable();
    }

    /** Turns debug output off again. */
    public static void reset() {
        debugEnabled = false;
    }

    public static void log(String message) {
        if (logEnabled) {
            Log.i(TAG, message);
        }
    }

    public static void logDebug(String message) {
        if (debugEnabled) {
            Log.d(TAG, message);
        }
    }

    public static void logInfo(String message) {
        if (debugEnabled) {
            Log.i(TAG, message);
        }
    }

    public static void logEvent(String event) {
        log("event: " + event);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logError(Context context, String message) {
        logError(message);
    }

    /** A problem worth reporting: logged and passed to ErrorLogger. */
    public static void report(Context context, String message) {
        logError(message);
        ErrorLogger.log(message);
    }
}
