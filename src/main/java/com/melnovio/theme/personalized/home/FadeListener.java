/*
 * Brackets the fade animation. On start it sets an 8 dp dot radius and a 3.5 dp offset, the values
 * FadeUpdateListener produces at fraction 0. On end it zeroes both and redraws, so no dot remains.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;

public final class FadeListener extends AnimatorEndListener {
    final ChimeRingAnimator owner;

    public FadeListener(ChimeRingAnimator ring) {
        this.owner = ring;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.owner.dotRadius = 8.0f * ChimeRingAnimator.scale;
        this.owner.dotOffset = 3.5f * ChimeRingAnimator.scale;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.owner.dotRadius = 0.0f;
        this.owner.dotOffset = 0.0f;
        this.owner.circleView.invalidate();
    }
}
