/*
 * Receives the loaded Lottie composition for a five-stars overlay and sets it on the overlay's
 * animation view at frame zero. It starts the entrance animation no earlier than 200 ms after the
 * overlay's startTime. A null composition leaves the view untouched.
 */
package com.melnovio.theme.personalized.home;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.OnCompositionLoadedListener;

import com.melnovio.theme.personalized.home.welcome.FiveStarsOverlay;

public final class FiveStarsCompositionListener implements OnCompositionLoadedListener {
    private final FiveStarsOverlay overlay;

    @Override
    public final void onCompositionLoaded(LottieComposition lottieComposition) {
        LottieComposition lottieComposition2 = lottieComposition;
        FiveStarsOverlay fiveStarsOverlay = this.overlay;
        if (lottieComposition2 != null) {
            fiveStarsOverlay.lottieView.setComposition(lottieComposition2);
            // Resets to the first frame so the entrance plays from its beginning.
            fiveStarsOverlay.lottieView.setProgress(0.0f);
            long currentTimeMillis = System.currentTimeMillis();
            // Play at least 200 ms after the overlay was started
            if (currentTimeMillis - fiveStarsOverlay.startTime >= 200) {
                fiveStarsOverlay.playEntranceAnimation();
            } else {
                // Waits out the remainder: if the composition arrives 70 ms after startTime, the
                // play is posted 130 ms later.
                fiveStarsOverlay.postDelayed(() -> fiveStarsOverlay.playEntranceAnimation(), 200 - (currentTimeMillis - fiveStarsOverlay.startTime));
            }
        }
    }

    public FiveStarsCompositionListener(FiveStarsOverlay fiveStarsOverlay) {
        this.overlay = fiveStarsOverlay;
    }
}
