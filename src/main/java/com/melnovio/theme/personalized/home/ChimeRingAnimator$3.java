package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

/**
 * First delayed step (100 ms): the sparks appear between the dots and grow, the dots fade.
 */
public final class ChimeRingAnimator$3 implements ValueAnimator.AnimatorUpdateListener {
    final ChimeRingAnimator model;

    public ChimeRingAnimator$3(ChimeRingAnimator model) {
        this.model = model;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        ChimeRingAnimator model = this.model;
        float f = (Float) animation.getAnimatedValue();
        model.sparkRadius = 2f * ChimeRingAnimator.scale * f;
        model.placeSparks(model.endRadius + 10f * ChimeRingAnimator.scale * f);
        model.dotPaint.setAlpha((int) (255 * (1f - f)));
        model.circleView.invalidate();
    }
}
