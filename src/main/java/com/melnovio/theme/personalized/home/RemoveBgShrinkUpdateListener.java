/*
 * Applies the animated value to removeBg's X and Y scale; during release it shrinks the target
 * from 1.4 to 0.95 over 160 ms.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class RemoveBgShrinkUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatingBallDragLayout layout;

    RemoveBgShrinkUpdateListener(FloatingBallDragLayout layout) {
        this.layout = layout;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float scale = (Float) valueAnimator.getAnimatedValue();
        layout.removeBg.setScaleX(scale);
        layout.removeBg.setScaleY(scale);
    }
}
