/*
 * Last step of the good-luck sequence, run 2000 ms after GoodLuckTransitionTask; it pauses and
 * then releases the overlay's dismiss listener, and does nothing when that listener is null.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.GoodLuckOverlay;

final class GoodLuckFinishTask implements Runnable {
    private final GoodLuckOverlay overlay;

    @Override
    public final void run() {
        GoodLuckOverlay goodLuckOverlay = this.overlay;
        if (goodLuckOverlay.dismissListener != null) {
            goodLuckOverlay.dismissListener.pause();
            goodLuckOverlay.dismissListener.release();
        }
    }

    GoodLuckFinishTask(GoodLuckOverlay goodLuckOverlay) {
        this.overlay = goodLuckOverlay;
    }
}
