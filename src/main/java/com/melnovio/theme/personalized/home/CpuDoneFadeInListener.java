/*
 * Per-frame callback that sets scaleView's alpha and both scales to the Float value. Run with a
 * 0→1 animator, it grows the view from nothing while fading it in.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class CpuDoneFadeInListener implements ValueAnimator.AnimatorUpdateListener {
    private final CpuCoolerDoneCard card;

    CpuDoneFadeInListener(CpuCoolerDoneCard card) {
        this.card = card;
    }

    @Override public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        card.scaleView.setAlpha(value);
        card.scaleView.setScaleX(value);
        card.scaleView.setScaleY(value);
    }
}
