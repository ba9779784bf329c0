/*
 * Static helpers for the lucky draw: a fixed cap of 20 plays, today's play count from the
 * _lucky_draw prefs, and analytics event logging.
 */
package com.melnovio.theme.personalized.home;

public final class LuckyDrawPrefs {
    private static final PrefsManager prefs = PrefsManager.getPrefs("_lucky_draw");

    public static int getMaxTimes() {
        return 20;
    }

    public static int getTodayPlayCount() {
        long lastPlayTime = prefs.getLong("pref_last_play_time", 0L);
        if (DayUtils.isSameDay(System.currentTimeMillis(), lastPlayTime)) {
            return prefs.getInt("pref_play_times_today", 0);
        } else {
            prefs.putInt("pref_play_times_today", 0);
        }
        return 0;
    }

    public static void logEvent(String event) {
        Analytics.logEvent(event);
    }

    public static void logEventWithType(String event, String type) {
        Analytics.logEvent(event, new String[]{"type", type});
    }
}
