/*
 * Pinch-in variant of the vertical swipe detector. It counts upward swipes and reports 1 for two
 * or more pointers and 0 for a single pointer.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;

public final class PinchInDetector extends PinchGestureDetector {

  public PinchInDetector(Activity activity) {
    super(activity);
  }

  @Override
  protected final float getDelta(float sp, float ep) {
    return ep - sp;
  }

  @Override
  protected final void onSwipeComplete() {
    if (mSwipeCount >= 2 && listener != null) {
      listener.onGestureDetected(1);
    } else if (mSwipeCount == 1 && listener != null) {
      listener.onGestureDetected(0);
    }
  }
}
