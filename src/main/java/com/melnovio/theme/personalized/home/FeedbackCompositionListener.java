/*
 * Once the Lottie composition loads, sets it on the overlay's animation view at progress zero and
 * starts animateIn, never sooner than 200 ms after lastShowTime; a null composition does nothing.
 */
package com.melnovio.theme.personalized.home;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.OnCompositionLoadedListener;

import com.melnovio.theme.personalized.home.welcome.FeedBackOverlay;

public final class FeedbackCompositionListener implements OnCompositionLoadedListener {
    private final FeedBackOverlay overlay;

    public FeedbackCompositionListener(FeedBackOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onCompositionLoaded(LottieComposition composition) {
        FeedBackOverlay overlay = this.overlay;
        if (composition != null) {
            overlay.animationView.setComposition(composition);
            overlay.animationView.setProgress(0.0F);
            long now = System.currentTimeMillis();
            // Example: shown at 1000 and loaded at 1050, only 50 ms have passed, so animateIn is
            // posted 150 ms later.
            if (now - overlay.lastShowTime >= 200L) {
                overlay.animateIn();
            } else {
                overlay.postDelayed(() -> overlay.animateIn(), (200L - (now - overlay.lastShowTime)));
            }
        }
    }
}
