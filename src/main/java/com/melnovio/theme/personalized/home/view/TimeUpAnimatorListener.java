/*
 * Animator listener that tells the layout's OnTimeUpListener, if one is set, that its animation
 * has ended.
 */
package com.melnovio.theme.personalized.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class TimeUpAnimatorListener extends AnimatorListenerAdapter {
    final TimerCountDownRelativeLayout layout;

    public TimeUpAnimatorListener(TimerCountDownRelativeLayout view) {
        this.layout = view;
    }

    /**
     * Android also calls this after onAnimationCancel, so a cancelled animation reports time up
     * too.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        if (layout.timeUpListener != null) {
            layout.timeUpListener.onTimeUp();
        }
    }
}
