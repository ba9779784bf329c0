package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Whole ring end: nothing of the ring stays drawn.
 */
public final class ChimeRingAnimator$7 extends AnimatorListenerAdapter {
    final ChimeRingAnimator model;

    public ChimeRingAnimator$7(ChimeRingAnimator model) {
        this.model = model;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ChimeRingAnimator model = this.model;
        model.centerRadius = 0f;
        model.dotRadius = 0f;
        model.sparkRadius = 0f;
        model.circleView.invalidate();
    }
}
