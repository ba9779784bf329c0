/*
 * Supplies an intent initializer that stamps a fixed notification id into the action intent
 * EventDispatcher2 builds; the CPU cooler notification uses it for the intent stored in
 * deleteIntent.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;

final class NotificationIdCallback implements EventDispatcher2.IntentInitializer {
  final NotificationScheduler scheduler;
  final int notificationId;

  NotificationIdCallback(NotificationScheduler scheduler, int notificationId) {
    this.scheduler = scheduler;
    this.notificationId = notificationId;
  }

  @Override public final void initialize(Intent intent) {
    intent.putExtra("notification_id", notificationId);
  }
}
