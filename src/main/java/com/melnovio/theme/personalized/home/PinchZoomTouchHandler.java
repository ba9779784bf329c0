/*
 * Turns pinch gestures into a running scale factor for subclasses. Each gesture starts at 1 in
 * scaleBegan, is multiplied by every step's factor and passed to scaleChanged, and the final
 * product goes to scaleEnded. onTouch feeds every event to a detector built on the application
 * context and returns resetState.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

abstract class PinchZoomTouchHandler extends TouchHandler {

    private ScaleGestureDetector scaleDetector =
            new ScaleGestureDetector(AppContext.getAppContext(), new ScaleGestureDetector.OnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The scale builds up over the gesture: step factors 1.1 then 1.2 report 1.32.
                    scale *= detector.getScaleFactor();
                    scaleChanged(scale);
                    return true;
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    scale = 1;
                    scaleBegan();
                    return true;
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {
                    // The end callback applies the detector's last factor once more before
                    // reporting.
                    scale *= detector.getScaleFactor();
                    scaleEnded(scale);
                }
            });

    protected abstract void scaleBegan();
    protected abstract void scaleChanged(float scale);
    protected abstract void scaleEnded(float scale);

    protected int resetState;
    float scale;

    PinchZoomTouchHandler(Activity activity) {
        super(activity);
        resetState = 23;
    }

    @Override
    public int onTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each new gesture restores 23, so a value a subclass sets lasts at most until the
            // next down.
            resetState = 23;
        }
        // The detector sees every event, downs included, so it can track the pointers.
        scaleDetector.onTouchEvent(event);
        return resetState;
    }

    @Override
    public void reset() {
        scale = 1;
        resetState = 23;
    }


}
