/*
 * Connects a native reward ad's events to the game: display and click reach gamePlay's hooks, a
 * reward is stored on the view, and close runs the view's ad close handling before reporting the
 * reward count.
 */
package net.vallara.internal.h5game;

import com.melnovio.theme.personalized.home.BiCallback;
import com.melnovio.theme.personalized.home.GameAd;
import com.melnovio.theme.personalized.home.RewardAdAdapter;

public final class NativeRewardListener implements RewardAdAdapter.RewardListener {
    final GameView gameView;
    final String placement;
    final RewardAdAdapter adapter;
    final BiCallback callback;

    @Override
    public final void onShow() {
        GameAd logic = gameView.getGamePlay();
        if (logic != null) {
            logic.onQuit();
        }
    }

    @Override
    public final void onReward(int amount) {
        // Stores at least 1: an amount of 0 or -3 gives 1, and 5 gives 5.
        gameView.adCount = Math.max(amount, 1);
    }

    @Override
    public final void onClose() {
        // Releases the ad, clears the showing state and lowers the session depth before the caller
        // hears the result.
        gameView.onAdClosed(adapter);
        if (callback != null) {
            // If no reward arrived, this reports whatever adCount already held.
            callback.onComplete(gameView.adCount, null);
        }
    }

    @Override
    public final void onClick() {
        GameAd logic = gameView.getGamePlay();
        if (logic != null) {
            logic.onReset();
        }
    }

    public NativeRewardListener(GameView gameView, String placement, RewardAdAdapter adapter, BiCallback callback) {
        this.gameView = gameView;
        this.placement = placement;
        this.adapter = adapter;
        this.callback = callback;
    }
}
