/*
 * Logs banner ad clicks and impressions under the VendorAd tag through the owning game view's
 * logger.
 */
package net.vallara.internal.h5game;

import com.melnovio.theme.personalized.home.AdView2;

/**
 * Holds no state beyond the view, so one instance per banner is enough; both callbacks only log.
 */
final class BannerCallback implements AdView2.AdCallback {
    final GameView gameView;

    @Override
    public final void onClicked() {
        gameView.logger.log("VendorAd", "banner clicked");
    }

    @Override
    public final void onShown() {
        gameView.logger.log("VendorAd", "banner shown");
    }

    BannerCallback(GameView gameView) {
        this.gameView = gameView;
    }
}
