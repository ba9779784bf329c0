package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.activity.ThemeOnlineActivity;

public final class ThemeOnlineRefreshTask implements Runnable {
    private final ThemeOnlineActivity activity;

    @Override
    public final void run() {
        // Same reload as ThemeOnlineRetryTask and ThemeOnlineReloadTask.
        this.activity.actionButton.reload();
    }

    public ThemeOnlineRefreshTask(ThemeOnlineActivity themeOnlineActivity) {
        this.activity = themeOnlineActivity;
    }
}
