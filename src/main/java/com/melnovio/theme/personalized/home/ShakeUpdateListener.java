package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Shakes a tile sideways by moving its left padding: the animated value runs 0 to 1000, giving two
 * swings of amplitude pixels each, and ends back at the base padding.
 */
final class ShakeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final float amplitude;
    private final View view;
    private final int paddingLeft;
    private final int basePaddingLeft;

    ShakeUpdateListener(float amplitude, View view, int paddingLeft, int basePaddingLeft) {
        this.amplitude = amplitude;
        this.view = view;
        this.paddingLeft = paddingLeft;
        this.basePaddingLeft = basePaddingLeft;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        int offset = (int) (amplitude * Math.sin(value / 1000.0 * 4 * Math.PI));
        int left = value == 1000 ? basePaddingLeft : paddingLeft + offset;
        view.setPadding(left, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }
}
