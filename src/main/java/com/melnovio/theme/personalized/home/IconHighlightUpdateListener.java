/*
 * Advances the highlight orbit on every animator frame and redraws the overlay.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

import com.melnovio.theme.personalized.home.welcome.CommonIconHighlightOverlay;

/**
 * Update listener that advances the angle of the icon highlight overlay
 */
public final class IconHighlightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final CommonIconHighlightOverlay overlay;
    private final float baseOffset;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        final CommonIconHighlightOverlay overlay = this.overlay;
        final float baseOffset = this.baseOffset;
        // The animated value is offset by baseOffset times loopCount; for example a value of 90
        // with baseOffset 360 and loopCount 2 gives an orbitAngle of 810.
        overlay.orbitAngle = ((Float) animation.getAnimatedValue()) + baseOffset * overlay.loopCount;
        overlay.invalidate();
    }

    public IconHighlightUpdateListener(CommonIconHighlightOverlay spinnerDrawableOverlay, float baseOffset) {
        this.overlay = spinnerDrawableOverlay;
        this.baseOffset = baseOffset;
    }
}
