/*
 * Fades in whichever text block the battery card shows: primaryText in compact mode and
 * contentLayout otherwise, matching the visibility chosen in onViewCreated; the hidden block's
 * alpha is left as is.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class PrimaryAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final BatteryDoneCard page;

    PrimaryAlphaUpdater(BatteryDoneCard page) {
        this.page = page;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        BatteryDoneCard card = this.page;
        float alpha = (Float) animation.getAnimatedValue();
        if (card.compactMode) {
            card.primaryText.setAlpha(alpha);
        } else {
            card.contentLayout.setAlpha(alpha);
        }
    }
}
