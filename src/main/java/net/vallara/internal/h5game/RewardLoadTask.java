/*
 * Wraps a reward ad adapter's load in a Runnable, so the load can be posted to a Handler and run
 * on that handler's thread.
 */
package net.vallara.internal.h5game;

import com.melnovio.theme.personalized.home.RewardAdAdapter;

public final class RewardLoadTask implements Runnable {
    final GameView view;
    final RewardAdAdapter adapter;

    @Override
    public final void run() {
        adapter.load();
    }

    public RewardLoadTask(GameView view, RewardAdAdapter adapter) {
        this.view = view;
        this.adapter = adapter;
    }
}
