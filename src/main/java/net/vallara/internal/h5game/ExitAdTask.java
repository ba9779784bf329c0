/*
 * Decides, when run, whether to show an interstitial on exit, and then runs onAdDone. With showAd
 * it uses the view's loaded ad, or else the first cached ad from ExpressAdManager2. When an ad is
 * shown, completion waits for showInterstitial's callback. When none is shown, it starts a new
 * load if exit ads are allowed and runs onAdDone at once.
 */
package net.vallara.internal.h5game;

import com.melnovio.theme.personalized.home.Callback2;
import com.melnovio.theme.personalized.home.ExpressAdManager2;
import com.melnovio.theme.personalized.home.GameAd;
import com.melnovio.theme.personalized.home.InterstitialAdBase;

import java.util.List;

final class ExitAdTask implements Runnable {
    final GameView gameView;
    final boolean showAd;
    final Runnable onAdDone;

    @Override
    public final void run() {
        GameAd logic = gameView.gamePlay;
        if (logic != null) {
            // Captured before showing, so the reload after the ad uses the permission as it stood
            // at the start.
            final boolean next = logic.isAllowed("exit");

            // Use the loaded ad, or take a cached one.
            boolean showing = false;
            if (showAd) {
                showing = gameView.interstitialAd != null;
                if (!showing) {
                    String placement = gameView.gamePlay == null ? null : gameView.gamePlay.getAdId(GameAd.AdType.INTERSTITIAL);
                    List<InterstitialAdBase> ads = ExpressAdManager2.getAds(placement);
                    // Adopting a cached ad puts it in interstitialAd, so showInterstitial takes it
                    // like a loaded one.
                    if (!ads.isEmpty()) {
                        gameView.interstitialAd = ads.get(0);
                        showing = true;
                    }
                }
            }

            // Show ad and then load.
            if (showing) {
                gameView.logger.log("VendorAd", "enter show ...");
                gameView.showInterstitial(new Callback2<String>() {
                    @Override public void onResult(String reason) {
                        // This also runs when showInterstitial refuses, for example while another
                        // ad is showing, so onAdDone runs in that case too.
                        onAdDone.run();
                        gameView.logger.log("VendorAd", "enter shown, load again?", next);
                        if (next) {
                            gameView.loadInterstitial(null);
                        }
                    }
                });
            } else {
                gameView.logger.log("VendorAd", "enter don't show, load exit ad?", next);
                if (logic.isAllowed("exit")) {
                    gameView.loadInterstitial(null);
                }
                onAdDone.run();
            }

            // Report whether the ad was shown.
            if (showAd) {
                // Reported right after showInterstitial starts, not when the ad closes, and only
                // when showAd asked for an ad.
                logic.onAdShown(showing, GameAd.AdType.INTERSTITIAL);
            }
        } else {
            // Without gamePlay no ad logic runs at all; only onAdDone.
            onAdDone.run();
        }
    }

    ExitAdTask(GameView gameView, boolean showAd, Runnable onAdDone) {
        this.gameView = gameView;
        this.showAd = showAd;
        this.onAdDone = onAdDone;
    }
}
