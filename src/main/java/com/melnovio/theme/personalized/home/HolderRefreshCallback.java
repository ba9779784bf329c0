/*
 * Relays the end of an app scan to NotificationScheduler: it stores the app count and, if a pass
 * is paused on the boost check waiting for that count, re-runs the check at once.
 */
package com.melnovio.theme.personalized.home;

import java.util.List;

final class HolderRefreshCallback implements TaskRunner.ScanCallback {
  final NotificationScheduler scheduler;

  HolderRefreshCallback(NotificationScheduler scheduler) {
    this.scheduler = scheduler;
  }

  @Override public final void onScanFinished(List<String> appSize) {
    new StringBuilder("onScanFinished appSize == ").append(appSize.size());

    scheduler.appCount = appSize.size();

    if (scheduler.handler.hasMessages(100)
        && scheduler.checkState == 10005) {
      scheduler.handler.removeMessages(100);
      scheduler.sendOrRetry();
    }
  }
}
