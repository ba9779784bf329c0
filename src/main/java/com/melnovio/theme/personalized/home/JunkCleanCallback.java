/*
 * Handles an asynchronous junk measurement for the scheduler: a size above junkAlarmSize posts the
 * junk notification, and anything else reports the junk check as done so the pass advances
 * immediately.
 */
package com.melnovio.theme.personalized.home;

final class JunkCleanCallback extends JunkCleaner.JunkSizeCallback {
  final NotificationScheduler scheduler;

  JunkCleanCallback(NotificationScheduler scheduler) {
    this.scheduler = scheduler;
  }

  @Override public final void onJunkSize(long size) {
    if (size > NotificationScheduler.junkAlarmSize) {
      scheduler.sendJunkCleanNotification(size);
    } else {
      Event event = new Event();
      event.put("key_notification_type", 10006);
      EventBus.post("notification_check_done", event);
    }
  }
}
