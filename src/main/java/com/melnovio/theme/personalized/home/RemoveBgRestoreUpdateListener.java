/*
 * Applies the animated value to removeBg's X and Y scale; during release it returns the target
 * from 0.95 to 1.0 after a 160 ms delay.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class RemoveBgRestoreUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatingBallDragLayout layout;

    RemoveBgRestoreUpdateListener(FloatingBallDragLayout layout) {
        this.layout = layout;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float scale = (Float) valueAnimator.getAnimatedValue();
        layout.removeBg.setScaleX(scale);
        layout.removeBg.setScaleY(scale);
    }
}
