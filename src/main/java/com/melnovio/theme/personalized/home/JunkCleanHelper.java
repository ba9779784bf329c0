package com.melnovio.theme.personalized.home;

/**
 * Junk-cleaner bookkeeping that the launcher calls when it opens the cleaner.
 */
public final class JunkCleanHelper {

    private JunkCleanHelper() {
    }

    public static final class Tracker {
        private Tracker() {
        }

        /** Logs where the junk cleaner was opened from. */
        public static void reportOpen(String from) {
            Analytics.logEvent("JunkClean_Open", true, "Type", from);
        }
    }
}
