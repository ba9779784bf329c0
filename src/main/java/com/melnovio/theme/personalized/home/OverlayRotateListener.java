/*
 * Converts each animation frame into a rotation angle for the overlay icon and redraws: animated
 * fraction 0.25 gives iconRotation 90 degrees, and 1.0 gives a full 360.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

import com.melnovio.theme.personalized.home.welcome.DesktopIconHighlightOverlay;

public final class OverlayRotateListener implements ValueAnimator.AnimatorUpdateListener {
    private final DesktopIconHighlightOverlay overlay;

    public OverlayRotateListener(DesktopIconHighlightOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        DesktopIconHighlightOverlay overlay = this.overlay;
        overlay.iconRotation = animation.getAnimatedFraction() * 360.0F;
        overlay.invalidate();
    }
}
