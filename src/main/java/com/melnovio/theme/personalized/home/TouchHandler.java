package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Listener may be null when built with the activity alone. CompositeTouchHandler replaces it
 * through setListener().
 */
public abstract class TouchHandler {

    protected Activity activity;
    protected Listener listener;

    public TouchHandler(Activity activity) {
        this(activity, null);
    }

    public TouchHandler(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    final void setListener(Listener listener) {
        this.listener = listener;
    }

    // Returns 0 when not interested, 23 while tracking and 42 once the gesture is consumed.
    public abstract int onTouch(MotionEvent event);

    /**
     * Called at the start of every gesture before events arrive.
     */
    public abstract void reset();

    public interface Listener {
        void onAction(int action);

        /** The pinch detectors report their gestures under this name: the same action. */
        default void onGestureDetected(int action) {
            onAction(action);
        }
    }

}
