/*
 * Recognizes a short swipe in from the right screen edge and reports it as action 30. The down
 * must land within EDGE_SLOP_PX of the right edge. The up must end at least SWIPE_THRESHOLD_PX in
 * from that edge, with no more than TAP_SLOP_PX of vertical drift.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.view.MotionEvent;

public final class EdgeSwipeHandler extends TouchHandler {

    private static final int EDGE_SLOP_PX = DisplayUtils2.dpToPx(8);
    private static final int SWIPE_THRESHOLD_PX = DisplayUtils2.dpToPx(60);
    private static final int TAP_SLOP_PX = DisplayUtils2.dpToPx(40);
    private float startY;
    private int rightEdgePx;
    private boolean ignoreGesture;

    public EdgeSwipeHandler(Activity activity, Listener listener) {
        super(activity, listener);
        rightEdgePx = DisplayUtils2.getScreenWidth(activity);
    }

    @Override
    public final int onTouch(MotionEvent event) {
        int result = 0;
        // getAction is not masked, so secondary-pointer events fall to the default branch and
        // return 23.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                reset();
                float rawX = event.getRawX();
                // A down farther from the right edge than the slop returns 0, which makes
                // CompositeTouchHandler drop this handler until the next down.
                if (rightEdgePx - rawX > EDGE_SLOP_PX) {
                    ignoreGesture = true;
                    break;
                }
                startY = event.getRawY();
                result = 23;
                break;
            }
            case MotionEvent.ACTION_UP: {
                float rawX = event.getRawX();
                // Ending too close to the edge, or drifting too far vertically, returns 0 without
                // sending the action.
                if (rightEdgePx - rawX < SWIPE_THRESHOLD_PX) {
                    ignoreGesture = true;
                    break;
                }
                float rawY = event.getRawY();
                if (Math.abs(rawY - startY) > TAP_SLOP_PX) {
                    ignoreGesture = true;
                    break;
                } else if (!ignoreGesture) {
                    listener.onAction(30);
                }
                // Reaching here consumes the gesture with 42, even when ignoreGesture was already
                // set and no action was sent.
                result = 42;
                break;
            }
            default:
                result = 23;
                break;
        }
        return result;
    }

    @Override
    public final void reset() {
        ignoreGesture = false;
        startY = 0;
    }
}
