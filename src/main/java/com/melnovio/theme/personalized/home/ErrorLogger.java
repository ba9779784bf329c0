package com.melnovio.theme.personalized.home;

import android.util.Log;

/**
 * Reports non-fatal errors. The crash-reporting service is outside code: this stand-in writes
 * them to the log (tag "ErrorLogger").
 */
public final class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void log(Throwable throwable) {
        Log.e(TAG, "non-fatal error", throwable);
    }

    public static void log(String message) {
        Log.e(TAG, message);
    }

    public static void logError(Throwable throwable) { log(throwable); }
    public static void logException(Throwable throwable) { log(throwable); }
    public static void logThrowable(Throwable throwable) { log(throwable); }
    public static void report(Throwable throwable) { log(throwable); }
}
