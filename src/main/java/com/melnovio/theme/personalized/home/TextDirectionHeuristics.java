/*
 * Decides whether text should be treated as right-to-left. Each public constant pairs an optional
 * TextDirectionAlgorithm, which scans the first count characters using
 * Character.getDirectionality, with a fixed or locale-based default.
 * BaseTextDirectionHeuristic.isRtl maps the algorithm's result code to a boolean and falls back to
 * the default when the algorithm is null or undecided. classifyAny and classifyFirstStrong
 * translate Java directionality values into the shared 0, 1 and 2 codes.
 */
package com.melnovio.theme.personalized.home;

import java.util.Locale;

public final class TextDirectionHeuristics {
    /**
     * With no algorithm, isRtl returns true for any valid input without reading the text.
     */
    public static final CharMatcher ANY_LTR_DEFAULT = new DefaultTextDirectionHeuristic(null, true);
    /**
     * Any RTL character makes the result right-to-left. Failing that, any LTR character makes it
     * left-to-right. Text with neither falls back to false.
     */
    public static final CharMatcher ANY_RTL_DEFAULT = new DefaultTextDirectionHeuristic(AnyStrongTextDirectionHeuristic.RTL_DEFAULT, false);
    /**
     * With no algorithm and a false default, isRtl always returns false for valid input.
     */
    public static final CharMatcher ANY_RTL_LTR = new DefaultTextDirectionHeuristic(null, false);
    /**
     * The first strong character decides. With no strong character, this constant answers true and
     * FIRST_STRONG_RTL_LTR answers false.
     */
    public static final CharMatcher FIRST_STRONG_LTR_DEFAULT = new DefaultTextDirectionHeuristic(FirstStrongTextDirectionHeuristic.INSTANCE, true);
    public static final CharMatcher FIRST_STRONG_RTL_LTR = new DefaultTextDirectionHeuristic(FirstStrongTextDirectionHeuristic.INSTANCE, false);
    public static final CharMatcher LOCALE = LocaleTextDirectionHeuristic.INSTANCE;

    /**
     * rtlDefault chooses which direction wins the moment one character of it appears; the other
     * direction only counts when the whole text has none of the winning kind.
     */
    static final class AnyStrongTextDirectionHeuristic implements TextDirectionAlgorithm {
        static final AnyStrongTextDirectionHeuristic LTR_DEFAULT = new AnyStrongTextDirectionHeuristic(false);
        static final AnyStrongTextDirectionHeuristic RTL_DEFAULT = new AnyStrongTextDirectionHeuristic(true);
        private final boolean rtlDefault;

        private AnyStrongTextDirectionHeuristic(boolean rtlDefault) {
            this.rtlDefault = rtlDefault;
        }

        /**
         * A character on the rtlDefault side ends the scan at once, while one on the other side
         * only sets foundStrong. With rtlDefault true, "abc" returns 1, and "ab" followed by a
         * Hebrew letter returns 0.
         */
        @Override
        public final int resolveDirection(CharSequence text, int count) {
            int end = count + 0;
            boolean foundStrong = false;
            for (int index = 0; index < end; index++) {
                int classifyAny = classifyAny(Character.getDirectionality(text.charAt(index)));
                if (classifyAny == 0) {
                    if (rtlDefault) {
                        return 0;
                    }
                    foundStrong = true;
                } else if (classifyAny == 1) {
                    if (!rtlDefault) {
                        return 1;
                    }
                    foundStrong = true;
                }
            }
            // Reaching this point with foundStrong set means only characters of the non-winning
            // direction were seen, so that direction is returned. With no strong character the
            // result is 2, undecided.
            return foundStrong ? rtlDefault ? 1 : 0 : 2;
        }
    }

    static final class DefaultTextDirectionHeuristic extends BaseTextDirectionHeuristic {
        private final boolean useRtlDefault;

        DefaultTextDirectionHeuristic(TextDirectionAlgorithm textDirectionAlgorithm, boolean useRtlDefault) {
            super(textDirectionAlgorithm);
            this.useRtlDefault = useRtlDefault;
        }

        @Override
        protected final boolean isRtlDefault() {
            return useRtlDefault;
        }
    }

    static final class FirstStrongTextDirectionHeuristic implements TextDirectionAlgorithm {
        static final FirstStrongTextDirectionHeuristic INSTANCE = new FirstStrongTextDirectionHeuristic();

        private FirstStrongTextDirectionHeuristic() {
        }

        @Override
        public final int resolveDirection(CharSequence text, int count) {
            int end = count + 0;
            int index = 0;
            int direction = 2;
            // Stops at the first strong character. Neutral characters such as digits and spaces
            // keep direction at 2, so "12 ab" returns 1 once the scan reaches the a.
            while (index < end && direction == 2) {
                direction = classifyFirstStrong(Character.getDirectionality(text.charAt(index)));
                index++;
            }
            return direction;
        }
    }

    static final class LocaleTextDirectionHeuristic extends BaseTextDirectionHeuristic {
        static final LocaleTextDirectionHeuristic INSTANCE = new LocaleTextDirectionHeuristic();

        LocaleTextDirectionHeuristic() {
            super(null);
        }

        @Override
        protected final boolean isRtlDefault() {
            // The default locale is read on each call, so a locale change takes effect without
            // rebuilding the constant.
            return LayoutDirectionUtils.getLayoutDirection(Locale.getDefault()) == 1;
        }
    }

    // Result codes: 0 is right-to-left, 1 is left-to-right, 2 is undecided.
    interface TextDirectionAlgorithm {
        int resolveDirection(CharSequence text, int count);
    }

    // Uses the algorithm's answer and falls back to the default direction when it is undecided.
    abstract static class BaseTextDirectionHeuristic implements CharMatcher {
        private final TextDirectionAlgorithm algorithm;

        BaseTextDirectionHeuristic(TextDirectionAlgorithm algorithm) {
            this.algorithm = algorithm;
        }

        @Override
        public final boolean isRtl(CharSequence text, int count) {
            // Requires non-null text and 0 <= count <= text.length(), so an algorithm can read
            // indexes up to count - 1 without its own bounds checks.
            if (text == null || count < 0 || text.length() - count < 0) {
                throw new IllegalArgumentException();
            }
            boolean rtl;
            if (algorithm == null) {
                rtl = isRtlDefault();
            } else {
                switch (algorithm.resolveDirection(text, count)) {
                    case 0:
                        rtl = true;
                        break;
                    case 1:
                        rtl = false;
                        break;
                    default:
                        rtl = isRtlDefault();
                        break;
                }
            }
            return rtl;
        }

        protected abstract boolean isRtlDefault();
    }

    /**
     * Only the plain classes count here: LEFT_TO_RIGHT (0) gives 1, and RIGHT_TO_LEFT (1) and
     * RIGHT_TO_LEFT_ARABIC (2) give 0. Embedding and override marks count as neutral.
     */
    static int classifyAny(int directionality) {
        switch (directionality) {
            case 0:
                return 1;
            case 1:
            case 2:
                return 0;
            default:
                return 2;
        }
    }

    /**
     * Unlike classifyAny, this also counts embedding and override marks: LRE (14) and LRO (15)
     * give 1, and RLE (16) and RLO (17) give 0.
     */
    static int classifyFirstStrong(int directionality) {
        switch (directionality) {
            case 0:
            case 14:
            case 15:
                return 1;
            case 1:
            case 2:
            case 16:
            case 17:
                return 0;
            default:
                return 2;
        }
    }
}
