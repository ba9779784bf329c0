/*
 * Runnable that starts a HoroscopeLottieAnimationView's progress animator. It builds the animator
 * on the first run and reuses it afterwards, and it does nothing once the activity behind the
 * view's context is destroyed.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.horoscope.HoroscopeLottieAnimationView;

public final class DelayedLottieStarter implements Runnable {
    private final HoroscopeLottieAnimationView view;

    public DelayedLottieStarter(HoroscopeLottieAnimationView animationView) {
        view = animationView;
    }

    @Override
    public final void run() {
        HoroscopeLottieAnimationView animationView = view;
        if (!StatusBarUtils.isActivityDestroyed(StatusBarUtils.getActivity(animationView.getContext()))) {
            // The animator is stored on the view, so repeated runs restart the same animator
            // rather than creating another one each time.
            if (animationView.progressAnimator == null) {
                animationView.progressAnimator = animationView.createAnimator(0.25f, 1.0f, true);
            }
            animationView.progressAnimator.start();
        }
    }
}
