package com.melnovio.theme.personalized.home;

import android.view.animation.Interpolator;

/**
 * Ease-out curve: fast at first, slowing to a stop (cubic, 1 - (1 - t)^3). Interpolators.EASE_OUT_ALT.
 */
public final class EaseOutInterpolator2 implements Interpolator {

    @Override
    public final float getInterpolation(float input) {
        float rest = 1.0f - input;
        return 1.0f - rest * rest * rest;
    }
}
