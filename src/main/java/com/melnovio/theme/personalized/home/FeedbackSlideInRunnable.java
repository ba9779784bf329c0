/*
 * Nudges hintView 1.7 dp left and 1.9 dp down over 667 ms, converted to pixels by
 * DisplayUtils2.dpToPx, then starts FeedbackSlideBackRunnable to return it.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.FeedBackOverlay;

final class FeedbackSlideInRunnable implements Runnable {
    private final FeedBackOverlay overlay;

    FeedbackSlideInRunnable(FeedBackOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        this.overlay.hintView.animate()
                .translationX((float) (-DisplayUtils2.dpToPx(1.7F)))
                .translationY((float) DisplayUtils2.dpToPx(1.9F))
                .setDuration(667L)
                .withEndAction(new FeedbackSlideBackRunnable(this.overlay))
                .start();
    }
}
