/*
 * Builds a lookup from rating type constants to small case numbers once, when the class loads.
 */
package com.melnovio.theme.personalized.home;

/**
 * Maps rating types to switch case indices.
 */
public final class RatingTypeMap {
    /**
     * Each index is a constant minus 1, so the constants are treated as 1-based; for example,
     * TYPE_THREE's slot holds 1, and slots that are never assigned stay 0.
     */
    public static final int[] RATING_TYPE_ORDINALS = new int[HoroscopeTypeConstants.getValues().length];

    static {
        // Each assignment has its own guard, so a missing constant leaves only its own slot at 0
        // and the rest are still filled.
        try {
            RATING_TYPE_ORDINALS[HoroscopeTypeConstants.TYPE_THREE - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            RATING_TYPE_ORDINALS[HoroscopeTypeConstants.TYPE_FOUR - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            RATING_TYPE_ORDINALS[HoroscopeTypeConstants.TYPE_ONE - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            RATING_TYPE_ORDINALS[HoroscopeTypeConstants.TYPE_TWO - 1] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
