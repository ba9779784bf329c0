package com.melnovio.theme.personalized.home;

public final class VersionComparator {

    /**
     * Results describe the left version relative to the right one. "1.10" against "1.9" is NEWER,
     * because 10 and 9 are compared as numbers, not as text.
     */
    public static final class CompareResult {
        public static final int EQUAL = 1;
        public static final int NEWER = 2;
        public static final int OLDER = 3;
        public static final int INCOMPATIBLE = 4;

        private static final int[] VALUES = {EQUAL, NEWER, OLDER, INCOMPATIBLE};
        protected CompareResult() {}
    }

    /**
     * Compare two version names by giving {@link String}
     *
     * @param leftVersion
     *            should be in the form of "1.2.0", "1.0", etc.
     * @param rightVersion
     *            same with leftVersion
     * @return one of CompareResult's return value
     */
    public static int compareVersions(final String leftVersion, final String rightVersion) {
        // same object, same value, return EQUAL
        if (leftVersion == rightVersion) {
            return CompareResult.EQUAL;
        }

        // null case, incompatible
        if ((null == leftVersion) || (null == rightVersion)) {
            return CompareResult.INCOMPATIBLE;
        }

        // same string, return EQUAL
        if (leftVersion.equals(rightVersion)) {
            return CompareResult.EQUAL;
        }

        // incompatible cases:
        // - different number of fractions
        final String delResPattern = "(\\.|-|_)";
        // Dot, hyphen and underscore are interchangeable, so "1.2-3" equals "1_2.3". split drops
        // trailing empty pieces, so "1.2." equals "1.2".
        String[] leftChips = leftVersion.split(delResPattern);
        String[] rightChips = rightVersion.split(delResPattern);
        // "1.0" against "1.0.0" is INCOMPATIBLE, not EQUAL.
        if (leftChips.length != rightChips.length) {
            return CompareResult.INCOMPATIBLE;
        }

        for (int i = 0; i < leftChips.length; i++) {
            boolean numerable;
            String leftFraction = leftChips[i];
            String rightFraction = rightChips[i];

            // - one is numerable while the other one is not
            numerable = isNumeric(leftFraction);
            // "1.a" against "1.2" is INCOMPATIBLE.
            if (numerable != isNumeric(rightFraction)) {
                return CompareResult.INCOMPATIBLE;
            }

            // compare values
            if (numerable) {
                // An empty piece passes isNumeric, and so does a number too big for a long. Both
                // make parseLong throw, and both then fall through to text comparison.
                try {
                    // normal case, compare as long
                    long leftValue = Long.parseLong(leftFraction);
                    long rightValue = Long.parseLong(rightFraction);
                    // Leading zeros do not count, so "1.01" against "1.1" is EQUAL.
                    if (leftValue > rightValue) {
                        return CompareResult.NEWER;
                    } else if (leftValue < rightValue) {
                        return CompareResult.OLDER;
                    }
                    // rest condition is the same, check next fraction
                    continue;
                } catch (NumberFormatException nfe) {
                    // value does not fit into a long, compare as text
                    numerable = false;
                }
            }

            // Text pieces must match exactly, so two different oversized numbers give
            // INCOMPATIBLE, not an order.
            if (!numerable) {
                // for non-numerable fractions, can only be EQUAL
                if (!leftFraction.equals(rightFraction)) {
                    return CompareResult.INCOMPATIBLE;
                }
                // rest condition is the same, check next fraction
                continue;
            }
        }

        return CompareResult.EQUAL;
    }

    /**
     * Returns true for an empty sequence. It walks by code point, so any Unicode digit counts.
     */
    private static boolean isNumeric(final CharSequence cs) {
        for (int cp, i = 0, cl = cs.length(); i < cl; i += Character.charCount(cp)) {
            cp = Character.codePointAt(cs, i);
            if (!Character.isDigit(cp)) {
                return false; // bail early if we hit a non digit
            }
        }
        return true; // loop only fails early if a non digit is found
    }
}
