/*
 * Pinch-out variant of the vertical swipe detector. It counts downward swipes and reports 20 for
 * one pointer and 21 for two or more.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;

/**
 * Detects pinch out gesture.
 */
public final class PinchOutDetector extends PinchGestureDetector {

  public PinchOutDetector(Activity activity) {
    super(activity);
  }

  @Override
  protected final float getDelta(float sp, float ep) {
    return sp - ep;
  }

  @Override
  protected final void onSwipeComplete() {
    if (mSwipeCount == 1 && listener != null) {
      listener.onGestureDetected(20);
    } else if (mSwipeCount >= 2 && listener != null) {
      listener.onGestureDetected(21);
    }
  }

}
