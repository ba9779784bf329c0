/*
 * Animator end listener that hides a GoodLuckOverlay's overlay view with View.GONE when its
 * animation ends, after the superclass end handling has run.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.animation.Animator;
import android.view.View;

import com.melnovio.theme.personalized.home.AnimatorEndListener;

public final class HideOverlayListener extends AnimatorEndListener {
    final GoodLuckOverlay overlay;

    public HideOverlayListener(GoodLuckOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        overlay.overlayView.setVisibility(View.GONE);
    }
}
