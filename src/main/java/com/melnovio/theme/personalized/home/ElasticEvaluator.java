/*
 * Returns a damped sine around 1 as a Float, ignoring the start and end values; with the
 * initializer's decay 5, amplitude 1/3 and phase 0.25, fraction 0 gives sin(0) and so exactly 1.
 */
package com.melnovio.theme.personalized.home;

import android.animation.TypeEvaluator;

public final class ElasticEvaluator implements TypeEvaluator {
    private float decay = 15;
    private float amplitude = 1;
    private float period = 0.4f;
    private float phase;

    {
        decay = 5;
        amplitude = 1 / 3f;
        phase = 0.25f;
    }

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        return (float) (Math.pow(2, -1f * decay * fraction) * Math.sin(Math.PI * ((fraction - period / 4f) * 2f) / period + phase * Math.PI * 2f) * amplitude + 1.f);
    }
}
