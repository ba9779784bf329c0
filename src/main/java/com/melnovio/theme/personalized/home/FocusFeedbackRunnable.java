/*
 * Shows the soft keyboard for the overlay's context and moves focus to its input field;
 * FeedbackRevealRunnable posts it 1500 ms after the reveal starts.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.FeedBackOverlay;

final class FocusFeedbackRunnable implements Runnable {
    private final FeedBackOverlay overlay;

    FocusFeedbackRunnable(FeedBackOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        DisplayUtils.showKeyboard(this.overlay.getContext());
        this.overlay.inputField.requestFocus();
    }
}
