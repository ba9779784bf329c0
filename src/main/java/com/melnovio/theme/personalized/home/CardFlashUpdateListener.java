/*
 * Feeds each frame of a ValueAnimator into the flash view: the animated value, which must be an
 * Integer, becomes flashTop, and then a redraw is requested.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

import com.melnovio.theme.personalized.home.resultpage.CardOptimizedFlashView;

final class CardFlashUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final CardOptimizedFlashView view;

    CardFlashUpdateListener(CardOptimizedFlashView view) {
        this.view = view;
    }

    @Override public final void onAnimationUpdate(ValueAnimator animation) {
        view.flashTop = (Integer) animation.getAnimatedValue();
        view.invalidate();
    }
}
