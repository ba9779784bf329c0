/*
 * Eases input with 1 - s/(s + t), divided by its value at t = 1 so that 0 maps to 0 and 1 maps to
 * 1; with s = 0.35, t = 0.5 gives about 0.79.
 */
package com.melnovio.theme.personalized.home;

import android.animation.TimeInterpolator;

final class SoftCurveInterpolator implements TimeInterpolator {
  private float softness = 0.35f;

  public SoftCurveInterpolator() {
  }

  @Override public final float getInterpolation(float input) {
    float interpolation = (1.0f - (softness / (softness + input)))
        / (1.0f - (softness / (softness + 1.0f)));
    return interpolation;
  }
}
