/*
 * Forwards each frame of an int ValueAnimator to the holder's setBottomHeight; the Integer cast
 * throws for animators that produce other value types.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class IntAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final BaseGameHolder page;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.page.setBottomHeight(((Integer) animation.getAnimatedValue()).intValue());
    }

    IntAnimationListener(BaseGameHolder playPage) {
        this.page = playPage;
    }
}
