/*
 * Animator listener that writes a fixed count into a TimerCountDownRelativeLayout's timeText when
 * its animation starts.
 */
package com.melnovio.theme.personalized.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class CountdownTextAnimatorListener extends AnimatorListenerAdapter {
    final TimerCountDownRelativeLayout layout;
    final int count;

    public CountdownTextAnimatorListener(TimerCountDownRelativeLayout layout, int count) {
        this.layout = layout;
        this.count = count;
    }

    /**
     * The layout assigns timeText only through setTimeText, so setTimeText must be called before
     * this animation starts.
     */
    @Override
    public final void onAnimationStart(Animator animation) {
        // Set the corresponding count number text
        layout.timeText.setText(String.valueOf(count));
    }
}
