/*
 * Forwards each frame of a ValueAnimator to a horoscope Lottie view as its progress, so the
 * animator drives the animation.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

import com.melnovio.theme.personalized.home.horoscope.HoroscopeLottieAnimationView;

public final class HoroscopeLottieProgressListener implements ValueAnimator.AnimatorUpdateListener {
    private final HoroscopeLottieAnimationView view;

    public HoroscopeLottieProgressListener(HoroscopeLottieAnimationView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs the animator to produce Float values, such as one built with ofFloat;
        // other value types throw ClassCastException.
        view.setProgress((Float) valueAnimator.getAnimatedValue());
    }
}
