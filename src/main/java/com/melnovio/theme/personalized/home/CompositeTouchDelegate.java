/*
 * Fans a single touch event out to every TouchDelegate in the public delegates list and reports
 * whether any of them handled it. The list can be filled after construction.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A TouchDelegate that supports multiple delegate areas because vanilla TouchDelegate only
 * supports 1. <p> Currently only supports onTouchEvent().
 */
public final class CompositeTouchDelegate extends TouchDelegate {

  private static final Rect EMPTY_RECT = new Rect();

  public final List<TouchDelegate> delegates = new ArrayList<>();

  public CompositeTouchDelegate(View view) {
    // The base class's own bounds are unused because onTouchEvent is overridden.
    super(EMPTY_RECT, view);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent motionEvent) {
    boolean consumed = false;
    float x = motionEvent.getX();
    float y = motionEvent.getY();
    for (TouchDelegate delegate : delegates) {
      // A delegate may shift the event into its own view's coordinates, so the original location
      // is restored before each delegate is called.
      motionEvent.setLocation(x, y);
      // Using |= instead of returning early means every delegate sees the event even after one has
      // consumed it.
      consumed |= delegate.onTouchEvent(motionEvent);
    }
    return consumed;
  }
}
