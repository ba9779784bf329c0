/*
 * Runs the delayed swap from subtitle to input: the subtitle fades and rises by offset pixels
 * while the input field and send button fade in and settle at zero translation.
 */
package com.melnovio.theme.personalized.home;

import android.view.animation.Interpolator;

import com.melnovio.theme.personalized.home.welcome.FeedBackOverlay;

public final class FeedbackRevealRunnable implements Runnable {
    private final FeedBackOverlay overlay;
    private final Interpolator interpolator;
    private final int offset;

    public FeedbackRevealRunnable(FeedBackOverlay overlay, Interpolator interpolator, int offset) {
        this.overlay = overlay;
        this.interpolator = interpolator;
        this.offset = offset;
    }

    @Override
    public final void run() {
        FeedBackOverlay overlay = this.overlay;
        Interpolator interpolator = this.interpolator;
        int offset = this.offset;
        overlay.subtitleView.animate().alpha(0.0F).setStartDelay(1600L).setDuration(333L).setInterpolator(interpolator).start();
        overlay.subtitleView.animate().translationY((float) (-offset)).setStartDelay(1600L).setDuration(400L).start();
        // Staggered starts at 1700, 1800 and 1867 ms follow the subtitle's 1600 ms, so the
        // elements arrive one after another.
        overlay.inputField.animate().alpha(1.0F).translationY(0.0F).setDuration(400L).setStartDelay(1700L).start();
        overlay.sendButton.animate().translationY(0.0F).setDuration(400L).setStartDelay(1800L).start();
        overlay.sendButton.animate().alpha(1.0F).setDuration(400L).setStartDelay(1867L).start();
        // Focus and keyboard come at 1500 ms, before any of these animations start.
        overlay.handler.postDelayed(new FocusFeedbackRunnable(overlay), 1500L);
    }
}
