/*
 * Static helpers for the junk cleaner. Events sends analytics events that each carry one key and
 * value pair. The other methods read and write scan and feedback settings through the shared
 * preferences manager, and hideView collapses a view.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

public final class JunkHelper {

    public static final class Events {
        public static void reportOpen(final String action) {
            Analytics.logEvent("JunkCleaner_Open", true,
                    new String[] {"Type", action });
        }

        public static void reportFastCleanOpen(final String action) {
            Analytics.logEvent("JunkCleaner_FastClean_Open",
                    new String[] {"Type", action });
        }

        public static void reportSpecialAlertViewed(final String action) {
            Analytics.logEvent("JunkCleaner_SpecialAlert_Viewed",
                    new String[] {"Type", action });
        }

        public static void reportSpecialAlertClicked(final String action) {
            Analytics.logEvent("JunkCleaner_SpecialAlert_Clicked",
                    new String[] {"Type", action });
        }

        public static void reportHomePageShow(final String action) {
            Analytics.logEvent("JunkCleaner_HomePage_Show",
                    new String[] {"Type", action });
        }

        /**
         * duration is a start time in milliseconds, not an elapsed span. Elapsed seconds are
         * rounded down and bucketed, so a scan started 9500 ms ago gives 9 seconds and the bucket
         * 8-12. Fast scans skip the timing and always log other.
         */
        public static void reportScanTime(final boolean isFast, final long duration) {
            if (isFast) {
                Analytics.logEvent("JunkCleaner_Scan_Time",
                        new String[] {"time", "other" });
            } else {
                long seconds = (System.currentTimeMillis() - duration) / 1000;
                String type;
                if (seconds < 5) {
                    type = "5";
                } else if (seconds < 8) {
                    type = "5-8";
                } else if (seconds < 12) {
                    type = "8-12";
                } else if (seconds < 16) {
                    type = "12-16";
                } else {
                    // Buckets are half-open: 16 seconds or more lands here, and anything under 5
                    // is labelled 5.
                    type = "16";
                }
                Analytics.logEvent("JunkCleaner_Scan_Time",
                        new String[] {"time", type });
            }
        }
    }

    /**
     * Persists the cancel flag under PREF_SCAN_CANCELED, overwriting any earlier value.
     */
    public static void setScanCanceled(final boolean value) {
        PrefsManager p = PrefsManager.getInstance(AppContext.context);
        p.putBoolean("PREF_SCAN_CANCELED", value);

    }

    public static void saveLastScanFinishTime() {
        PrefsManager p = PrefsManager.getInstance(AppContext.context);
        // Stores wall-clock milliseconds, so a later reader can subtract it from
        // System.currentTimeMillis.
        p.putLong("PREF_KEY_LAST_SCAN_FINISH_TIME", System.currentTimeMillis());
    }

    public static String getPositiveFeedbackFirstShowSize() {
        PrefsManager p = PrefsManager.getInstance(AppContext.context);
        // Returns an empty string when nothing has been saved under this key.
        return p.getString("PREF_KEY_IS_POSITIVE_FEEDBACK_FIRST_SHOW_SIZE", "");
    }

    public static void setPositiveFeedbackDisplayType(final String displayType) {
        PrefsManager p = PrefsManager.getInstance(AppContext.context);
        p.putString("PREF_KEY_POSITIVE_FEEDBACK_DISPLAY_TYPE", displayType);
    }

    public static String getPositiveFeedbackDisplayType() {
        // Falls back to POSITIVE_FEEDBACK_DISPLAY_TYPE_OPTIMAL until
        // setPositiveFeedbackDisplayType has stored a value.
        return PrefsManager.getInstance(AppContext.context).getString(
                "PREF_KEY_POSITIVE_FEEDBACK_DISPLAY_TYPE",
                "POSITIVE_FEEDBACK_DISPLAY_TYPE_OPTIMAL");
    }

    public static void hideView(final View view) {
        // GONE also frees the view's layout space; a null view is ignored, so callers need no null
        // check.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
