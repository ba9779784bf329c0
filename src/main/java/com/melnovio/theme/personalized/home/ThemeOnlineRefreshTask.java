/*
 * When run, starts the flash on ThemeOnlineActivity's action button. actionButton is read at run
 * time, so it must exist when the task executes.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.activity.ThemeOnlineActivity;

public final class ThemeOnlineRefreshTask implements Runnable {
    private final ThemeOnlineActivity activity;

    @Override
    public final void run() {
        // Same flash as ThemeOnlineRetryTask and ThemeOnlineReloadTask.
        this.activity.actionButton.startFlash();
    }

    public ThemeOnlineRefreshTask(ThemeOnlineActivity themeOnlineActivity) {
        this.activity = themeOnlineActivity;
    }
}
