package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.schedule.ScheduledNotificationReceiver;

/**
 * Startup: plans the set-as-home reminder notification.
 */
final class ScheduleSetAsDefaultNotificationTask implements Runnable {
    private final LauncherApplication application;

    ScheduleSetAsDefaultNotificationTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        ScheduledNotificationReceiver.schedule(application);
    }
}
