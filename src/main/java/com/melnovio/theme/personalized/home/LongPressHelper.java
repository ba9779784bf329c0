/*
 * Detects a long press on a target view by posting a delayed check in start and removing it in
 * cancel. If the check runs while the view is attached, has window focus and has not yet fired, it
 * calls the listener, or the view's own long click when no listener is set. A handled result is
 * recorded in longPressTriggered.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

/**
 * A helper class thats catches long presses.
 */
public final class LongPressHelper {

    View           target;
    public boolean longPressTriggered;
    public View.OnLongClickListener longClickListener;
    /**
     * Delay in milliseconds before the check runs.
     */
    public int timeout = 300;
    private CheckForLongPress pendingCheck;


    public LongPressHelper(View target) {
        this.target = target;
    }


    public LongPressHelper(View view, View.OnLongClickListener listener) {
        this.target = view;
        this.longClickListener = listener;
    }

    final class CheckForLongPress implements Runnable {
        @Override
        public void run() {
            if (target.getParent() != null && target.hasWindowFocus() && !longPressTriggered) {
                boolean handled = false;
                if (longClickListener != null) {
                    handled = longClickListener.onLongClick(target);
                } else {
                    handled = target.performLongClick();
                }
                // Only a handled long press clears the pressed state and sets the flag, which
                // blocks another trigger until start or cancel resets it.
                if (handled) {
                    target.setPressed(false);
                    longPressTriggered = true;
                }
            }
        }
    }

    public void start() {
        longPressTriggered = false;
        if (pendingCheck == null) {
            pendingCheck = new CheckForLongPress();
        }
        target.postDelayed(pendingCheck, timeout);
    }

    public void cancel() {
        longPressTriggered = false;
        if (pendingCheck != null) {
            target.removeCallbacks(pendingCheck);
            pendingCheck = null;
        }
    }
}
