/*
 * Holds the hint at full opacity for 1333 ms by posting FeedbackStepFourRunnable on the overlay
 * with that delay, animating nothing itself.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.FeedBackOverlay;

final class FeedbackStepThreeRunnable implements Runnable {
    private final FeedBackOverlay overlay;

    FeedbackStepThreeRunnable(FeedBackOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        this.overlay.postDelayed(new FeedbackStepFourRunnable(this.overlay), 1333L);
    }
}
