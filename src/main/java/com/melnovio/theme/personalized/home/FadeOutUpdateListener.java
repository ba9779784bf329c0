package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Sets the view's alpha to the animated value, which runs from 1 to 0, fading it out.
 */
final class FadeOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    FadeOutUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.setAlpha((Float) animation.getAnimatedValue());
    }
}
