/*
 * Turns a count into a bucket label using split points: below the lowest split, at or above the
 * highest split, or the range between two adjacent splits. The constructor sorts the given array
 * in place and rejects duplicates. formatRange then locates the count by binary search.
 */
package com.melnovio.theme.personalized.home;

import java.util.Arrays;

public final class RangeLabeler {
    private int[] splits;

    public RangeLabeler(int... splits) {
        checkNoDuplicates(splits);
        this.splits = splits;
    }

    private static void checkNoDuplicates(int[] splits) {
        // Sorting mutates the caller's array when it was passed directly to the varargs parameter,
        // and it puts any duplicates next to each other for the check below.
        Arrays.sort(splits);
        for (int i = 1; i < splits.length; i++) {
            if (splits[i] == splits[i - 1]) {
                throw new IllegalArgumentException("Illegal split array with duplicated item: " + Arrays.toString(splits));
            }
        }
    }

    public final String formatRange(int itemCount) {
        String result;
        if (splits == null || splits.length == 0) {
            // if no splits defined
            result = "--";
        } else if (itemCount < splits[0]) {
            // if itemCount < lowest split
            result = "< " + splits[0];
        } else if (itemCount >= splits[splits.length - 1]) {
            // if itemCount >= highest split
            result = splits[splits.length - 1] + "+";
        } else {
            // if itemCount in (lowest, highest)
            int lowerIdx = 0;
            int uppperIdx = splits.length - 1;
            // The loop keeps splits[lowerIdx] <= itemCount < splits[uppperIdx] until the two
            // indices are adjacent.
            while (uppperIdx - lowerIdx > 1) {
                int mid = (lowerIdx + uppperIdx) / 2;
                if (itemCount < splits[mid]) {
                    uppperIdx = mid;
                } else {
                    lowerIdx = mid;
                }
            }

            // Example with splits {0, 1, 5, 10}: 3 lies between 1 and 5 and gives "1 ~ 4"; 0 lies
            // between 0 and 1, a gap of one, and gives "0"; 12 gives "10+"; -2 gives "< 0".
            boolean isSingleValueRange = splits[uppperIdx] - splits[lowerIdx] == 1;
            if (isSingleValueRange) {
                result = Integer.toString(splits[lowerIdx]);
            } else {
                result = splits[lowerIdx] + " ~ " + (splits[uppperIdx] - 1);
            }
        }
        return result;
    }
}
