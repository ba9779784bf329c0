/*
 * Clears the PIN indicator after the shake animation that marks a failed pattern or PIN attempt.
 */
package com.melnovio.theme.personalized.home.safebox.lock;

import android.view.animation.Animation;

// Resets the PIN indicator once the failed-attempt shake animation ends.
final class ShakeAnimationListener implements Animation.AnimationListener {
    final SelfLockActivity activity;

    ShakeAnimationListener(SelfLockActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
      // Runs for pattern failures too, because SelfLockActivity uses one listener instance for
      // both inputs.
      activity.pinIndicator.resetAfterDelay();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
  }
