package com.melnovio.theme.personalized.home;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Forwards stylus events with the secondary button pressed to the view's long click method.
 */
public final class MouseLongClickHandler {

  public boolean mLongPressed;
  private View mView;

  /**
   * Handles touch events to emulate a long click with a MotionEvent#TOOL_TYPE_STYLUS event.
   * @param view The target of the motion event.
   */
  public MouseLongClickHandler(View view) {
    this.mView = view;
  }

  /**
   * Handles the motion event.
   *
   * @param motionEvent The motion event.
   * @return True if a long click was performed, false otherwise.
   */
  public final boolean handleMouseEvent(MotionEvent motionEvent) {
    boolean longClick = false;
    // Read on every call. The value widens the view bounds used to test ACTION_MOVE.
    float touchSlop = ViewConfiguration.get(mView.getContext()).getScaledTouchSlop();
    // When the view is not long-clickable, the method returns false and mLongPressed is left
    // unchanged.
    if (mView.isLongClickable()) {
      boolean stylusEvent =
          motionEvent.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS
              && (motionEvent.getButtonState() & MotionEvent.BUTTON_SECONDARY) == MotionEvent.BUTTON_SECONDARY;
      switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
          mLongPressed = false;
          if (stylusEvent) {
            if (mView.performLongClick()) {
              mLongPressed = true;
              longClick = true;
            }
          }
          break;

        case MotionEvent.ACTION_MOVE:
          if (DisplayUtils.pointInView(
              mView,
              motionEvent.getX(),
              motionEvent.getY(),
              touchSlop)) {
            // Fires at most once per press. Releasing the secondary button while inside the bounds
            // re-arms it for the same gesture.
            if (!mLongPressed && stylusEvent) {
              if (mView.performLongClick()) {
                mLongPressed = true;
                longClick = true;
              }
            } else if (mLongPressed && !stylusEvent) {
              mLongPressed = false;
            }
          }
          break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          // Lift and cancel always report false, even if a long click fired during the gesture.
          mLongPressed = false;
          longClick = false;
          break;
      }
    }
    return longClick;
  }
}
