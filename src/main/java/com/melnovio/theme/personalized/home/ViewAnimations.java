package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Shared interpolators and small view animations (fade/scale in and out, pulse, height expand).
 */
public final class ViewAnimations {

    public static final Interpolator linearInterpolator = new LinearInterpolator();
    public static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    public static final Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    public static final Interpolator ACCELERATE_DECELERATE = accelerateDecelerateInterpolator;
    /** Material standard curve. */
    public static final Interpolator standardInterpolator = Interpolators2.create(0.4f, 0f, 0.2f, 1f);
    public static final Interpolator DEFAULT_INTERPOLATOR = standardInterpolator;
    public static final Interpolator LINEAR_OUT_SLOW_IN = Interpolators2.create(0f, 0f, 0.2f, 1f);

    private ViewAnimations() {
    }

    public static ValueAnimator createValueAnimator(float... values) {
        return ValueAnimator.ofFloat(values);
    }

    public static ValueAnimator createFloatAnimator(float... values) {
        return ValueAnimator.ofFloat(values);
    }

    public static ObjectAnimator createObjectAnimator(Object target, String property, float... values) {
        return ObjectAnimator.ofFloat(target, property, values);
    }

    public static AnimatorSet newAnimatorSet() {
        return new AnimatorSet();
    }

    /** Runs the animation on a hardware layer of view, restoring the layer type at its end. */
    public static void setHardwareLayerDuring(Animator animator, final View view) {
        final int oldType = view.getLayerType();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setLayerType(oldType, null);
            }
        });
    }

    /** Scales and fades view in after delay ms; the animator is started. */
    public static Animator animateInWithDelay(View view, long delay) {
        view.setAlpha(0f);
        view.setScaleX(0.8f);
        view.setScaleY(0.8f);
        ObjectAnimator in = ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1f));
        in.setStartDelay(delay);
        in.setDuration(300L);
        in.setInterpolator(DEFAULT_INTERPOLATOR);
        in.start();
        return in;
    }

    /** Scales and fades view out; the animator is started. */
    public static Animator animateOut(View view) {
        ObjectAnimator out = ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofFloat(View.ALPHA, view.getAlpha(), 0f),
            PropertyValuesHolder.ofFloat(View.SCALE_X, view.getScaleX(), 0.8f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, view.getScaleY(), 0.8f));
        out.setDuration(200L);
        out.setInterpolator(accelerateInterpolator);
        out.start();
        return out;
    }

    /** Grows view briefly and back, twice; the animator is started. */
    public static Animator pulse(View view) {
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f));
        pulse.setDuration(400L);
        pulse.setRepeatCount(1);
        pulse.setInterpolator(accelerateDecelerateInterpolator);
        pulse.start();
        return pulse;
    }

    /** Animates view's height from 0 to height. */
    public static void expandHeight(final View view, int height) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(0, height);
        animator.addUpdateListener(a -> {
            params.height = (Integer) a.getAnimatedValue();
            view.setLayoutParams(params);
        });
        animator.setDuration(250L);
        animator.setInterpolator(DEFAULT_INTERPOLATOR);
        animator.start();
    }
}
