/*
 * Listens to the release AnimatorSet; when it ends, the drag layout is marked not attracted and
 * removeBg returns to scale 1.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ReleaseAnimatorListener extends AnimatorListenerAdapter {
    final FloatingBallDragLayout layout;

    ReleaseAnimatorListener(FloatingBallDragLayout layout) {
        this.layout = layout;
    }

    public final void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
    }

    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        layout.attracted = false;
        // Sets scale 1 directly, so the target rests at full size whatever value the last scale
        // update left.
        layout.removeBg.setScaleX(1.0f);
        layout.removeBg.setScaleY(1.0f);
    }
}
