/*
 * Fades hintView to full transparency over 267 ms, ending the sequence that
 * FeedbackPhaseTwoRunnable began; nothing further is scheduled.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.FeedBackOverlay;

final class FeedbackStepFourRunnable implements Runnable {
    private final FeedBackOverlay overlay;

    FeedbackStepFourRunnable(FeedBackOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        this.overlay.hintView.animate().alpha(0.0F).setDuration(267L).start();
    }
}
