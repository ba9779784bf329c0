/*
 * Copies each integer frame of an animator into the layout's sweepAngle field, then invalidates
 * the layout so the next draw uses the new angle.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

import com.melnovio.theme.personalized.home.view.TimerCountDownRelativeLayout;

public final class CountDownAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    private final TimerCountDownRelativeLayout layout;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes an integer animator. A float animator would throw ClassCastException
        // here.
        layout.sweepAngle = (int) animation.getAnimatedValue();
        layout.invalidate();
    }

    public CountDownAlphaListener(final TimerCountDownRelativeLayout layout) {
        this.layout = layout;
    }
}
