/*
 * Final step of the hint movement: slides hintView 71.33 dp right and 80.67 dp up over 533 ms,
 * with no follow-up action.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.FeedBackOverlay;

final class FeedbackSlideOutRunnable implements Runnable {
    private final FeedBackOverlay overlay;

    FeedbackSlideOutRunnable(FeedBackOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        this.overlay.hintView.animate()
                .translationX((float) DisplayUtils2.dpToPx(71.33F))
                .translationY((float) (-DisplayUtils2.dpToPx(80.67F)))
                .setDuration(533L)
                .start();
    }
}
