/*
 * Frees a loading overlay's resources. Its video view is released on every run, and its dismiss
 * listener is released, with no pause call, only when non-null.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.LoadingOverlay;

public final class LoadingOverlayTask implements Runnable {
    private final LoadingOverlay overlay;

    @Override
    public final void run() {
        LoadingOverlay loadingOverlay = this.overlay;
        loadingOverlay.videoView.release();
        if (loadingOverlay.dismissListener != null) {
            loadingOverlay.dismissListener.release();
        }
    }

    public LoadingOverlayTask(LoadingOverlay loadingOverlay) {
        this.overlay = loadingOverlay;
    }
}
