/*
 * Brackets the expand animation. On start it gives the dots a 6.5 dp radius (13 dp over two), the
 * size ExpandUpdateListener yields at fraction 0. On end it zeroes dot radius and offset and
 * redraws, so the dots disappear.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;

public final class ExpandListener extends AnimatorEndListener {
    final ChimeRingAnimator owner;

    public ExpandListener(ChimeRingAnimator ring) {
        this.owner = ring;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.owner.dotRadius = 13.0f * ChimeRingAnimator.scale / 2.0f;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.owner.dotRadius = 0.0f;
        this.owner.dotOffset = 0.0f;
        this.owner.circleView.invalidate();
    }
}
