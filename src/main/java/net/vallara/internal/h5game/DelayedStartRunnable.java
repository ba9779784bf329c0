package net.vallara.internal.h5game;

import com.melnovio.theme.personalized.home.Callback2;
import com.melnovio.theme.personalized.home.GameAd;

/**
 * Ends the loading page. With the enter ad preloaded, the interstitial is offered first and the
 * game starts once it is closed or found missing; otherwise the game starts at once.
 */
final class DelayedStartRunnable implements Runnable {
    private final GameView view;
    private final boolean preload;
    private final Runnable startGame;

    DelayedStartRunnable(GameView view, boolean preload, Runnable startGame) {
        this.view = view;
        this.preload = preload;
        this.startGame = startGame;
    }

    @Override
    public void run() {
        view.loadingView.setVisibility(android.view.View.GONE);
        GameAd gameAd = view.gamePlay;
        if (!preload || gameAd == null) {
            startGame.run();
            return;
        }
        gameAd.onAdShown(view.interstitialAd != null, GameAd.AdType.INTERSTITIAL);
        view.showInterstitial(new Callback2<String>() {
            @Override
            public void onResult(String reason) {
                view.logger.log("VendorAd", "enter shown", reason);
                startGame.run();
            }
        });
    }
}
