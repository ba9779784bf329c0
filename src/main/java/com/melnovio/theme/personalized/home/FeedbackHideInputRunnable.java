/*
 * Makes the overlay's input field INVISIBLE once its fade-out ends, so it keeps its layout space
 * but no longer takes touches.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.welcome.FeedBackOverlay;

final class FeedbackHideInputRunnable implements Runnable {
    private final FeedBackOverlay overlay;

    FeedbackHideInputRunnable(FeedBackOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        this.overlay.inputField.setVisibility(View.INVISIBLE);
    }
}
