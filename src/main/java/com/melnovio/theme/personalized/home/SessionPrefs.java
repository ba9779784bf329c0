/*
 * Static accessors over the single private preferences file PREFS_AP_TRIDENT. It stores consent,
 * the user id, session counters and times, app and OS versions, and a request counter. Writers use
 * apply, so the in-memory value changes at once and the disk write happens in the background. The
 * session start time is also cached in a static field.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public final class SessionPrefs {

    /**
     * Returns a three-state answer: null when the key was never written or reading fails, and
     * otherwise the stored boolean.
     */
    public static Boolean isGdprConsentGranted(Context context) {
        Boolean result = null;
        try {
            if (context.getSharedPreferences("PREFS_AP_TRIDENT", Context.MODE_PRIVATE).contains("prefs_key_is_gdpr_consent_granted")) {
                result =
                        context.getSharedPreferences("PREFS_AP_TRIDENT", Context.MODE_PRIVATE).getBoolean("prefs_key_is_gdpr_consent_granted", false);
            }
        } catch (Throwable ignored) {
        }

        return result;
    }

    public static void setGdprConsentGranted(Context context, boolean enable) {
        context.getSharedPreferences("PREFS_AP_TRIDENT", Context.MODE_PRIVATE).edit().putBoolean("prefs_key_is_gdpr_consent_granted", enable).apply();
    }

    public static void setUserId(Context context, String sUid) {
        context.getSharedPreferences("PREFS_AP_TRIDENT", Context.MODE_PRIVATE).edit().putString("Prefs_key.Customer.UserId", sUid).apply();
    }

    /**
     * Yields the empty string until setUserId has stored a value.
     */
    public static String getUserId(Context context) {
        return context.getSharedPreferences("PREFS_AP_TRIDENT", Context.MODE_PRIVATE).getString("Prefs_key.Customer.UserId", "");
    }

    /**
     * Defaults to 0, so SessionManager2 numbers the first session 1.
     */
    public static int getSessionCount(Context context) {
        return context.getSharedPreferences("PREFS_AP_TRIDENT", Context.MODE_PRIVATE).getInt("session.total_session_count", 0);
    }


    public static void setSessionCount(Context context, int count) {
        context.getSharedPreferences("PREFS_AP_TRIDENT", Context.MODE_PRIVATE).edit().putInt("session.total_session_count", count).apply();
    }

    public static long getFirstSessionStartTime(Context context) {
        return context.getSharedPreferences("PREFS_AP_TRIDENT", Context.MODE_PRIVATE).getLong("session.first_session_start_time", 0);
    }

    public static void setFirstSessionStartTime(Context context, long startTime) {
        // Write-once: a stored value above 0 is kept, so only the first session start ever
        // recorded survives.
        long time = context.getSharedPreferences("PREFS_AP_TRIDENT", Context.MODE_PRIVATE).getLong("session.first_session_start_time", 0);
        if (time <= 0) {
            context.getSharedPreferences("PREFS_AP_TRIDENT", Context.MODE_PRIVATE).edit().putLong("session.first_session_start_time", startTime).apply();
        }
    }

    public static long getLastSessionEndTime(Context context) {
        return context.getSharedPreferences("PREFS_AP_TRIDENT", Context.MODE_PRIVATE).getLong("session.last_session_end_time", 0);
    }

    public static void setLastSessionEndTime(Context context, long time) {
        context.getSharedPreferences("PREFS_AP_TRIDENT", Context.MODE_PRIVATE).edit().putLong("session.last_session_end_time", time).apply();
    }

    public static float getTotalUsageSeconds(Context context) {
        return context.getSharedPreferences("PREFS_AP_TRIDENT", Context.MODE_PRIVATE).getFloat("session.total_usage_seconds", 0);
    }

    public static void setTotalUsageSeconds(Context context, float time) {
        context.getSharedPreferences("PREFS_AP_TRIDENT", Context.MODE_PRIVATE).edit().putFloat("session.total_usage_seconds", time).apply();
    }

    public static void saveAppInfo(Context context) {
        // All three values go into one editor and are applied together. The version code may be -1
        // and the name null when the lookups fail.
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFS_AP_TRIDENT", Context.MODE_PRIVATE).edit();
        editor.putInt("app.version.code", AppVersionInfo.getVersionCode(context));
        editor.putString("app.version.name", AppVersionInfo.getVersionName(context));
        editor.putString("os.version.name", Build.VERSION.RELEASE);
        editor.apply();
    }


    /**
     * Mirrors the stored session start; 0 means not yet loaded, so getElapsedMillis then reads the
     * preference.
     */
    private static long cachedSessionStartTime = 0;

    public static void setSessionStartTime(Context context, long timeMillisecond) {
        // The cache is updated along with the preference, so later elapsed readings use the new
        // start at once.
        cachedSessionStartTime = timeMillisecond;
        context.getSharedPreferences("PREFS_AP_TRIDENT", Context.MODE_PRIVATE).edit().putLong("prefs_key_session_start_time_millis", timeMillisecond).apply();
    }

    public static long getElapsedMillis(Context context) {

        // without a stored start time, count from ten seconds ago
        if (cachedSessionStartTime == 0) {
            // The fallback is cached as well, so with nothing stored the first call returns about
            // 10000 and a call five seconds later about 15000.
            cachedSessionStartTime =
                    context.getSharedPreferences("PREFS_AP_TRIDENT", Context.MODE_PRIVATE).getLong("prefs_key_session_start_time_millis", System.currentTimeMillis() - 10 * 1000);
        }

        return System.currentTimeMillis() - cachedSessionStartTime;
    }

    public static int getRequestCount(Context context) {
        // Starts at 1 when never incremented.
        return context.getSharedPreferences("PREFS_AP_TRIDENT", Context.MODE_PRIVATE).getInt("request_count_id", 1);
    }

    public static void incrementRequestCount(Context context) {
        long id = getRequestCount(context);
        // Read-modify-write: a stored 7 becomes 8. The sum is computed as a long and narrowed back
        // to int.
        context.getSharedPreferences("PREFS_AP_TRIDENT", Context.MODE_PRIVATE).edit().putInt("request_count_id", (int) (id + 1)).apply();
    }
}
