/*
 * Runnable that finishes the given LuckyDrawActivity and then hands the static
 * LuckyDrawActivity.launchLuckyDraw to ThreadUtils.post, so the launch is requested only after
 * finish() has been called.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.game.luckydraw.LuckyDrawActivity;

public final class FinishLuckyDrawRunnable implements Runnable {
    private final LuckyDrawActivity activity;

    public FinishLuckyDrawRunnable(LuckyDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
        ThreadUtils.post(LuckyDrawActivity::launchLuckyDraw);
    }
}
