/*
 * Per-frame callback that copies the Float animator value into the CPU card's footer alpha. The
 * card drives it from 0 to 1 in its card-view style.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class CpuDoneFooterAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    private final CpuCoolerDoneCard card;

    CpuDoneFooterAlphaListener(CpuCoolerDoneCard card) {
        this.card = card;
    }

    @Override public final void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        card.footerView.setAlpha(alpha);
    }
}
