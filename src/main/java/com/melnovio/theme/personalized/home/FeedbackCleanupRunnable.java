/*
 * Detaches the feedback overlay's hooks when run: it unregisters the home key watcher, then pauses
 * and releases the dismiss listener.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.FeedBackOverlay;

public final class FeedbackCleanupRunnable implements Runnable {
    private final FeedBackOverlay overlay;

    public FeedbackCleanupRunnable(FeedBackOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        FeedBackOverlay overlay = this.overlay;
        if (overlay.homeKeyWatcher != null) {
            overlay.homeKeyWatcher.unregister();
        }
        // Either field may be null, so each step is skipped on its own, and pause comes before
        // release.
        if (overlay.dismissListener != null) {
            overlay.dismissListener.pause();
            overlay.dismissListener.release();
        }
    }
}
