package com.melnovio.theme.personalized.home;

import java.util.Map;

/**
 * Events go out only when AnalyticsLogger3 can be loaded; logEventArgs also needs
 * FlurrySampler.isSampled().
 */
public final class AnalyticsLogger {
    public static void logEvent(String event, Map<String, Object> params) {
        if (isAnalyticsAvailable()) {
            AnalyticsLogger3.logEvent(event, params);
        }
    }

    public static void logEventArgs(String event, String... args) {
        if (isAnalyticsAvailable() && FlurrySampler.isSampled()) {
            AnalyticsLogger3.logEventArgs(event, args);
        }
    }

    /**
     * Touching the class forces it to load. A missing class raises an error that is caught, so
     * callers work either way.
     */
    private static boolean isAnalyticsAvailable() {
        try {
            AnalyticsLogger3.class.getSimpleName();
            return true;
        } catch (Throwable th) {
            return false;
        }
    }
}
