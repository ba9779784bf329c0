/*
 * Starts the hint movement chain: it returns hintView to zero translation over 667 ms, then
 * FeedbackSlideInRunnable continues through slide-back and slide-out.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.FeedBackOverlay;

final class FeedbackPhaseOneRunnable implements Runnable {
    private final FeedBackOverlay overlay;

    FeedbackPhaseOneRunnable(FeedBackOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        this.overlay.hintView.animate()
                .translationX(0.0F)
                .translationY(0.0F)
                .setDuration(667L)
                .withEndAction(new FeedbackSlideInRunnable(this.overlay))
                .start();
    }
}
