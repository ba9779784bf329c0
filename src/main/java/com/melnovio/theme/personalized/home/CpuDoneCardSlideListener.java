/*
 * Moves the temperature card to value × slideDistance on each frame. With the 0→1 animator from
 * onEnterAnimation, it slides from its resting place to the full distance.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class CpuDoneCardSlideListener implements ValueAnimator.AnimatorUpdateListener {
    private final CpuCoolerDoneCard card;
    private final float slideDistance;

    CpuDoneCardSlideListener(CpuCoolerDoneCard card, float slideDistance) {
        this.card = card;
        this.slideDistance = slideDistance;
    }

    @Override public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        card.tempCardView.setTranslationY(value * slideDistance);
    }
}
