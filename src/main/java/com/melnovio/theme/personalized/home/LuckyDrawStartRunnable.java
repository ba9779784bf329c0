/*
 * Runnable that sets three ARGB colors on the activity's fallingView and then starts it with 2800L
 * and 1.0f; the colors are set before start.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.game.luckydraw.LuckyDrawActivity;

public final class LuckyDrawStartRunnable implements Runnable {
    private final LuckyDrawActivity activity;

    public LuckyDrawStartRunnable(LuckyDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.fallingView.setColorArray(new int[]{0xFFFFFC00, 0xFFFF9001, 0xFF9C4206});
        activity.fallingView.start(2800L, 1.0f);
    }
}
