package com.melnovio.theme.personalized.home;

/**
 * Logs messages only while the debug logging flag is on.
 */
@KeepAnnotation
public final class DebugLogger {

    public static void logIfEnabled(String text) {
        if (isEnabled()) {
            AdLog.log(text);
        }
    }

    /**
     * The flag is looked up on every call, not cached here.
     */
    public static boolean isEnabled() {
        return SettingsManager.getInstance().get(FeatureFlags.debugLogging);
    }
}
