/*
 * Mirrors SoftCurveInterpolator as f(x) = 1 - g(1 - x), so the curve runs backwards in time and
 * upside down.
 */
package com.melnovio.theme.personalized.home;

import android.animation.TimeInterpolator;

final class ReversedInterpolator implements TimeInterpolator {

    public  ReversedInterpolator() {
    }

    private SoftCurveInterpolator interpolator = new SoftCurveInterpolator();

    @Override
    public final float getInterpolation(float input) {
        // For example, if g(0.25) = 0.1, then input 0.75 gives 1 - 0.1 = 0.9.
        float realResult = this.interpolator.getInterpolation(1.0F - input);
        return 1.0F - realResult;
    }

}
