package com.melnovio.theme.personalized.home;

public final class MathUtils {
    /**
     * Bounds value to the range [min, max]. For example, clamp(5, 0, 3) gives 3 and clamp(-1, 0, 3)
     * gives 0.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        return value > max ? max : value;
    }
}
