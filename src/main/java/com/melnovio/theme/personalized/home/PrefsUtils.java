package com.melnovio.theme.personalized.home;

import android.content.Context;

/**
 * Saved state: whether the config lets AutopilotAssistService run, and the detected country.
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

    /** The country the IP lookup answered, or "" when it gave none. */
    public static String readCountry(String info) {
        return info == null ? "" : info.trim();
    }

    /** Kept where RegionDetector keeps it, so both read the same country. */
    public static void setCountry(Context context, String country) {
        context.getSharedPreferences("AcbService", Context.MODE_PRIVATE).edit().putString("region.countrycode", country).apply();
    }
}
