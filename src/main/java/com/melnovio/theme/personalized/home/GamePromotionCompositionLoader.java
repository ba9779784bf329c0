/*
 * Receives a Lottie composition once loading finishes and installs it on the desktop view's
 * animation view, rewound to its first frame.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

import com.melnovio.theme.personalized.home.game.GamePromotionDesktopView;

public final class GamePromotionCompositionLoader implements OnCompositionLoadedListener {
    private final GamePromotionDesktopView view;

    @Override
    public final void onCompositionLoaded(LottieComposition composition) {
        GamePromotionDesktopView view = this.view;

        // If either the animation view or the composition is null, the update is skipped entirely.
        if (view.animationView != null && composition != null) {
            String imageAssetsFolder = GamePromotionManager.smallAssetsFolder(view.showingType);
            // An empty folder leaves the current image folder setting untouched; the folder is set
            // before setComposition so the composition's image layers are looked up there.
            if (!TextUtils.isEmpty(imageAssetsFolder)) view.animationView.setImageAssetsFolder(imageAssetsFolder);
            view.animationView.setComposition(composition);
            view.animationView.setProgress(0.0F);
        }
    }

    public GamePromotionCompositionLoader(GamePromotionDesktopView view) {
        this.view = view;
    }
}
