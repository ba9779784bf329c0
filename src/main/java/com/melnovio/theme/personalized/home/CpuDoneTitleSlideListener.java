/*
 * Moves the title to value × slideDistance on each frame. With the 0→1 animator from
 * onEnterAnimation, it slides from its resting place to the full distance.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class CpuDoneTitleSlideListener implements ValueAnimator.AnimatorUpdateListener {
    private final CpuCoolerDoneCard card;
    private final float slideDistance;

    CpuDoneTitleSlideListener(CpuCoolerDoneCard card, float slideDistance) {
        this.card = card;
        this.slideDistance = slideDistance;
    }

    @Override public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        card.titleText.setTranslationY(value * slideDistance);
    }
}
