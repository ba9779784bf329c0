/*
 * Decides whether more ads may load by checking DiagnosticCounters against two limits derived from
 * skipCount. When skipCount is below 16 and the flag's table is non-zero, each limit is a 4-bit
 * entry of a long packed with 16 entries. Otherwise it is a fraction times skipCount, and with
 * neither set there is no limit. All four flag values are read once, at class initialization.
 */
package com.melnovio.theme.personalized.home;

/**
 * Budget management for ad loading
 */
@KeepAnnotation
public final class LoadBudget {

    private static final DiagnosticCounters counters = DiagnosticCounters.getInstance();

    // Configuration from feature flags
    private static final float maxFraction = SettingsManager.flagValues().get(FeatureFlags.errorBudgetFraction).floatValue();
    private static final long maxBits = SettingsManager.flagValues().get(FeatureFlags.errorBudgetTable).longValue();
    private static final float fractionMultiplier = SettingsManager.flagValues().get(FeatureFlags.impressionBudgetFraction).floatValue();
    private static final long bitsMask = SettingsManager.flagValues().get(FeatureFlags.impressionBudgetTable).longValue();

    public static boolean isWithinBudget() {
        int skipCount = counters.skipCount;
        int impressions = counters.impressionCount;
        int errors = counters.errorCount;
        int pending = counters.pendingCount;
        // Pending loads count against the error budget just like errors.
        int totalErrors = pending + errors;

        // Check impression budget
        int maxImpressions = Integer.MAX_VALUE;
        if (skipCount < 16 && bitsMask != 0) {
            // For a table whose lowest nibbles are 3 then 5, skipCount 0 allows 3 impressions and
            // skipCount 1 allows 5.
            maxImpressions = extractNibble(bitsMask, skipCount);
        } else if (fractionMultiplier != 0.0f) {
            // With a multiplier of 0.5 and skipCount 20, the limit is 10 + 1 = 11. The +1 allows
            // one impression even at skipCount 0.
            maxImpressions = (int) (fractionMultiplier * skipCount) + 1;
        }

        // Reaching the limit exactly still passes; only exceeding it fails.
        if (impressions > maxImpressions) {
            return false;
        }

        // Check error budget
        int errorBudget = Integer.MAX_VALUE;
        if (skipCount < 16 && maxBits != 0) {
            errorBudget = extractNibble(maxBits, skipCount);
        } else if (maxFraction != 0.0f) {
            // There is no +1 here, so at skipCount 0 any pending load or error fails the check.
            errorBudget = (int) (maxFraction * skipCount);
        }

        return totalErrors <= errorBudget;
    }

    private static int extractNibble(long value, int index) {
        // Shifts by 4 bits per index. A negative index also passes the < 16 test: -1 gives a shift
        // of -4, which Java masks to 60 and so reads the top nibble.
        return (int) ((value >>> (index % 16) * 4) & 0xF);
    }
}
