/*
 * Computes each frame of the pulse. Polynomials of the animated fraction set the ring's outer
 * edge, its inner edge and the stroke alpha. The band between the edges is drawn as one stroke
 * centred on its midpoint, then circleView is redrawn.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

public final class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ChimeRingAnimator owner;

    public PulseUpdateListener(ChimeRingAnimator ring) {
        this.owner = ring;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();
        float squared = fraction * fraction;
        float cubed = fraction * squared;
        float fourth = fraction * cubed;
        float fifth = fraction * fourth;
        float sixth = fraction * fifth;
        // Runs from 0.001 at fraction 0 to about 0.9992 at fraction 1, so the outer edge moves
        // from startRadius to nearly endRadius.
        float ringControl = -13.8396f * sixth
                + 31.8981f * fifth
                - 16.2316f * fourth
                - 9.6884f * cubed
                + 8.1863f * squared
                + 0.6734f * fraction + 0.001f;
        ChimeRingAnimator ring = this.owner;
        float start = this.owner.startRadius + ringControl * (this.owner.endRadius - this.owner.startRadius);
        ring.ringRadius = start;

        // For the first third the inner edge stays at 0, so the ring is a filled disc. After that
        // it rises to about 1.0021 × endRadius at fraction 1, closing the band.
        if (fraction <= 0.3333333333333333) {
            this.owner.strokeOffset = 0.0f;
        } else {
            float strokeControl = -4.9872f * sixth
                    + 17.8262f * fifth
                    - 31.0081f * fourth
                    + 26.5328f * cubed
                    - 8.075f * squared
                    + 0.7153f * fraction - 0.0019f;
            this.owner.strokeOffset = strokeControl * this.owner.endRadius;
        }

        // Starts near 0 (0.0006) and ends near 0 (0.0042, alpha 1), so the ring fades in and back
        // out.
        float alphaControl = fraction * 1.1441f
                + (squared * 9.4085f + (fourth * 165.2603f + (sixth * 74.0563f - fifth * 187.3716f) - cubed * 62.494f))
                + 0.0006f;
        float alpha = alphaControl < 0.0f ? 0.0f : alphaControl;
        float alphaClamped = alpha > 1.0f ? 1.0f : alpha;
        this.owner.strokePaint.setAlpha((int) (alphaClamped * 255.0f));
        // The width must come from the outer radius before ringRadius is overwritten with the
        // midpoint.
        this.owner.strokePaint.setStrokeWidth(this.owner.ringRadius - this.owner.strokeOffset);
        this.owner.ringRadius = (this.owner.ringRadius + this.owner.strokeOffset) / 2.0f;
        this.owner.circleView.invalidate();
    }
}
