package com.melnovio.theme.personalized.home;

import android.app.Notification;

/** A WhatsApp message notification. */
public final class WhatsAppNotification extends NotificationInfo {
    public WhatsAppNotification(String packageName, String tag, int id, Notification notification) {
        super(packageName, tag, id, notification);
    }
}
