/*
 * Animation listener tied to a CircleView that runs the Runnable given at construction once the
 * animation ends; a null Runnable makes the end callback do nothing.
 */
package com.melnovio.theme.personalized.home.cpucooler.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class CircleView$1 extends AnimatorListenerAdapter {

    final CircleView view;
    final Runnable runnable;

    public CircleView$1(CircleView circleView, Runnable runnable) {
        super();
        view = circleView;
        this.runnable = runnable;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
