/*
 * At the start of the pulse animation, resets the ring to its start state. At the end, hides it by
 * zeroing ringRadius and redrawing.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;

public final class PulseListener extends AnimatorEndListener {
    final ChimeRingAnimator owner;

    public PulseListener(ChimeRingAnimator ring) {
        this.owner = ring;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.owner.ringRadius = this.owner.startRadius;
        this.owner.strokeOffset = 0.0f;
        // The width is set before ringRadius is halved. With a startRadius of 10 px, the stroke is
        // 10 px wide around radius 5, filling a disc from 0 to 10 px.
        this.owner.strokePaint.setStrokeWidth(this.owner.ringRadius - this.owner.strokeOffset);
        this.owner.ringRadius = (this.owner.ringRadius + this.owner.strokeOffset) / 2.0f;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.owner.ringRadius = 0.0f;
        this.owner.circleView.invalidate();
    }
}
