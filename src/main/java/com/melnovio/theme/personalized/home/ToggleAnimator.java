/*
 * Animates a float between 0 and endValue and can reverse while running. animateTo(1) heads toward
 * endValue, and any other state heads toward 0. Each reversal starts from the current value and
 * runs for the full duration minus the time already played. The end listener resets state to 0.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public final class ToggleAnimator {


    public ToggleAnimator(long duration, float endValue) {
        this.animator = AnimatorUtils.createValueAnimator(0.0F, endValue).setDuration(duration);
        this.duration = duration;
        this.startValue = 0.0F;
        this.endValue = endValue;
        this.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                // cancel() in animateTo also reaches this callback, which is why state is set
                // again right after the cancel.
                ToggleAnimator.this.state = 0;
            }
        });
    }

    private boolean firstRun = true;
    public ValueAnimator animator;
    public Object tag = null;

    private long duration;
    private float startValue;
    private float endValue;
    int state = 0;

    public final void animateTo(int state) {
        // Read before cancel(), while the play time still reflects the run in progress.
        long currentProgress = this.animator.getCurrentPlayTime();
        float newEndValue = state == 1 ? this.endValue : this.startValue;
        // Before the first run there is no animated value yet, so the start value is used.
        float currentValue = this.firstRun ? this.startValue : ((Float) this.animator.getAnimatedValue()).floatValue();
        this.animator.cancel();
        this.state = 0;
        this.state = state;
        // With a duration of 300 and 120 ms played, the new run lasts 180 ms.
        long targetProgress = this.duration - currentProgress;
        // The clamp keeps the duration between 0 and the full duration, so a play time beyond the
        // full duration gives 0.
        this.animator.setDuration(Math.max(0L, Math.min(targetProgress, this.duration)));
        this.animator.setFloatValues(new float[]{currentValue, newEndValue});
        this.animator.start();
        this.firstRun = false;
    }
}
