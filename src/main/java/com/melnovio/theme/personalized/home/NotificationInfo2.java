/*
 * Mutable holder for one captured notification: its source package, display text, icon, timestamps
 * and content intent. Identity comes only from notificationKey.
 */
package com.melnovio.theme.personalized.home;

import android.app.Notification;
import android.app.PendingIntent;

public final class NotificationInfo2 {
  public Notification notification;
  public String packageName;
  public int iconResId;
  public String title;
  public String text;
  public String label;
  public long timestamp;
  public long notificationKey;
  public String tag;
  public PendingIntent contentIntent;

  public NotificationInfo2() {
  }

  /**
   * Fields not set here keep their defaults, so notificationKey starts at 0 until assigned.
   */
  public NotificationInfo2(String packageName, long timestamp, Notification notification) {
    this.packageName = packageName;
    this.notification = notification;
    this.timestamp = timestamp;
  }

  @Override
  public final boolean equals(Object other) {
    // Two infos are equal whenever their keys match, whatever their package, text or timestamp.
    return other instanceof NotificationInfo2 && this.notificationKey == ((NotificationInfo2) other).notificationKey;
  }
}
