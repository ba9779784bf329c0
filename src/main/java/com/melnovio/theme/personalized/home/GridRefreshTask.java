/*
 * Runnable that, when run, tells the launcher's model to refresh, with no lifecycle check first.
 */
package com.melnovio.theme.personalized.home;

final class GridRefreshTask implements Runnable {
    private final DesktopLauncher activity;

    @Override
    public final void run() {
        DesktopLauncher activity = this.activity;
        activity.model.refresh();
    }

    GridRefreshTask(DesktopLauncher activity) {
        this.activity = activity;
    }
}
