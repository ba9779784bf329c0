package com.melnovio.theme.personalized.home;

import android.view.animation.Interpolator;

/**
 * Smooth curve: slow at both ends (smoothstep, t^2 (3 - 2t)). Interpolators.SMOOTH.
 */
public final class SmoothInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float input) {
        return input * input * (3.0f - 2.0f * input);
    }
}
