/*
 * Removes the overlay title after a 1600 ms delay: it fades out over 333 ms with the given
 * interpolator and moves up by offset pixels over 400 ms.
 */
package com.melnovio.theme.personalized.home;

import android.view.animation.Interpolator;

import com.melnovio.theme.personalized.home.welcome.FeedBackOverlay;

public final class FeedbackSlideFadeRunnable implements Runnable {
    private final FeedBackOverlay overlay;
    private final Interpolator interpolator;
    private final int offset;

    public FeedbackSlideFadeRunnable(FeedBackOverlay overlay, Interpolator interpolator, int offset) {
        this.overlay = overlay;
        this.interpolator = interpolator;
        this.offset = offset;
    }

    @Override
    public final void run() {
        FeedBackOverlay overlay = this.overlay;
        Interpolator interpolator = this.interpolator;
        int offset = this.offset;
        overlay.titleView.animate().alpha(0.0F).setStartDelay(1600L).setDuration(333L).setInterpolator(interpolator).start();
        // The offset is negated, so an offset of 40 gives translationY -40, moving the title
        // upward.
        overlay.titleView.animate().translationY((float) (-offset)).setStartDelay(1600L).setDuration(400L).start();
    }
}
