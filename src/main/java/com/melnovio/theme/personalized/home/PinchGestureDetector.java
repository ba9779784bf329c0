package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.graphics.Point;
import android.util.SparseArray;
import android.view.MotionEvent;

/**
 * Detects vertical swipes made with one or two pointers.
 */
public abstract class PinchGestureDetector extends TouchHandler {

  /**
   * Minimum vertical swipe distance, as a fraction of the screen height.
   */
  private static final float MIN_DISTANCE_PERCENTAGE = 0.18f;

  /**
   * Maximum change of the distance between two pointers, as a fraction of the screen width.
   */
  private static final float MAX_DRIFT_PERCENTAGE = 0.13f;

  /**
   * Minimum vertical distance in pixels for a pointer to count as a swipe.
   */
  private final int mMinDistance;

  /**
   * Maximum change of the distance between two pointers before the gesture is rejected.
   */
  private final int mMaxDrift;

  /**
   * Track the initial distance between two points when a pinch starts.
   */
  private float mStartDistance;

  /**
   * List of at most 2 recorded y coords of fingers.
   */
  private SparseArray<Float> mStartPositions;

  /**
   * Pinch swipe count.
   */
  protected int mSwipeCount;

  /**
   * Creates a new PinchGestureDetector.
   */
  public PinchGestureDetector(Activity activity) {
    super(activity, null);
    Point point = DisplayUtils.getScreenSize(activity);
    mStartDistance = -1f;
    mStartPositions = new SparseArray<>(2);
    // For example, on a 1080x2000 screen mMinDistance is 360 px and mMaxDrift is 140 px.
    mMinDistance = (int) (MIN_DISTANCE_PERCENTAGE * point.y);
    mMaxDrift = (int) (MAX_DRIFT_PERCENTAGE * point.x);
  }

  @Override
  public final void reset() {
    mSwipeCount = 0;
    mStartPositions.clear();
    mStartDistance = -1f;
  }

  @Override
  public final int onTouch(MotionEvent motionEvent) {
    float newDistance;
    switch (motionEvent.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        reset();
        // A new gesture always clears earlier swipes and start positions first.
        recordPointer(0, 0, motionEvent.getY());
        break;

      case MotionEvent.ACTION_POINTER_DOWN:
        // The second pointer is always stored under id 1 with the y of pointer index 0. The pinch
        // distance is captured at this moment.
        recordPointer(1, 0, motionEvent.getY());
        mStartDistance = getPinchDistance(motionEvent);
        break;

      case MotionEvent.ACTION_POINTER_UP:
        recordPointer(motionEvent.getPointerId(motionEvent.getActionIndex()), 1, motionEvent.getY(motionEvent.getActionIndex()));
        newDistance = getPinchDistance(motionEvent);
        // Returns 0 without counting further when the finger spread changed by more than
        // mMaxDrift. Otherwise the method returns 23.
        if (Math.abs(mStartDistance - newDistance) > this.mMaxDrift) {
          return 0;
        }
        break;

      case MotionEvent.ACTION_UP:
        // The last pointer's lift is counted before onSwipeComplete, so a single-finger swipe
        // yields mSwipeCount 1.
        recordPointer(motionEvent.getPointerId(0), 1, motionEvent.getY());
        onSwipeComplete();
        break;
      default:
        break;
    }
    return 23;
  }

  /**
   * Records the a previously down or up pointer and detects a swipe if appropriate.
   *
   * @param pointerId pointer id
   * @param action Action defined by MotionEvent but simplified here to ACTION_DOWN (0) or
   *               ACTION_UP (1).
   * @param y position of pointer
   */
  private void recordPointer(int pointerId, int action, float y) {
    switch (action) {
      case 0:
        mStartPositions.put(pointerId, y);
        break;

      case 1:
        Float startY = mStartPositions.get(pointerId);

        if (startY == null) {
          // if the pointer id was reassigned, fall back to the first pointer's start position
          startY = mStartPositions.get(0);
        }

        // Only movement strictly greater than mMinDistance in the subclass's direction counts. If
        // no start y is found, the lift is ignored.
        if (startY != null && getDelta(y, startY) > mMinDistance) {
          mSwipeCount++;
        }
      default:
        break;
    }
  }

  /**
   * Returns the distance between two points.
   */
  private static float getPinchDistance(MotionEvent motionEvent) {
    // Uses pointer indices 0 and 1. The event must therefore hold at least two pointers.
    float deltaX = motionEvent.getX(0) - motionEvent.getX(1);
    float deltaY = motionEvent.getY(0) - motionEvent.getY(1);
    return (float) Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));
  }

  /**
   * Calculates the delta between two points depending on the desired swipe direction.
   *
   * @return return positive distance if moving in the desired direction
   */
  protected abstract float getDelta(float startY, float endY);

  /**
   * Called when the last pointer goes up.
   */
  protected abstract void onSwipeComplete();

}
