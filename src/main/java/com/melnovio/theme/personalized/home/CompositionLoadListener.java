/*
 * Hands a loaded Lottie composition to the owning ActionRecorder's animation view, then starts
 * animating and signals readiness.
 */
package com.melnovio.theme.personalized.home;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.OnCompositionLoadedListener;

final class CompositionLoadListener implements OnCompositionLoadedListener {

    private final ActionRecorder owner;

    @Override
    public final void onCompositionLoaded(LottieComposition composition) {
        ActionRecorder animView = owner;
        // The loaded flag turns repeat callbacks into no-ops, so setup and onReady run at most
        // once per owner.
        if (!animView.loaded) {
            animView.loaded = true;
            animView.animationView.setComposition(composition);
            animView.setAnimating(true);
            animView.onReady();
        }
    }

    CompositionLoadListener(ActionRecorder owner) {
        this.owner = owner;
    }
}
