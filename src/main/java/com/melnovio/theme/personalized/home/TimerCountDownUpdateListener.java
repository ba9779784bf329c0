/*
 * Per-frame update for a countdown layout driven by a float animator counting seconds down. Each
 * frame it sets sweepAngle from the value and redraws. Above 3 seconds it writes the rounded-up
 * seconds into timeText. From 3 down, each new second starts a scale pulse on timeText and passes
 * that second to CountdownTextAnimatorListener.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import com.melnovio.theme.personalized.home.view.TimerCountDownRelativeLayout;
import com.melnovio.theme.personalized.home.view.CountdownTextAnimatorListener;

public final class TimerCountDownUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final TimerCountDownRelativeLayout layout;
    private final int duration;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        TimerCountDownRelativeLayout layout = this.layout;
        int duration = this.duration;
        float value = (float) animation.getAnimatedValue();
        // 1 - (duration - value) / duration equals value / duration, so the angle is the remaining
        // share of a full circle. Example: duration 10, value 2.5 gives 0.25 * 360 = 90.
        layout.sweepAngle = (int) ((1F - (duration - value) / duration) * 360);
        // ceil makes 2.3 count as 3, so a second is shown until the value reaches the whole number
        // below it.
        int seconds = (int) Math.ceil(value);
        if (seconds < 4) {
            // reservedValue holds the last second pulsed. Each second from 3 down then gets one
            // 400 ms pulse even though many frames share that second.
            if (seconds != layout.reservedValue) {
                // 记录当前秒数，避免重复动画
                layout.reservedValue = seconds;
                // Scale animation (1.0 -> 1.6 -> 1.0) for the time text.
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1F, 1.6F, 1F);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1F, 1.6F, 1F);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(layout.timeText, scaleX, scaleY);
                animator.setDuration(400);
                animator.addListener(new CountdownTextAnimatorListener(layout, seconds));
                animator.start();
            }
        } else {
            layout.timeText.setText(String.valueOf(seconds));
        }
        layout.invalidate();
    }

    public TimerCountDownUpdateListener(final TimerCountDownRelativeLayout layout, final int duration) {
        this.layout = layout;
        this.duration = duration;
    }
}
