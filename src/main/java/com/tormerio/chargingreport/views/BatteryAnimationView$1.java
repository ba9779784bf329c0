package com.tormerio.chargingreport.views;

import android.animation.ValueAnimator;

/**
 * Moves the battery fill to the animated percent and redraws it.
 */
public final class BatteryAnimationView$1 implements ValueAnimator.AnimatorUpdateListener {
    private final BatteryAnimationView view;

    public BatteryAnimationView$1(BatteryAnimationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.percent = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
