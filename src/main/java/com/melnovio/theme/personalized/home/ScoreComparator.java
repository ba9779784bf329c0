/*
 * Compares usage records by runningShare for ScoreCallback's sort.
 */
package com.melnovio.theme.personalized.home;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.Comparator;

// Orders by running score, highest first.
final class ScoreComparator implements Comparator {
    final ScoreCallback outer;

    ScoreComparator(ScoreCallback scoreCallback) {
        this.outer = scoreCallback;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        HSAppUsageInfo appUsageInfo1 = (HSAppUsageInfo) o1;
        // The arguments are swapped to get descending order: shares 0.7 and 0.2 compare as
        // Float.compare(0.2, 0.7), which is negative, so 0.7 sorts first.
        return Float.compare(((HSAppUsageInfo) o2).runningShare, appUsageInfo1.runningShare);
    }
}
