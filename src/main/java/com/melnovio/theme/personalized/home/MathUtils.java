package com.melnovio.theme.personalized.home;

public final class MathUtils {
    /**
     * Bounds i to the range [i2, i3]. For example, clamp(5, 0, 3) gives 3 and clamp(-1, 0, 3)
     * gives 0.
     */
    public static int clamp(int i, int i2, int i3) {
        if (i < i2) {
            return i2;
        }
        return i > i3 ? i3 : i;
    }
}
