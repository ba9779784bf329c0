/*
 * On each frame of the fade animation, shrinks the dot radius and offset linearly to zero and
 * fades the fill and highlight paints, then redraws circleView.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

public final class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ChimeRingAnimator owner;

    public FadeUpdateListener(ChimeRingAnimator ring) {
        this.owner = ring;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();
        this.owner.dotRadius = (8.0f * ChimeRingAnimator.scale) * (1.0f - fraction);
        this.owner.dotOffset = (3.5f * ChimeRingAnimator.scale) * (1.0f - fraction);

        // Falls linearly from 1.0019 at fraction 0, clamped to 1 (alpha 255), to 0.0081 (alpha 2)
        // at fraction 1. The two clamps keep it within 0..1.
        float alpha = (-0.9938f * fraction) + 1.0019f;
        float clamped = alpha > 1.0f ? 1.0f : alpha;
        float finalAlpha = clamped < 0.0f ? 0.0f : clamped;
        this.owner.fillPaint.setAlpha((int) (255.0f * finalAlpha));
        this.owner.highlightPaint.setAlpha((int) (255.0f * finalAlpha));
        this.owner.circleView.invalidate();
    }
}
