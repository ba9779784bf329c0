/*
 * On start, puts the ring back to a filled disc of startRadius and hides the dots. On end, zeroes
 * every ring and dot value and redraws, so ring and dots vanish. Unlike the other listeners, it
 * extends AnimatorListenerAdapter directly.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ResetListener extends AnimatorListenerAdapter {
    final ChimeRingAnimator owner;

    public ResetListener(ChimeRingAnimator ring) {
        this.owner = ring;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.owner.ringRadius = this.owner.startRadius;
        this.owner.strokeOffset = 0.0f;
        // Same midpoint step as PulseListener: the width equals startRadius and the radius becomes
        // half of it.
        this.owner.strokePaint.setStrokeWidth(this.owner.ringRadius - this.owner.strokeOffset);
        this.owner.ringRadius = (this.owner.ringRadius + this.owner.strokeOffset) / 2.0f;
        this.owner.dotRadius = 0.0f;
        this.owner.dotOffset = 0.0f;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.owner.ringRadius = 0.0f;
        this.owner.strokeOffset = 0.0f;
        this.owner.dotRadius = 0.0f;
        this.owner.dotOffset = 0.0f;
        this.owner.circleView.invalidate();
    }
}
