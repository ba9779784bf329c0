/*
 * Chains two curves: each input passes through a ReversedInterpolator, and that result goes
 * through a DecelerateInterpolator with factor 3, which maps t to 1 - (1 - t)^6.
 */
package com.melnovio.theme.personalized.home;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

final class DecelerateCurveInterpolator implements TimeInterpolator {
  private final ReversedInterpolator curve = new ReversedInterpolator();
  private final DecelerateInterpolator decelerate = new DecelerateInterpolator(3.0f);

  @Override public final float getInterpolation(float input) {
    return decelerate.getInterpolation(curve.getInterpolation(input));
  }
}
