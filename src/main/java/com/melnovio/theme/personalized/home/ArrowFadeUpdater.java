/*
 * Animation update listener that copies each animated float of a ValueAnimator straight into the
 * alpha of the owning OptimalResultCard's arrow icon.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class ArrowFadeUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final OptimalResultCard owner;

    ArrowFadeUpdater(OptimalResultCard owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        OptimalResultCard card = this.owner;
        // The cast assumes the animator was built with ofFloat; an int-valued animator would throw
        // ClassCastException here.
        float value = (Float) animation.getAnimatedValue();
        card.arrowIcon.setAlpha(value);
    }
}
