package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.activity.ThemeOnlineActivity;

public final class ThemeOnlineReloadTask implements Runnable {
    private final ThemeOnlineActivity activity;

    @Override
    public final void run() {
        // Same reload call as ThemeOnlineRefreshTask and ThemeOnlineRetryTask.
        this.activity.actionButton.reload();
    }

    public ThemeOnlineReloadTask(ThemeOnlineActivity themeOnlineActivity) {
        this.activity = themeOnlineActivity;
    }
}
