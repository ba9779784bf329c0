package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.util.Log;

/**
 * Autopilot's trace of fetches and variations, written to the log while the app is debuggable.
 */
public final class AnalyticsLogger2 {

    private static boolean enabled;

    private AnalyticsLogger2() {
    }

    public static void init(Context context) {
        enabled = Logger.isDebuggable();
    }

    public static void reset() {
        enabled = false;
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
