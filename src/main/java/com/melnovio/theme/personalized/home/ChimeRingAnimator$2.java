package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Main ring start: the circle and the dots become opaque.
 */
public final class ChimeRingAnimator$2 extends AnimatorListenerAdapter {
    final ChimeRingAnimator model;

    public ChimeRingAnimator$2(ChimeRingAnimator model) {
        this.model = model;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        ChimeRingAnimator model = this.model;
        model.centerPaint.setAlpha(255);
        model.dotPaint.setAlpha(255);
        model.circleView.invalidate();
    }
}
