/*
 * Keeps the footer shown for 1400 ms by posting FeedbackStepTwoRunnable on the overlay with that
 * delay, animating nothing itself.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.FeedBackOverlay;

final class FeedbackStepOneRunnable implements Runnable {
    private final FeedBackOverlay overlay;

    FeedbackStepOneRunnable(FeedBackOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        this.overlay.postDelayed(new FeedbackStepTwoRunnable(this.overlay), 1400L);
    }
}
