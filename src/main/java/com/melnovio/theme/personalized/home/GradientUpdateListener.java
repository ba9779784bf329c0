/*
 * Passes each float frame of an animator to GradientFlashView.updateGradient as touchX, along with
 * two values fixed when the listener is built.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

public final class GradientUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final GradientFlashView owner;
    private final float startX;
    private final int steps;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // startX goes in as updateGradient's width and steps as its miniRowWidth.
        owner.updateGradient(startX, (Float) animator.getAnimatedValue(), steps);
    }

    public GradientUpdateListener(final GradientFlashView owner, final float startX, final int steps) {
        this.owner = owner;
        this.startX = startX;
        this.steps = steps;
    }
}
