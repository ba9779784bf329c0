package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Sets the view's alpha to the animated value, which runs from 0 to 1, fading it in.
 */
final class FadeInUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    FadeInUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.setAlpha((Float) animation.getAnimatedValue());
    }
}
