package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.activity.ThemeOnlineActivity;

public final class ThemeOnlineRetryTask implements Runnable {
    private final ThemeOnlineActivity activity;

    @Override
    public final void run() {
        // Runs the same flash as the refresh and reload tasks.
        this.activity.actionButton.startFlash();
    }

    public ThemeOnlineRetryTask(ThemeOnlineActivity themeOnlineActivity) {
        this.activity = themeOnlineActivity;
    }
}
