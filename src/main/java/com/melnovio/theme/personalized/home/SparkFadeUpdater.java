/*
 * Drives the spark icon's entrance from one value that runs from the slide distance down to 0,
 * using it directly as the offset and, scaled by that distance, as the alpha.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class SparkFadeUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final BatteryDoneCard page;
    private final int slideDistance;

    SparkFadeUpdater(BatteryDoneCard page, int slideDistance) {
        this.page = page;
        this.slideDistance = slideDistance;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        BatteryDoneCard card = this.page;
        int distance = this.slideDistance;
        float value = (Float) animation.getAnimatedValue();
        // Example: with distance 30 px, value 15 gives alpha 0.5 at offset 15, and value 0 ends
        // fully opaque in place; distance must not be zero.
        card.sparkIcon.setAlpha(1.0f - value / distance);
        card.sparkIcon.setTranslationY(value);
    }
}
