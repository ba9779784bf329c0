/*
 * Applies the animated value to removeBg's X and Y scale; during attraction it settles the target
 * from 1.5 to 1.4 after a 160 ms delay.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class RemoveBgSettleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatingBallDragLayout layout;

    RemoveBgSettleUpdateListener(FloatingBallDragLayout layout) {
        this.layout = layout;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float scale = (Float) valueAnimator.getAnimatedValue();
        layout.removeBg.setScaleX(scale);
        layout.removeBg.setScaleY(scale);
    }
}
