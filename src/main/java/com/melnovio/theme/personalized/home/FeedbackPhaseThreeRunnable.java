/*
 * Brings footerView back to zero translation at full opacity over 200 ms, then
 * FeedbackStepOneRunnable waits 1400 ms before FeedbackStepTwoRunnable hides it again.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.FeedBackOverlay;

final class FeedbackPhaseThreeRunnable implements Runnable {
    private final FeedBackOverlay overlay;

    FeedbackPhaseThreeRunnable(FeedBackOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        this.overlay.footerView.animate()
                .translationY(0.0F)
                .alpha(1.0F)
                .setDuration(200L)
                .withEndAction(new FeedbackStepOneRunnable(this.overlay))
                .start();
    }
}
