package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * A simple {@link Animator.AnimatorListener} which clears the reference to the animator in the
 * {@link WorkspaceOverviewController} when the animation ends.
 */
final class OverviewAnimatorEndListener extends AnimatorListenerAdapter {

  final WorkspaceOverviewController controller;

  OverviewAnimatorEndListener(WorkspaceOverviewController controller) {
    super();
    this.controller = controller;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    // Android also calls onAnimationEnd after a cancel, so the reference is cleared either way.
    this.controller.mCurrentAnimator = null;
  }
}
