/*
 * Posted when the web view cannot be created; it hands a fresh AdResultState for the task's
 * request to the owner's Y.
 */
package com.melnovio.theme.personalized.home;

final class LoadFailureRunnable implements Runnable {
    private final WebViewLoadTask task;

    LoadFailureRunnable(WebViewLoadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.owner.Y(new AdResultState(this.task.loadRequest));
    }
}
