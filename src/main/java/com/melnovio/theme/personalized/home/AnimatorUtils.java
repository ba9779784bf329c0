/*
 * Builds property animators for views and keeps a registry of the running ones so they can be
 * stopped together. The creation helpers attach a shared listener that adds an animator to a weak
 * map when it starts and removes it on end or cancel, which lets cancelAll stop every tracked
 * animator. Animators made directly with ObjectAnimator.ofFloat or ValueAnimator.ofInt skip this
 * listener and are not tracked. Interpolators and the short animation time are read from app
 * resources at class load, so the application context must be available before the class is first
 * used.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import java.util.HashSet;
import java.util.WeakHashMap;

public final class AnimatorUtils {

    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();
    public static final TimeInterpolator overshootInterpolator = new OvershootInterpolator();
    public static final TimeInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    public static final TimeInterpolator standardInterpolator = AnimationUtils.loadInterpolator(AppContext.getAppContext(), R.interpolator.a);
    public static final TimeInterpolator decelerateInterpolator = AnimationUtils.loadInterpolator(AppContext.getAppContext(), R.interpolator.e);
    public static final TimeInterpolator accelerateInterpolator = AnimationUtils.loadInterpolator(AppContext.getAppContext(), R.interpolator.d);
    public static final TimeInterpolator fastOutSlowInInterpolator = AnimationUtils.loadInterpolator(AppContext.getAppContext(), R.interpolator.f);
    public static final TimeInterpolator linearOutSlowInInterpolator = AnimationUtils.loadInterpolator(AppContext.getAppContext(), R.interpolator.c);

    /**
     * Only the keys matter, and the values are always null; weak keys let an animator that is no
     * longer referenced elsewhere drop out even if its end callback never ran.
     */
    private static WeakHashMap<Animator, Object> runningAnimators = new WeakHashMap<>();
    private static Animator.AnimatorListener cleanupListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            runningAnimators.put(animator, null);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            runningAnimators.remove(animator);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            runningAnimators.remove(animator);
        }
    };

    private static long shortAnimTime = AppContext.getAppContext().getResources().getInteger(android.R.integer.config_shortAnimTime);

    public static long getShortAnimTime() {
        return shortAnimTime;
    }

    /**
     * Does not start the animator, so the caller must start it. The delay is the index times 85
     * ms, so index 3 waits 255 ms, and the view is made visible only when the animation begins, so
     * it stays at alpha 0 and scale 0 during the delay.
     */
    public static Animator animateInWithDelay(View v, int delay) {
        v.setAlpha(0f);
        v.setScaleX(0f);
        v.setScaleY(0f);

        ObjectAnimator anim = createObjectAnimator(
                v,
                PropertyValuesHolder.ofFloat("alpha", 1f),
                PropertyValuesHolder.ofFloat("scaleX", 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f));
        anim.setDuration(450);
        anim.setStartDelay(delay * 85);
        anim.setInterpolator(createOvershootInterpolator(false));
        anim.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                v.setVisibility(View.VISIBLE);
            }
        });
        return anim;
    }

    /**
     * Reverses animateInWithDelay, going from full alpha and scale to zero over 450 ms with no
     * delay and no change to visibility; the caller starts it.
     */
    public static Animator animateOut(View v) {
        v.setAlpha(1f);
        v.setScaleX(1f);
        v.setScaleY(1f);
        ObjectAnimator anim = createObjectAnimator(
                v,
                PropertyValuesHolder.ofFloat("alpha", 0f),
                PropertyValuesHolder.ofFloat("scaleX", 0f),
                PropertyValuesHolder.ofFloat("scaleY", 0f));
        anim.setDuration(450);
        anim.setInterpolator(createOvershootInterpolator(true));
        return anim;
    }

    /**
     * The reversed curve mirrors the overshoot in time and value as 1 − o(1 − t), so it still maps
     * 0 to 0 and 1 to 1 but dips briefly below 0 near the start; in animateOut this makes the view
     * swell slightly past full size before shrinking.
     */
    private static TimeInterpolator createOvershootInterpolator(boolean reverse) {
        final TimeInterpolator overshoot = new OvershootInterpolator(1.3f);
        if (reverse) {
            return new TimeInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    return 1f - overshoot.getInterpolation(1f - input);
                }
            };
        } else {
            return overshoot;
        }
    }

    /**
     * Scales the view up to 1.2 on both axes for 200 ms, then back to 1 for 200 ms, 400 ms in all;
     * only the set carries the tracking listener, and it is returned unstarted.
     */
    public static Animator pulse(View view) {
        AnimatorSet pulse = newAnimatorSet();

        Animator outScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f);
        outScaleX.setDuration(200);
        Animator outScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f);
        outScaleY.setDuration(200);

        Animator inScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f);
        inScaleX.setDuration(200);
        Animator inScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f);
        inScaleY.setDuration(200);

        pulse.play(outScaleX).with(outScaleY);
        pulse.play(inScaleX).with(inScaleY).after(outScaleX);

        return pulse;
    }

    /**
     * Puts each view on a hardware layer while the animation runs and returns it to no layer in
     * onAnimationEnd, which the framework also calls after a cancel.
     */
    public static void setHardwareLayerDuring(Animator anim, final View... views) {
        anim.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (View v : views) {
                    v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (View v : views) {
                    v.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        });
    }

    public static void trackAnimator(Animator animator) {
        animator.addListener(cleanupListener);
    }

    /**
     * Iterates over a copy because cancelling fires onAnimationCancel, which removes the animator
     * from the map and would otherwise break the iteration; the explicit remove also drops entries
     * whose animator is not running, without cancelling them.
     */
    public static void cancelAll() {
        for (Animator anim : new HashSet<>(runningAnimators.keySet())) {
            if (anim.isRunning()) {
                anim.cancel();
            }
            runningAnimators.remove(anim);
        }
    }

    public static AnimatorSet newAnimatorSet() {
        AnimatorSet set = new AnimatorSet();
        set.addListener(cleanupListener);
        return set;
    }

    /**
     * Same as createValueAnimator, so the animator is tracked once it starts.
     */
    public static ValueAnimator createFloatAnimator(float... values) {
        return createValueAnimator(values);
    }

    /**
     * Creates a ValueAnimator that allows the tracking/canceling of this animation.
     */
    public static ValueAnimator createValueAnimator(float... values) {
        ValueAnimator animator = new ValueAnimator();
        animator.setFloatValues(values);
        animator.addListener(cleanupListener);
        return animator;
    }

    /**
     * Creates an ObjectAnimator that allows the tracking/canceling of this animation.
     */
    public static ObjectAnimator createObjectAnimator(View v, String propertyName, float... values) {
        ObjectAnimator animator = new ObjectAnimator();
        animator.setTarget(v);
        animator.setPropertyName(propertyName);
        animator.setFloatValues(values);
        animator.addListener(cleanupListener);
        new AnimatorViewHelper(animator, v);
        return animator;
    }

    /**
     * Creates an ObjectAnimator that allows the tracking/canceling of this animation.
     */
    public static ObjectAnimator createObjectAnimator(View v, PropertyValuesHolder... values) {
        ObjectAnimator animator = new ObjectAnimator();
        animator.setTarget(v);
        animator.setValues(values);
        animator.addListener(cleanupListener);
        new AnimatorViewHelper(animator, v);
        return animator;
    }

    /**
     * Creates an ObjectAnimator that allows the tracking/canceling of this animation.
     */
    public static ObjectAnimator createObjectAnimator(Object target, final View v, PropertyValuesHolder... values) {
        ObjectAnimator animator = new ObjectAnimator();
        animator.setTarget(target);
        animator.setValues(values);
        animator.addListener(cleanupListener);
        new AnimatorViewHelper(animator, v);
        return animator;
    }

    /**
     * Animates layout height from 0 to h over 240 ms, requesting a layout on each frame; the
     * height is zeroed before the view is made visible so it does not first appear at full size.
     * The animator starts at once and is not tracked, so cancelAll does not stop it.
     */
    public static void expandHeight(final View v, int h) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        ValueAnimator a = ValueAnimator.ofInt(0, h);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        a.setDuration(240);
        a.start();
    }

    /**
     * Starts a 980 ms fade from transparent to opaque at once; like fadeOut, which takes 630 ms,
     * it is not tracked by cancelAll.
     */
    public static void fadeIn(View v) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
        animator.setDuration(980);
        animator.start();
    }

    public static void fadeOut(View v) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
        animator.setDuration(630);
        animator.start();
    }
}
