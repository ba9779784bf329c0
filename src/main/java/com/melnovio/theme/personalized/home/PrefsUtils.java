package com.melnovio.theme.personalized.home;

import android.content.Context;

/**
 * Autopilot's saved state. Holds whether the config lets AutopilotAssistService run.
 */
public final class PrefsUtils {

    private static final String PREFS_NAME = "autopilot_prefs";
    private static final String KEY_START_SERVICE = "is_start_service";

    /** Whether the assist service may be started and stopped; the config's default is true. */
    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_START_SERVICE, true);
    }

    public static void saveStartService(Context context, boolean startService) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_START_SERVICE, startService).apply();
    }
}
