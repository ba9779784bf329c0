/*
 * Hides the footer: slides footerView 7 dp down, converted with DisplayUtils2.dpToPx, while fading
 * it to transparent over 267 ms, with no follow-up step.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.FeedBackOverlay;

final class FeedbackStepTwoRunnable implements Runnable {
    private final FeedBackOverlay overlay;

    FeedbackStepTwoRunnable(FeedBackOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        this.overlay.footerView.animate()
                .translationY(DisplayUtils2.dpToPx(7.0F))
                .alpha(0.0F)
                .setDuration(267L)
                .start();
    }
}
