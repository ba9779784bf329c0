/*
 * On each frame of the reveal animator, sets the paint alpha and circle radius of
 * CircularRevealHelper from the animated fraction and invalidates its view.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

/**
 * Animation update listener for the content reveal animation.
 */
final class RevealUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final CircularRevealHelper reveal;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        final CircularRevealHelper reveal = this.reveal;
        final float fraction = animation.getAnimatedFraction();
        // Alpha rises twice as fast as the radius and is clamped: fraction 0.25 gives 127, and
        // from 0.5 onward it stays at 255.
        int alpha = (int) (fraction * 2 * 255);
        if (alpha > 255) {
            alpha = 255;
        }
        reveal.paint.setAlpha(alpha);
        reveal.currentRadius = fraction * reveal.maxRadius;
        reveal.view.invalidate();
    }

    RevealUpdateListener(final CircularRevealHelper circularRevealHelper) {
        this.reveal = circularRevealHelper;
    }
}
