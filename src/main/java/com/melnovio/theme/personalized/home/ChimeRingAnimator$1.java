package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

/**
 * Main ring (500 ms): the center circle grows from the start to the end radius while its stroke thins, and the dots fly out to the ring.
 */
public final class ChimeRingAnimator$1 implements ValueAnimator.AnimatorUpdateListener {
    final ChimeRingAnimator model;

    public ChimeRingAnimator$1(ChimeRingAnimator model) {
        this.model = model;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        ChimeRingAnimator model = this.model;
        float f = (Float) animation.getAnimatedValue();
        model.centerRadius = model.startRadius + (model.endRadius - model.startRadius) * f;
        model.centerPaint.setStrokeWidth((model.endRadius - model.startRadius) * (1f - f) + model.strokeOffset);
        model.dotRadius = 3f * ChimeRingAnimator.scale * (1f - 0.5f * f);
        model.placeDots(model.startRadius + (model.endRadius + 6f * ChimeRingAnimator.scale - model.startRadius) * f);
        model.circleView.invalidate();
    }
}
