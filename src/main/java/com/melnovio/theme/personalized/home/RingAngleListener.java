/*
 * Sets a CircleView's sweep angle to 360 degrees times the animated fraction, so 0.25 gives 90,
 * then invalidates the view so the arc redraws.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

import com.melnovio.theme.personalized.home.cpucooler.view.CircleView;

public final class RingAngleListener implements ValueAnimator.AnimatorUpdateListener {
    private final CircleView view;

    public RingAngleListener(CircleView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.sweepAngle = 360 * animation.getAnimatedFraction();
        view.invalidate();
    }
}
