package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * A 0-to-1 animation run at a speed factor (0.9 plays 1000 ms in about 1111 ms), with its update
 * and end listeners set as fields before start.
 */
public final class ValueAnimatorHolder {
    public float speedFactor = 1f;
    public ValueAnimator.AnimatorUpdateListener onUpdate;
    public Animator.AnimatorListener onEnd;
    private ValueAnimator animator;

    public void start() {
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration((long) (1000 / speedFactor));
        animator.addUpdateListener(onUpdate);
        animator.addListener(onEnd);
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
