/*
 * Forwards events to Analytics and drops them silently when that class cannot be loaded, so
 * callers need no guard of their own.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;

/**
 * Events go out only when Analytics can be loaded; logEventArgs also needs
 * FlurrySampler.isSampled().
 */
public final class AnalyticsLogger {
    public static void logEvent(String event, Map<String, Object> params) {
        if (isAnalyticsAvailable()) {
            Analytics.logEvent(event, params);
        }
    }

    public static void logEventArgs(String event, String... args) {
        if (isAnalyticsAvailable() && FlurrySampler.isSampled()) {
            Analytics.logEventArgs(event, args);
        }
    }

    private static boolean isAnalyticsAvailable() {
        try {
            // Touching the class forces it to load on every call; a missing class shows up as an
            // Error, which the Throwable catch turns into false.
            Analytics.class.getSimpleName();
            return true;
        } catch (Throwable th) {
            return false;
        }
    }
}
