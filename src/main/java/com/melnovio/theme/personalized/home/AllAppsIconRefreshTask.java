/*
 * Posts the "all_apps_icon_changed" event when run and, only if the changed flag was set, also
 * starts the launcher through LauncherSettings with the stored context.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

public final class AllAppsIconRefreshTask implements Runnable {
    private final boolean changed;
    private final Context context;

    @Override
    public final void run() {
        boolean changed = this.changed;
        Context context = this.context;
        EventBus.post("all_apps_icon_changed");
        if (changed) {
            LauncherSettings.launchLauncher(context);
        }
    }

    public AllAppsIconRefreshTask(boolean changed, Context context) {
        this.changed = changed;
        this.context = context;
    }
}
