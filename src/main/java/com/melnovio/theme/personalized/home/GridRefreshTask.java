package com.melnovio.theme.personalized.home;

/**
 * Refreshes the activity's model; unlike the other tasks here, it runs without an isDestroyed
 * check.
 */
final class GridRefreshTask implements Runnable {
    private final ActiveSession activity;

    @Override
    public final void run() {
        ActiveSession activity = this.activity;
        activity.model.refresh();
    }

    GridRefreshTask(ActiveSession activity) {
        this.activity = activity;
    }
}
