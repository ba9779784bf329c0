package com.melnovio.theme.personalized.home;

/**
 * Analytics for the moment hub opened from the wind chimes.
 */
public final class ChimesTracker {

    private ChimesTracker() {
    }

    public static void onHubShown() {
        Analytics.logEvent("Moment_Shown");
    }

    /**
     * Counts the openings in the "moment_shown_count" preference.
     */
    public static void recordHubShown() {
        PrefsManager prefs = PrefsManager.getInstance(AppContext.context);
        prefs.putInt("moment_shown_count", prefs.getInt("moment_shown_count", 0) + 1);
    }
}
