/*
 * Listener that marks the overlay SHOWN once its animation ends, after the superclass callback;
 * runDismissAnimation does nothing until this state is reached.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.animation.Animator;

import com.melnovio.theme.personalized.home.AnimatorEndListener;

final class CommonIconHighlightOverlay$1 extends AnimatorEndListener {
    final CommonIconHighlightOverlay overlay;

    CommonIconHighlightOverlay$1(CommonIconHighlightOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        overlay.state = CommonIconHighlightOverlay.OverlayState.SHOWN;
    }
}
