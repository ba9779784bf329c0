/*
 * Update listener that moves the result card's placeholderView vertically by the animated fraction
 * times a fixed distance, reaching that card through its SlideOutListener.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class CountSlideUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final SlideOutListener parent;
    private final float slideDistance;

    CountSlideUpdater(SlideOutListener parent, float slideDistance) {
        this.parent = parent;
        this.slideDistance = slideDistance;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        SlideOutListener listener = this.parent;
        float distance = this.slideDistance;
        float value = (Float) animation.getAnimatedValue();
        // Example: value 0.5 and distance 40 px put the placeholder 20 px down; a negative
        // distance moves it up.
        listener.resultCard.placeholderView.setTranslationY(value * distance);
    }
}
