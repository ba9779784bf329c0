/*
 * Moves the floating ball window during the release animation, from the remove target back toward
 * the point where the ball left it.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class ReleaseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final int startX;
    final int dx;
    final int startY;
    final int dy;
    final FloatingBallDragLayout layout;

    ReleaseUpdateListener(FloatingBallDragLayout layout, int startX, int dx, int startY, int dy) {
        this.layout = layout;
        this.startX = startX;
        this.dx = dx;
        this.startY = startY;
        this.dy = dy;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        // Subtracting the delta reverses the attract path: startX 500 and dx 80 (500 - 420) give
        // 460 at fraction 0.5 and 420 at fraction 1.
        int newX = (int) (startX - dx * value);
        int newY = (int) (startY - dy * value);
        FloatingBallWindow.InstanceHolder.getInstance().moveTo(newX, newY);
    }
}
