/*
 * Applies each integer value of a width animation as the target view's layout width.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.view.View;

final class ViewWidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final WouldYouRatherCard card;
    private final View target;

    ViewWidthUpdateListener(WouldYouRatherCard card, View target) {
        this.card = card;
        this.target = target;
    }

    @Override
    final public void onAnimationUpdate(ValueAnimator animation) {
        WouldYouRatherCard.setViewWidth(target, (Integer) animation.getAnimatedValue());
    }
}
