/*
 * Update listener that moves both the primary and the secondary icon of the SlideOutListener's
 * result card by the animated fraction times one shared distance, so the two stay aligned.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class IconSlideUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final SlideOutListener parent;
    private final float slideDistance;

    IconSlideUpdater(SlideOutListener parent, float slideDistance) {
        this.parent = parent;
        this.slideDistance = slideDistance;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        SlideOutListener listener = this.parent;
        float distance = this.slideDistance;
        float value = (Float) animation.getAnimatedValue();
        // Example: value 0.25 with distance 80 px shifts both icons 20 px.
        listener.resultCard.primaryIcon.setTranslationY(distance * value);
        listener.resultCard.secondaryIcon.setTranslationY(value * distance);
    }
}
