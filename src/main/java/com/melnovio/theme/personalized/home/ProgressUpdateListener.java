/*
 * Maps an animator's fraction onto a slice of the owner's Lottie view progress.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final float startValue;
    private final float delta;
    private final ActionRecorder owner;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Linear interpolation: with startValue 0.2 and delta 0.5, a fraction of 0.4 gives 0.2 +
        // 0.2 = 0.4.
        float progress = startValue + delta * animation.getAnimatedFraction();
        owner.animationView.setProgress(progress);
    }

    ProgressUpdateListener(ActionRecorder owner, float startValue, float delta) {
        this.owner = owner;
        this.startValue = startValue;
        this.delta = delta;
    }
}
