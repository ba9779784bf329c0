/*
 * Tells the horoscope layout's dismiss listener to release once a dismiss animation ends, and does
 * nothing when no listener is set.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.animation.Animator;

import com.melnovio.theme.personalized.home.AnimatorEndListener;

public final class DismissAnimatorEndListener extends AnimatorEndListener {
    private final ChooseHoroscopeLayout horoscopeLayout;

    public DismissAnimatorEndListener(ChooseHoroscopeLayout horoscopeLayout) {
        this.horoscopeLayout = horoscopeLayout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The listener is read when the animation ends, not when this object is built, so one set
        // later still receives the call.
        if (horoscopeLayout.dismissListener != null) {
            horoscopeLayout.dismissListener.release();
        }
    }
}
