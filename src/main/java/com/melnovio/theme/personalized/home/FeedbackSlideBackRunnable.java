/*
 * Second step of the hint movement: returns hintView from the small slide-in offset to zero
 * translation over 667 ms, then starts FeedbackSlideOutRunnable for the final exit.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.FeedBackOverlay;

final class FeedbackSlideBackRunnable implements Runnable {
    private final FeedBackOverlay overlay;

    FeedbackSlideBackRunnable(FeedBackOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        this.overlay.hintView.animate()
                .translationX(0.0F)
                .translationY(0.0F)
                .setDuration(667L)
                .withEndAction(new FeedbackSlideOutRunnable(this.overlay))
                .start();
    }
}
