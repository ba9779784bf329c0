/*
 * Lottie view that drives its progress through ValueAnimators. playIntro runs the first quarter of
 * the progress range and posts DelayedLottieStarter 1.5 s later, while playFull runs the whole
 * range. Each play method first cancels the intro, full and progress animators. The intro and full
 * animators are built on first use and then reused.
 */
package com.melnovio.theme.personalized.home.horoscope;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.airbnb.lottie.LottieAnimationView;
import com.melnovio.theme.personalized.home.DelayedLottieStarter;
import com.melnovio.theme.personalized.home.HoroscopeLottieProgressListener;

public class HoroscopeLottieAnimationView extends LottieAnimationView {

    private ValueAnimator introAnimator;
    private ValueAnimator fullAnimator;
    public ValueAnimator progressAnimator;

    public HoroscopeLottieAnimationView(Context context) {
        super(context);
    }

    public HoroscopeLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoroscopeLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void playIntro() {
        cancelAnimations();
        if (introAnimator == null) {
            introAnimator = createAnimator(0f, 0.25f, false);
        }
        introAnimator.start();
        postDelayed(new DelayedLottieStarter(this), 1500L);
    }

    public final void playFull() {
        cancelAnimations();
        if (fullAnimator == null) {
            fullAnimator = createAnimator(0f, 1f, false);
        }
        fullAnimator.start();
    }

    public final void cancelAnimations() {
        if (introAnimator != null) {
            introAnimator.cancel();
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (fullAnimator != null) {
            fullAnimator.cancel();
        }
    }

    public final ValueAnimator createAnimator(float from, float to, boolean loops) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        // Every frame's value goes to a HoroscopeLottieProgressListener bound to this view.
        animator.addUpdateListener(new HoroscopeLottieProgressListener(this));

        if (loops) {
            // Looping animators repeat 1000 times rather than indefinitely.
            animator.setRepeatCount(1000);
        }
        // Duration scales with the span of the range. For the intro, 6070 × 0.25 = 1517.5, which
        // is truncated to 1517 ms; the full 0 to 1 run takes 6070 ms.
        animator.setDuration((int) (6070 * (to - from)));
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }
}
