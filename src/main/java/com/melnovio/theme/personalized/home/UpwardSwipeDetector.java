/*
 * Pinch-zoom handler that reports gesture 2 to the listener when a scale gesture ends above 1.2.
 * It sets resetState at each phase of the scale.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;

/**
 * Handles pinch zoom background motion event.
 */
public final class UpwardSwipeDetector extends PinchZoomTouchHandler {

  public UpwardSwipeDetector(Activity activity) {
    super(activity);
  }

  @Override
  protected final void scaleBegan() {
    this.resetState = 23;
  }

  @Override
  protected final void scaleChanged(float scaleDelta) {
    // Any scale of 1 or more keeps 23. Shrinking below 1 sets 0.
    if (scaleDelta >= 1f) {
      this.resetState = 23;
    } else {
      this.resetState = 0;
    }
  }

  @Override
  protected final void scaleEnded(float scaleDelta) {
    // For example, an end scale of 1.3 sets 42 and notifies the listener, while 1.2 or 1.1 sets 0
    // with no callback.
    if (scaleDelta > 1.2f) {
      this.resetState = 42;
      if (listener != null) {
        listener.onGestureDetected(2);
      }
    } else {
      this.resetState = 0;
    }
  }
}
