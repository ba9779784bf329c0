/*
 * End listener that dismisses the battery card once the spark fade ends, unless the card's
 * activity is null or already finishing, in which case it does nothing.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;

final class FinishOnEndListener extends AnimatorEndListener {
    private final BatteryDoneCard card;

    FinishOnEndListener(BatteryDoneCard card) {
        this.card = card;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (card.activity == null || card.activity.isFinishing()) {
            return;
        }
        card.dismiss();
    }
}
