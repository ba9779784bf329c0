package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

import com.melnovio.theme.personalized.home.desktoptips.content.RaceLampNumTextView;

/**
 * Writes each animated weight into the number view as a percentage, e.g. 62 as "62%".
 */
public final class WeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final RaceLampNumTextView view;

    public WeightAnimatorListener(RaceLampNumTextView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.setText(animation.getAnimatedValue() + "%");
    }
}
