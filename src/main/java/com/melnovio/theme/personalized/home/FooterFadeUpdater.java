/*
 * Applies each animated value, 0 to 1 from the CARD_VIEW branch of onEnterAnimation, as the alpha
 * of the battery card's footer view, fading it in.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class FooterFadeUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final BatteryDoneCard page;

    FooterFadeUpdater(BatteryDoneCard page) {
        this.page = page;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        BatteryDoneCard card = this.page;
        float alpha = (Float) animation.getAnimatedValue();
        card.footerView.setAlpha(alpha);
    }
}
