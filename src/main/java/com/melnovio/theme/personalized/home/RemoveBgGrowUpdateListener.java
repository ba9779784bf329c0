/*
 * Applies the animated value to removeBg's X and Y scale; during attraction it grows the target
 * from 1 to 1.5 over 160 ms.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class RemoveBgGrowUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatingBallDragLayout layout;

    RemoveBgGrowUpdateListener(FloatingBallDragLayout layout) {
        this.layout = layout;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float scale = (Float) valueAnimator.getAnimatedValue();
        layout.removeBg.setScaleX(scale);
        layout.removeBg.setScaleY(scale);
    }
}
