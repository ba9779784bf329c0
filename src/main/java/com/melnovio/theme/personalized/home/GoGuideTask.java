package com.melnovio.theme.personalized.home;

import android.view.ViewGroup;

import com.melnovio.theme.personalized.home.lucky.LuckyActivity;
import com.melnovio.theme.personalized.home.lucky.view.GoButtonGuideView;

/**
 * On a player's first game, points at the Go button until it is clicked.
 */
public final class GoGuideTask implements Runnable {
    private final LuckyActivity activity;

    public GoGuideTask(LuckyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isDestroyed() || !activity.prefs.getBoolean("is_first_play", true)) {
            return;
        }
        activity.prefs.putBoolean("is_first_play", false);
        activity.goGuide = new GoButtonGuideView(activity);
        activity.rootLayout.addView(activity.goGuide, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
