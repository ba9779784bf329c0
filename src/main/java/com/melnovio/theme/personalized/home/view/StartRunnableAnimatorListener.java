/*
 * Animator listener that runs a supplied Runnable when its animation starts, not when it ends.
 */
package com.melnovio.theme.personalized.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class StartRunnableAnimatorListener extends AnimatorListenerAdapter {
    final TimerCountDownRelativeLayout layout;
    final Runnable runnable;

    public StartRunnableAnimatorListener(TimerCountDownRelativeLayout layout, Runnable runnable) {
        this.layout = layout;
        this.runnable = runnable;
    }

    /**
     * A null runnable makes this a no-op, so callers may pass null when nothing needs to run.
     */
    @Override
    public final void onAnimationStart(Animator animation) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
