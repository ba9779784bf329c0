/*
 * A damped sine that rises from 0 to near 1: at input 0 the sine is sin(−π/2) = −1, giving 0, and
 * the decay 2^(−15·input) flattens it toward 1.
 */
package com.melnovio.theme.personalized.home;

import android.animation.TimeInterpolator;

public final class ElasticInterpolator implements TimeInterpolator {
    float period;

    public ElasticInterpolator(float period) {
        this.period = period;
    }

    @Override
    public final float getInterpolation(float input) {
        return (float) (Math.pow(2, -15 * input) * Math.sin((input - period / 4) * 2 * Math.PI / period) + 1);
    }
}
