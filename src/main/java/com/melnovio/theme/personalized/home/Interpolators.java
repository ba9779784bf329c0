/*
 * Shared animation interpolator instances, plus linear interpolation helpers for float and int
 * values.
 */
package com.melnovio.theme.personalized.home;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public final class Interpolators {
    public static final Interpolator LINEAR = new LinearInterpolator();
    public static final Interpolator EASE_OUT = new EaseOutInterpolator();
    public static final Interpolator SMOOTH = new SmoothInterpolator();
    public static final Interpolator EASE_OUT_ALT = new EaseOutInterpolator2();
    public static final Interpolator DECELERATE = new DecelerateInterpolator();

    /**
     * Returns value1 at v = 0 and value2 at v = 1. Values of v outside 0..1 extrapolate past
     * either end.
     */
    static float lerpFloat(float value1, float value2, float v) {
        return value1 + ((value2 - value1) * v);
    }

    public static int lerpInt(int value1, int value2, float v) {
        // The scaled difference is rounded to the nearest int, so lerpInt(0, 10, 0.25f) gives 0 +
        // round(2.5) = 3.
        return value1 + Math.round((value2 - value1) * v);
    }
}
