/*
 * Moves the floating ball window along a straight line during the attract animation, from where
 * the drag stood toward the remove target, through the singleton window's moveTo.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class AttractUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final int startX;
    final int dx;
    final int startY;
    final int dy;
    final FloatingBallDragLayout layout;

    AttractUpdateListener(FloatingBallDragLayout layout, int startX, int dx, int startY, int dy) {
        this.layout = layout;
        this.startX = startX;
        this.dx = dx;
        this.startY = startY;
        this.dy = dy;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        // Position is start plus delta times the animated fraction, truncated by the int cast:
        // startX 100, dx 40, fraction 0.5 gives 120, fraction 1 gives 140.
        int newX = (int) (startX + dx * value);
        int newY = (int) (startY + dy * value);
        FloatingBallWindow.InstanceHolder.getInstance().moveTo(newX, newY);
    }
}
