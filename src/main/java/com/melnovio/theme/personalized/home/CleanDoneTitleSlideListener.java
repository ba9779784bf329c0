package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class CleanDoneTitleSlideListener implements ValueAnimator.AnimatorUpdateListener {
    private final CleanDoneCard card;
    private final float slideDistance;

    CleanDoneTitleSlideListener(CleanDoneCard card, float slideDistance) {
        this.card = card;
        this.slideDistance = slideDistance;
    }

    @Override public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        card.titleText.setTranslationY(value * slideDistance);
    }
}
