/*
 * Drives each frame of the expand animation. From the animated fraction it recomputes dot size and
 * offset, 24 anchor coordinates around centerX and centerY, and the fill and highlight alpha, then
 * asks circleView to redraw. Every value is an absolute function of the fraction, so skipped or
 * repeated frames cause no drift.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

public final class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ChimeRingAnimator owner;

    public ExpandUpdateListener(ChimeRingAnimator ring) {
        this.owner = ring;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();
        // Growth multiplier applied to every per-fraction term. At fraction 1 the dot radius is
        // (13 + 3 × 1.4) / 2 = 8.6 dp, up from 6.5 dp.
        float expand = 1.4f;

        this.owner.dotRadius = (13.0f * ChimeRingAnimator.scale + 3.0f * fraction * expand * ChimeRingAnimator.scale) / 2.0f;
        // Each coordinate is a center, plus a fixed dp offset, plus k × 1.4 dp scaled by the
        // fraction; for example, innerArcX goes from centerX − 5 dp to centerX − 14.8 dp. The name
        // does not fix the axis: bottomArcX, midArcX and outerArcX are offset from centerY, while
        // midArcY and topArcY use centerX. Check which center each formula uses before changing
        // it.
        this.owner.innerArcX = this.owner.centerX - 5.0f * ChimeRingAnimator.scale - 7.0f * fraction * expand * ChimeRingAnimator.scale;
        this.owner.bottomArcX = this.owner.centerY - 18.0f * ChimeRingAnimator.scale - 23.0f * fraction * expand * ChimeRingAnimator.scale;
        this.owner.leftArcX = this.owner.centerX + 14.0f * ChimeRingAnimator.scale + 15.0f * fraction * expand * ChimeRingAnimator.scale;
        this.owner.midArcX = this.owner.centerY - 11.0f * ChimeRingAnimator.scale - 15.0f * fraction * expand * ChimeRingAnimator.scale;
        this.owner.midArcY = this.owner.centerX + 18.0f * ChimeRingAnimator.scale + 22.0f * fraction * expand * ChimeRingAnimator.scale;
        this.owner.innerArcY = this.owner.centerY + 7.0f * ChimeRingAnimator.scale + 7.0f * fraction * expand * ChimeRingAnimator.scale;
        this.owner.rightArcX = this.owner.centerX + 6.0f * ChimeRingAnimator.scale + 5.0f * fraction * expand * ChimeRingAnimator.scale;
        this.owner.bottomArcY = this.owner.centerY + 21.0f * ChimeRingAnimator.scale + 22.0f * fraction * expand * ChimeRingAnimator.scale;
        this.owner.topArcY = this.owner.centerX - 14.0f * ChimeRingAnimator.scale - 15.0f * fraction * expand * ChimeRingAnimator.scale;
        this.owner.outerArcX = this.owner.centerY + 18.0f * ChimeRingAnimator.scale + 15.0f * fraction * expand * ChimeRingAnimator.scale;
        this.owner.topArcX = this.owner.centerX - 19.0f * ChimeRingAnimator.scale - 21.0f * fraction * expand * ChimeRingAnimator.scale;
        this.owner.leftArcY = this.owner.centerY - 4.0f * ChimeRingAnimator.scale - 4.0f * fraction * expand * ChimeRingAnimator.scale;

        // Linear fade-in kept within 0..1. It stays 0 until the fraction reaches about 0.061 and
        // reaches 0.9338 at fraction 1, which gives alpha 238 on both paints.
        float alpha = 0.9943f * fraction - 0.0605f;
        alpha = (float) Math.min(Math.max(alpha, 0.0d), 1.0d);
        this.owner.fillPaint.setAlpha((int) (255.0f * alpha));
        this.owner.highlightPaint.setAlpha((int) (255.0f * alpha));

        // Dot offset grows from 2.5 dp to (5 + 2.8) / 2 = 3.9 dp.
        this.owner.dotOffset = (5.0f * ChimeRingAnimator.scale + 2.0f * fraction * expand * ChimeRingAnimator.scale) / 2.0f;
        this.owner.smallDotStartX = this.owner.centerX - 7.5f * ChimeRingAnimator.scale - 10.0f * fraction * expand * ChimeRingAnimator.scale;
        this.owner.lowerArcX = this.owner.centerY - 16.0f * ChimeRingAnimator.scale - 16.0f * fraction * expand * ChimeRingAnimator.scale;
        this.owner.lowerRightX = this.owner.centerX + 11.0f * ChimeRingAnimator.scale + 8.0f * fraction * expand * ChimeRingAnimator.scale;
        this.owner.upperLeftX = this.owner.centerY - 14.0f * ChimeRingAnimator.scale - 18.0f * fraction * expand * ChimeRingAnimator.scale;
        this.owner.upperRightX = this.owner.centerX + 19.0f * ChimeRingAnimator.scale + 20.0f * fraction * expand * ChimeRingAnimator.scale;
        // Here the growth term has the opposite sign to the base offset: +5 dp, then −5.6 dp at
        // fraction 1, ending 0.6 dp below centerY in value. tickY does the same, from −2 dp to
        // +7.8 dp.
        this.owner.upperMidY = this.owner.centerY + 5.0f * ChimeRingAnimator.scale - 4.0f * fraction * expand * ChimeRingAnimator.scale;
        this.owner.lowerArcY = this.owner.centerX + 8.0f * ChimeRingAnimator.scale + 12.0f * fraction * expand * ChimeRingAnimator.scale;
        this.owner.outerMidY = this.owner.centerY + 21.0f * ChimeRingAnimator.scale + 15.0f * fraction * expand * ChimeRingAnimator.scale;
        this.owner.innerLeftY = this.owner.centerX - 12.0f * ChimeRingAnimator.scale - 6.0f * fraction * expand * ChimeRingAnimator.scale;
        this.owner.outerLowY = this.owner.centerY + 20.0f * ChimeRingAnimator.scale + 18.0f * fraction * expand * ChimeRingAnimator.scale;
        this.owner.innerLowY = this.owner.centerX - 20.0f * ChimeRingAnimator.scale - 22.0f * fraction * expand * ChimeRingAnimator.scale;
        this.owner.tickY = this.owner.centerY - 2.0f * ChimeRingAnimator.scale + 7.0f * fraction * expand * ChimeRingAnimator.scale;
        // Redraws only after every field is written, so the next draw sees one consistent frame.
        this.owner.circleView.invalidate();
    }
}
