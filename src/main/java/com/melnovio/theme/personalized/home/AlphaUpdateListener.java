/*
 * Forwards each frame of an int ValueAnimator to the holder's setCardHeight, so the animator
 * drives the card height.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final BaseGameHolder page;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast fails unless the animator produces Integer values, as one built with
        // ValueAnimator.ofInt does.
        this.page.setCardHeight(((Integer) animation.getAnimatedValue()).intValue());
    }

    AlphaUpdateListener(BaseGameHolder playPage) {
        this.page = playPage;
    }
}
