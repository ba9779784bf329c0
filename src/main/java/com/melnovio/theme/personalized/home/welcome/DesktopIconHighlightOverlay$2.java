/*
 * Timing curve that eases up to 1.023 over the first 71% of the animation, then settles back to
 * 1.0 over the last 29%. During that settle phase it also writes the settle fraction into the
 * overlay's ringProgress, so the icon bounds drawn in dispatchDraw widen while the animator runs.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

final class DesktopIconHighlightOverlay$2 implements TimeInterpolator {
  private final TimeInterpolator decelerator;
  final DesktopIconHighlightOverlay overlay;

  DesktopIconHighlightOverlay$2(DesktopIconHighlightOverlay overlay) {
    this.overlay = overlay;
    this.decelerator = new DecelerateInterpolator();
  }

  @Override
  public final float getInterpolation(float input) {
    float result;
    if (input < 0.71F) {
      // Overshoot slightly past 1 during the first part
      result = this.decelerator.getInterpolation(input / 0.71F);
      result = 1.023F * result;
    } else {
      // Settle back to 1 while driving the ring progress
      float settle = (input - 0.71F) / 0.29000002F;
      this.overlay.ringProgress = settle;
      result = this.decelerator.getInterpolation(settle);
      settle = 0.023000002F;
      // The curve falls from 1.023 toward 1.0 as the eased settle value goes from 0 to 1.
      result = 1.023F - result * settle;
    }

    return result;
  }
}
