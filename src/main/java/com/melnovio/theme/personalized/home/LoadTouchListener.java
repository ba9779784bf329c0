/*
 * On any touch of the ad web view, marks the tracker as clicked and pauses the task's renderer if
 * there is one.
 */
package com.melnovio.theme.personalized.home;

import android.view.MotionEvent;
import android.view.View;

final class LoadTouchListener implements View.OnTouchListener {
    private final WebViewLoadTask task;
    private final ClickTracker tracker;

    LoadTouchListener(WebViewLoadTask task, ClickTracker tracker) {
        this.task = task;
        this.tracker = tracker;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.tracker.clicked = true;
        if (this.task.listener != null) {
            this.task.listener.pause();
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still run.
        return false;
    }
}
