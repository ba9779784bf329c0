package com.melnovio.theme.personalized.home;

/**
 * Puts a duration into the range label that analytics events carry, e.g. 1500 ms gives "1-3s"
 * and 2 hours gives "1-3h".
 */
public final class DurationFormatter {
    private static final long[] LIMITS = {1000L, 3000L, 10000L, 30000L, 60000L, 180000L, 600000L,
            1800000L, 3600000L, 10800000L, 36000000L, 86400000L};
    private static final String[] LABELS = {"0-1s", "1-3s", "3-10s", "10-30s", "30s-1m", "1-3m",
            "3-10m", "10-30m", "30m-1h", "1-3h", "3-10h", "10-24h"};

    public static String format(long millis) {
        for (int i = 0; i < LIMITS.length; i++) {
            if (millis < LIMITS[i]) {
                return LABELS[i];
            }
        }
        return "1d+";
    }
}
