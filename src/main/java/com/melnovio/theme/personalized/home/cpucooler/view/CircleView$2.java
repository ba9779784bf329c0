/*
 * Animation listener tied to a CircleView whose end callback runs its stored Runnable only when it
 * is non-null, and the constructor always stores null.
 */
package com.melnovio.theme.personalized.home.cpucooler.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class CircleView$2 extends AnimatorListenerAdapter {

    final CircleView view;
    final Runnable runnable;

    public CircleView$2(CircleView circleView) {
        super();
        view = circleView;
        runnable = null;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
