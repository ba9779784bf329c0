package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Second delayed step end: the sparks are gone.
 */
public final class ChimeRingAnimator$6 extends AnimatorListenerAdapter {
    final ChimeRingAnimator model;

    public ChimeRingAnimator$6(ChimeRingAnimator model) {
        this.model = model;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ChimeRingAnimator model = this.model;
        model.sparkRadius = 0f;
        model.circleView.invalidate();
    }
}
