/*
 * Keeps the two result bars summing to barLength during an integer animation: the left bar gets
 * the animated width and the right bar gets the rest.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class BarWidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final WouldYouRatherCard card;

    BarWidthUpdateListener(WouldYouRatherCard card) {
        this.card = card;
    }

    @Override
    final public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an animator built with ValueAnimator.ofInt.
        Integer value = (Integer) animation.getAnimatedValue();
        WouldYouRatherCard.setViewWidth(card.leftBar, value);
        WouldYouRatherCard.setViewWidth(card.rightBar, card.barLength - value);
    }
}
