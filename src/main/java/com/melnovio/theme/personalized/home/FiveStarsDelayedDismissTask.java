/*
 * Timed close of a five-stars overlay, posted one second after its open button is clicked; passes
 * false, where the dismiss button passes true.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.FiveStarsOverlay;

final class FiveStarsDelayedDismissTask implements Runnable {
    private final FiveStarsOverlay overlay;

    @Override
    public final void run() {
        this.overlay.dismissWithAnimation(false);
    }

    FiveStarsDelayedDismissTask(FiveStarsOverlay fiveStarsOverlay) {
        this.overlay = fiveStarsOverlay;
    }
}
