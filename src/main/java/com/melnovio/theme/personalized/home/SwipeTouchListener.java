/*
 * Turns vertical touch gestures on a view into calls on a PanelController. Each event goes first
 * to a GestureDetector, whose fling handler sends a fast upward fling straight to
 * animateOutAndFinish. Otherwise DOWN lifts the panel 50dp and MOVE passes the offset from the
 * start point. UP or CANCEL chooses one of three outcomes by travel distance and the direction of
 * the last move.
 */
package com.melnovio.theme.personalized.home;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class SwipeTouchListener implements View.OnTouchListener {
    private int baseOffset;
    private int currentDuration;
    private GestureDetector gestureDetector;
    /**
     * Change in raw Y between the last two MOVE events; a negative value means the finger last
     * moved up.
     */
    private float lastDeltaY;
    private float lastY;
    private float minSwipeDistance;
    private final int minDuration;
    private PanelController panel;
    private final int maxDuration;
    private int screenHeight;
    private float startY;

    final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Eight times the platform's minimum fling velocity.
         */
        private final int minFlingVelocity = (ViewConfiguration.get(AppContext.getAppContext()).getScaledMinimumFlingVelocity() * 8);

        public FlingGestureListener() {
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean onFling;
            // Fast upward fling
            if (-velocityY > this.minFlingVelocity) {
                // Faster flings get shorter animations. At twice the threshold speed the duration
                // is 600 × 0.5 = 300 ms, and the ratio here is below 1.
                SwipeTouchListener.this.currentDuration = (int) ((((float) SwipeTouchListener.this.maxDuration) * (((float) this.minFlingVelocity) / (-velocityY))));
                if (SwipeTouchListener.this.currentDuration < 0) {
                    SwipeTouchListener.this.currentDuration = 100;
                }
                // Very short results are doubled, so 60 ms becomes 120 ms.
                if (SwipeTouchListener.this.currentDuration < 100) {
                    SwipeTouchListener.this.currentDuration *= 2;
                }
                // The base offset is passed as the mode, so a base offset of 0 finishes without
                // the camera check.
                SwipeTouchListener.this.panel.animateOutAndFinish(SwipeTouchListener.this.currentDuration, SwipeTouchListener.this.baseOffset);
                onFling = true;
            } else {
                onFling = super.onFling(e1, e2, velocityX, velocityY);
            }
            return onFling;
        }
    }

    public SwipeTouchListener(int baseOffset, PanelController panel) {
        this.maxDuration = 600;
        this.minDuration = 300;
        this.currentDuration = 600;
        this.baseOffset = baseOffset;
        this.gestureDetector = new GestureDetector(AppContext.getAppContext(), new FlingGestureListener());
        this.panel = panel;
        this.screenHeight = DisplayUtils2.getScreenHeight(AppContext.getAppContext());
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.gestureDetector.onTouchEvent(event)) {
            // Flings skip the switch. Returning false from onTouch still lets the view process the
            // event itself.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.panel.setHandleState(this.baseOffset);
                this.startY = event.getRawY();
                this.lastY = event.getRawY();
                this.minSwipeDistance = DisplayUtils2.dpToPx(50.0f);
                this.panel.animateTo(-this.minSwipeDistance);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float absoluteValue = Math.abs(event.getRawY() - this.startY);
                // Travel counts in either direction. The panel goes out when travel exceeds a
                // quarter of the screen height and the last move was upward. On a 2000 px screen,
                // 800 px of travel gives 600 × 1200 / 2000 = 360 ms. Travel beyond the screen
                // height would give a negative duration, and 100 ms is used instead.
                if (absoluteValue > ((float) (this.screenHeight / 4)) && !(this.lastDeltaY >= 0.0f)) {
                    this.currentDuration = (int) ((((float) this.maxDuration) * (this.screenHeight - absoluteValue)) / ((float) this.screenHeight));
                    if (this.currentDuration < 0) {
                        this.currentDuration = 100;
                    }
                    this.panel.animateOutAndFinish(this.currentDuration, this.baseOffset);
                } else if (absoluteValue > this.minSwipeDistance) {
                    // Medium drags go home in a time that grows with distance: 400 px on a 2000 px
                    // screen gives 400 × 300 × 2 / 2000 = 120 ms.
                    this.panel.animateHomeWithDuration((int) (((absoluteValue * ((float) this.minDuration)) * 2.0f) / ((float) this.screenHeight)));
                } else {
                    // Short drags settle. With PanelControllerImpl, this waits for the DOWN lift
                    // to finish if it is still running.
                    this.panel.settle();
                }
                this.minSwipeDistance = 0.0f;
                this.startY = 0.0f;
                this.panel.release();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int offset = (int) (event.getRawY() - this.startY);
                this.lastDeltaY = event.getRawY() - this.lastY;
                this.lastY = event.getRawY();
                this.panel.dragTo(offset);
                break;
            }
            default:
                break;
        }
        return false;
    }
}
