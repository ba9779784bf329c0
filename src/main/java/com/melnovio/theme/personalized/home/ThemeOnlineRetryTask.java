package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.activity.ThemeOnlineActivity;

public final class ThemeOnlineRetryTask implements Runnable {
    private final ThemeOnlineActivity activity;

    @Override
    public final void run() {
        // Performs the same reload as the refresh and reload tasks.
        this.activity.actionButton.reload();
    }

    public ThemeOnlineRetryTask(ThemeOnlineActivity themeOnlineActivity) {
        this.activity = themeOnlineActivity;
    }
}
