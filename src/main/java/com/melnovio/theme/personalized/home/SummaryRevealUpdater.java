/*
 * Fades OptimalResultCard's resultText in while its vertical offset shrinks from the given
 * distance to zero, with both driven by one value from 0 to 1.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class SummaryRevealUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final OptimalResultCard owner;
    private final float slideDistance;

    SummaryRevealUpdater(OptimalResultCard owner, float slideDistance) {
        this.owner = owner;
        this.slideDistance = slideDistance;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        OptimalResultCard card = this.owner;
        float distance = this.slideDistance;
        float value = (Float) animation.getAnimatedValue();
        card.resultText.setAlpha(value);
        // Example: distance 70 px and value 0.4 give alpha 0.4 at an offset of (1 − 0.4) × 70 = 42
        // px; value 1 ends opaque at offset 0.
        card.resultText.setTranslationY((1.0f - value) * distance);
    }
}
