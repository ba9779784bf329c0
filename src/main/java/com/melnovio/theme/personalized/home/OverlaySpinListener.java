/*
 * Maps the animator's interpolated fraction, not its animated value, linearly onto 0 to 360
 * degrees in iconRotation, then invalidates so the overlay redraws; a fraction of 0.5 yields 180.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

import com.melnovio.theme.personalized.home.welcome.DesktopIconHighlightOverlay;

public final class OverlaySpinListener implements ValueAnimator.AnimatorUpdateListener {
    private final DesktopIconHighlightOverlay overlay;

    public OverlaySpinListener(DesktopIconHighlightOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        DesktopIconHighlightOverlay overlay = this.overlay;
        overlay.iconRotation = animation.getAnimatedFraction() * 360.0F;
        overlay.invalidate();
    }
}
