/*
 * Feeds each integer frame of an animator into the owning GradientFlashView's alpha and redraws
 * it. fadeOut attaches it to its 255-to-0 fade.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class AlphaUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {

    private final GradientFlashView owner;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        owner.alpha = (int) animation.getAnimatedValue();
        owner.invalidate();
    }

    AlphaUpdateListener2(final GradientFlashView owner) {
        this.owner = owner;
    }
}
