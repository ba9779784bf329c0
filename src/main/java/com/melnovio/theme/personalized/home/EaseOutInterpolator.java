package com.melnovio.theme.personalized.home;

import android.view.animation.Interpolator;

/**
 * Ease-out curve: fast at first, slowing to a stop (quadratic, 1 - (1 - t)^2). Interpolators.EASE_OUT.
 */
public final class EaseOutInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float input) {
        float rest = 1.0f - input;
        return 1.0f - rest * rest;
    }
}
