/*
 * Reacts to the banner's load result: a failure is logged with its error, and a successful load is
 * logged and shown at once.
 */
package net.vallara.internal.h5game;

import com.melnovio.theme.personalized.home.AdView2;
import com.melnovio.theme.personalized.home.ResultError;

final class BannerLoadListener implements AdView2.AdLoadListener {
    final GameView gameView;

    @Override
    public final void onError(ResultError error) {
        gameView.logger.log("VendorAd", "banner prepare failed", error);
    }

    @Override
    public final void onLoaded(AdView2 view) {
        gameView.logger.log("VendorAd", "banner ready");
        // The banner is displayed as soon as it loads, with no extra check on the game's state.
        view.show();
    }

    BannerLoadListener(GameView gameView) {
        this.gameView = gameView;
    }
}
