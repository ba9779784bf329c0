/*
 * Starts the overlay's pulseAnimator when the animator this listener is attached to finishes.
 * pulseAnimator must already be assigned by then.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.animation.Animator;

import com.melnovio.theme.personalized.home.AnimatorEndListener;

final class DesktopIconHighlightOverlay$3 extends AnimatorEndListener {
  final DesktopIconHighlightOverlay overlay;

  DesktopIconHighlightOverlay$3(DesktopIconHighlightOverlay overlay) {
    super();
    this.overlay = overlay;
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    super.onAnimationEnd(animator);
    this.overlay.pulseAnimator.start();
  }
}
