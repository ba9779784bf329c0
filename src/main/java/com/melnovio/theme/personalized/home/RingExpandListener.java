/*
 * Grows a CircleView's ring and fades its paints on each frame; RevealRunnable drives it with a
 * 400 ms animator from 0 to 1.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.graphics.RectF;

import com.melnovio.theme.personalized.home.cpucooler.view.CircleView;

public final class RingExpandListener implements ValueAnimator.AnimatorUpdateListener {
    private final CircleView view;

    public RingExpandListener(CircleView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        // The radius scales from radius to 1.35 times radius; for example, radius 100 ends at 135.
        view.circleRadius = view.radius * (1.0f + fraction * 0.35f);
        final RectF rectF = view.arcBounds;
        final int width = view.getWidth();
        final int height = view.getHeight();
        final float circleRadius = view.circleRadius;
        // width / 2 and height / 2 are integer divisions; the bounds form a square centred in the
        // view with the new radius.
        rectF.set(width / 2 - circleRadius, height / 2 - circleRadius, width / 2 + circleRadius, height / 2 + circleRadius);
        int alpha = (int) (255 * (1.0f - fraction));
        // Alpha falls linearly from 255, and once it is at or below 235 (fraction of about 0.08 or
        // more) it is cut to 30 percent; fraction 0.5 gives 127, then 38.
        if (alpha <= 235) {
            alpha = (int) (alpha * 0.3f);
        }
        view.trackPaint.setAlpha(alpha);
        view.progressPaint.setAlpha(alpha);
        view.invalidate();
    }
}
