package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

/**
 * Second delayed step (200 ms): the sparks drift further out, shrink and fade.
 */
public final class ChimeRingAnimator$5 implements ValueAnimator.AnimatorUpdateListener {
    final ChimeRingAnimator model;

    public ChimeRingAnimator$5(ChimeRingAnimator model) {
        this.model = model;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        ChimeRingAnimator model = this.model;
        float f = (Float) animation.getAnimatedValue();
        model.sparkRadius = 2f * ChimeRingAnimator.scale * (1f - f);
        model.placeSparks(model.endRadius + (10f + 6f * f) * ChimeRingAnimator.scale);
        model.sparkPaint.setAlpha((int) (255 * (1f - f)));
        model.circleView.invalidate();
    }
}
