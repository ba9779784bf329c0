/*
 * Installs a loaded Lottie composition into the layout's animationView and rewinds it to the first
 * frame.
 */
package com.melnovio.theme.personalized.home;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.OnCompositionLoadedListener;

import com.melnovio.theme.personalized.home.welcome.CommonSetAsDefaultLayout;

public final class CompositionLoadListener3 implements OnCompositionLoadedListener {

    private final CommonSetAsDefaultLayout layout;

    @Override
    public final void onCompositionLoaded(LottieComposition comp) {
        final CommonSetAsDefaultLayout layout = this.layout;
        // A null composition is ignored and the view keeps what it already showed; otherwise
        // progress is reset to 0 so playback starts from the beginning.
        if (comp != null) {
            layout.animationView.setComposition(comp);
            layout.animationView.setProgress(0);
        }
    }

    public CompositionLoadListener3(final CommonSetAsDefaultLayout setAsDefaultLayout) {
        this.layout = setAsDefaultLayout;
    }
}
