package com.melnovio.theme.personalized.home;

import android.view.animation.Interpolator;

/**
 * Makes Bezier-curve interpolators (PathInterpolatorImpl): cubic from two control points, or
 * quadratic from one.
 */
public final class Interpolators2 {

    private Interpolators2() {
    }

    public static Interpolator create(float x1, float y1, float x2, float y2) {
        return new PathInterpolatorImpl(x1, y1, x2, y2);
    }

    public static Interpolator create(float controlX, float controlY) {
        return new PathInterpolatorImpl(controlX, controlY);
    }
}
