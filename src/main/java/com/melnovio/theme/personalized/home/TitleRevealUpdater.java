/*
 * Update listener that OptimalRevealTask attaches to its 700 ms reveal. It fades resultText in and
 * slides it from the given offset back to zero as the value goes from 0 to 1.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class TitleRevealUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final OptimalResultCard owner;
    private final float slideDistance;

    TitleRevealUpdater(OptimalResultCard owner, float slideDistance) {
        this.owner = owner;
        this.slideDistance = slideDistance;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        OptimalResultCard card = this.owner;
        float distance = this.slideDistance;
        float value = (Float) animation.getAnimatedValue();
        card.resultText.setAlpha(value);
        // Example: distance 70 px and value 0.5 give alpha 0.5 at an offset of (1 − 0.5) × 70 = 35
        // px.
        card.resultText.setTranslationY((1.0f - value) * distance);
    }
}
