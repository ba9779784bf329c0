/*
 * Listens to the AnimatorSet that pulls the ball onto the remove target. It keeps the drag layout
 * and passes cancel and end straight to the adapter, adding nothing.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AttractAnimatorListener extends AnimatorListenerAdapter {
    final FloatingBallDragLayout layout;

    AttractAnimatorListener(FloatingBallDragLayout layout) {
        this.layout = layout;
    }

    public final void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
    }

    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
    }
}
