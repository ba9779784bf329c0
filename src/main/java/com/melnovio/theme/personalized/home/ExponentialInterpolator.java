/*
 * Mirrors the curve 1 − base^(−x), scaled by normalizer so it spans 0 to 1; with base 100, input 0
 * gives 1 − 0.99 × (1/0.99) = 0 and input 1 gives 1.
 */
package com.melnovio.theme.personalized.home;

import android.animation.TimeInterpolator;

public class ExponentialInterpolator implements TimeInterpolator {
    int base = 100, offset = 0;
    final float normalizer;

    private static float exponentialCurve(final float input, final int base, final int offset) {
        return (float) -Math.pow(base, -input) + 1 + offset * input;
    }

    {
        normalizer = 1.0f / exponentialCurve(1, base, offset);
    }

    @Override
    public float getInterpolation(float input) {
        return 1.0f - exponentialCurve(1.0f - input, base, offset) * normalizer;
    }
}
