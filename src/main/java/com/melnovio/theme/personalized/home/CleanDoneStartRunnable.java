package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

/**
 * The clean-done intro: the title (or the shifted card) unfolds, the icons pulse, and the check
 * icon scales up; when it ends the card is dismissed into its result.
 */
final class CleanDoneStartRunnable implements Runnable {
    private final CleanDoneCard card;

    CleanDoneStartRunnable(CleanDoneCard card) {
        this.card = card;
    }

    @Override public final void run() {
        if (card.cardShifted) {
            CleanDoneCard.fadeInScale(card.cardView);
        } else {
            CleanDoneCard.fadeInScale(card.titleText);
        }
        CleanDoneCard.animatePulse(card.iconView, 0, 200, 400);
        CleanDoneCard.animatePulse(card.statusIcon, 150, 200, 400);

        ValueAnimator actionAnimator = ValueAnimator.ofFloat(0, 1f);
        actionAnimator.setDuration(360).setInterpolator(card.interpolator);
        actionAnimator.addUpdateListener(animation -> CleanDoneCard.applyAlphaScale(card.actionIcon, animation));
        actionAnimator.start();

        ValueAnimator checkAnimator = ValueAnimator.ofFloat(0, 1f);
        checkAnimator.setStartDelay(300);
        checkAnimator.setDuration(1400);
        checkAnimator.addUpdateListener(animation -> CleanDoneCard.applyScaleUp(card.checkIcon, animation));
        checkAnimator.addListener(new CleanDoneAnimationEndListener(card));
        checkAnimator.start();
    }
}
