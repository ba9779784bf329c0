/*
 * Decides whether a new notification check may start. It returns early when the scheduler is
 * locked and the icon is cached, when the icon loader is busy, at hours 0–5, or when the time
 * rules fail. Otherwise it drops invalid holders and saves history. Then, if the current holder is
 * absent or older than pushDelayTime and fewer than maxTimesNotification holders remain, it starts
 * a HolderRefreshCallback and checkNextNotification while checkState is -2.
 */
package com.melnovio.theme.personalized.home;

import java.util.Calendar;
import java.util.Locale;

/**
 * 检测持有者
 */
final class HolderCheckTask implements Runnable {
    final private NotificationScheduler manager;

    HolderCheckTask(NotificationScheduler manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        NotificationScheduler scheduler = this.manager;
        NotificationScheduler.updateConfig(false);
        if (!scheduler.isUnlocked && AppIconLoader.isAppIconCached(scheduler.context, true)) {
            return;
        }
        if (AppIconLoader.isBusy()) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // At 05:59 the hour is 5 and the task returns; at 06:00 it goes on.
        if (hour <= 5) {
            return;
        }
        long uptime = System.currentTimeMillis();
        long lastMTs = TimeUtils.now();
        // Runs once 3000 ms have passed since the last unlock (TimeUtils.now()), as the unlock
        // posts it; an earlier unlock's run skips, and so do repeat runs for the same unlock.
        if (uptime - lastMTs < 3000 || scheduler.lastCheckTime == lastMTs) {
            return;
        }
        // Recording the timestamp before doing the work makes a second run for the same value
        // return at the check above.
        scheduler.lastCheckTime = lastMTs;
        int size = scheduler.holders.size();
        if (size > 0) {
            // Walks from the end, so removing an entry cannot shift an unvisited one into an index
            // already passed.
            for (int i = size - 1; i >= 0; i--) {
                NotificationScheduler.NotificationHolder holder = scheduler.holders.get(i);
                if (!holder.isValid()) {
                    scheduler.holders.remove(holder);
                }
            }
            scheduler.saveHistory();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("checkHolders size == ");
        sb.append(scheduler.holders.size());
        scheduler.shouldNotify(10001);
        if (scheduler.currentHolder == null || uptime - scheduler.currentHolder.sendTime > NotificationScheduler.pushDelayTime) {
            if (scheduler.holders.size() >= NotificationScheduler.maxTimesNotification) {
                Locale locale = Locale.getDefault();
                String.format(locale, "24 小时，超过 %d 个", NotificationScheduler.maxTimesNotification);
                return;
            }
            // Only state -2 proceeds. Setting -1 right after starting the refresh makes later runs
            // return here while it stays -1.
            if (scheduler.checkState != -2) {
                return;
            }
            scheduler.appCount = -1;
            TaskRunner.execute(new HolderRefreshCallback(scheduler));
            scheduler.checkState = -1;
            scheduler.checkNextNotification();
        }
    }
}
