/*
 * Marks the overlay's state ACTIVE once the animator this listener is attached to finishes. ACTIVE
 * is the only state in which the overlay's dismiss() proceeds.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.animation.Animator;

import com.melnovio.theme.personalized.home.AnimatorEndListener;

final class DesktopIconHighlightOverlay$1 extends AnimatorEndListener {
  final DesktopIconHighlightOverlay overlay;

  DesktopIconHighlightOverlay$1(DesktopIconHighlightOverlay overlay) {
    super();
    this.overlay = overlay;
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    super.onAnimationEnd(animator);
    this.overlay.state = DesktopIconHighlightOverlay.HighlightState.ACTIVE;
  }
}
