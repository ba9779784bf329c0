/*
 * Runnable holding a ThemeOnlineActivity; running it starts the action button's flash. The button
 * is looked up only when the task executes, so it must be set by then.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.activity.ThemeOnlineActivity;

public final class ThemeOnlineReloadTask implements Runnable {
    private final ThemeOnlineActivity activity;

    @Override
    public final void run() {
        // Same flash as ThemeOnlineRefreshTask and ThemeOnlineRetryTask.
        this.activity.actionButton.startFlash();
    }

    public ThemeOnlineReloadTask(ThemeOnlineActivity themeOnlineActivity) {
        this.activity = themeOnlineActivity;
    }
}
