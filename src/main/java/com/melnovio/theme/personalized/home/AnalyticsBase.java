package com.melnovio.theme.personalized.home;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Event logging for the whole app. The analytics service itself is outside code: this stand-in
 * writes each event with its parameters to the log (tag "Analytics").
 */
public class AnalyticsBase {

    static final String TAG = "Analytics";

    /** Logs event with key/value pairs given one after the other. */
    public static void logEvent(String event, String... keyValues) {
        logEvent(event, false, keyValues);
    }

    /** flag marks events that also go to the flagged (real-time) channel. */
    public static void logEvent(String event, boolean flag, String... keyValues) {
        Map<String, String> params = new LinkedHashMap<>();
        if (keyValues != null) {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.put(keyValues[i], keyValues[i + 1]);
            }
        }
        logEvent(event, flag, params);
    }

    public static void logEvent(String event, Map<String, ?> params) {
        logEvent(event, false, params);
    }

    public static void logEvent(String event, boolean flag, Map<String, ?> params) {
        Log.i(TAG, event + (flag ? " [flagged] " : " ") + (params == null ? "{}" : params));
    }

    public static void logEventWithParams(String event, String... keyValues) { logEvent(event, false, keyValues); }
    public static void logEventWithParams(String event, Map<String, ?> params) { logEvent(event, false, params); }
    public static void logFlaggedEvent(String event, boolean flag, String... keyValues) { logEvent(event, flag, keyValues); }
    public static void logEventWithFlag(String event, boolean flag, String... keyValues) { logEvent(event, flag, keyValues); }
    public static void logEventDefault(String event, String... keyValues) { logEvent(event, false, keyValues); }
    public static void logEventWithMap(String event, boolean flag, Map<String, ?> params) { logEvent(event, flag, params); }
    public static void logEventArgs(String event, String... keyValues) { logEvent(event, false, keyValues); }
    public static void log(String event, String... keyValues) { logEvent(event, false, keyValues); }

    /** Junk-clean entries: which kind of junk the user opened, from where. */
    public static void reportOpen(String type) {
        logEvent("JunkClean_Open", "type", type);
    }

    public static void reportFastCleanOpen(String type) {
        logEvent("JunkClean_FastClean_Open", "type", type);
    }

    public static void reportSpecialAlertClicked(String type) {
        logEvent("JunkClean_SpecialAlert_Clicked", "type", type);
    }
}
