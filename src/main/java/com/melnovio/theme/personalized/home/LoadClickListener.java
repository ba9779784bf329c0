/*
 * On a click of the ad web view, marks the tracker as clicked, which makes
 * ClickTracker.isReportAllowed return true, and pauses the task's renderer if there is one.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class LoadClickListener implements View.OnClickListener {
    private final WebViewLoadTask task;
    private final ClickTracker tracker;

    LoadClickListener(WebViewLoadTask task, ClickTracker tracker) {
        this.task = task;
        this.tracker = tracker;
    }

    @Override
    public final void onClick(View view) {
        this.tracker.clicked = true;
        if (this.task.listener != null) {
            this.task.listener.pause();
        }
    }
}
