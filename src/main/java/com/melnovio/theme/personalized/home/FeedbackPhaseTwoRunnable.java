/*
 * Fades hintView to full opacity over 333 ms; then FeedbackStepThreeRunnable waits 1333 ms and
 * FeedbackStepFourRunnable fades it out over 267 ms.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.FeedBackOverlay;

final class FeedbackPhaseTwoRunnable implements Runnable {
    private final FeedBackOverlay overlay;

    FeedbackPhaseTwoRunnable(FeedBackOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        this.overlay.hintView.animate()
                .alpha(1.0F)
                .setDuration(333L)
                .withEndAction(new FeedbackStepThreeRunnable(this.overlay))
                .start();
    }
}
