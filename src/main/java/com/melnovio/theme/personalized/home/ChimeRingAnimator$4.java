package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * First delayed step start: the sparks become opaque.
 */
public final class ChimeRingAnimator$4 extends AnimatorListenerAdapter {
    final ChimeRingAnimator model;

    public ChimeRingAnimator$4(ChimeRingAnimator model) {
        this.model = model;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        ChimeRingAnimator model = this.model;
        model.sparkPaint.setAlpha(255);
        model.circleView.invalidate();
    }
}
