/*
 * Sets the content view's vertical offset by linear interpolation on each frame.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class CpuDoneTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    private final CpuCoolerDoneCard card;
    private final float startY;
    private final float endY;

    CpuDoneTranslateListener(CpuCoolerDoneCard card, float startY, float endY) {
        this.card = card;
        this.startY = startY;
        this.endY = endY;
    }

    @Override public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // Value 0 gives endY and value 1 gives startY. E.g. with startY 300 and endY 0, value 0.5
        // places the view at 150.
        card.contentView.setTranslationY(endY + value * (startY - endY));
    }
}
