/*
 * Groups posted notifications from one app into a conversation keyed by sender title. The
 * constructor maps three package names to type codes 2, 3 and 4 and leaves any other package at 0.
 * addMessage fills the group from the first NotificationInfo it receives, then appends later ones
 * only if their title matches.
 */
package com.melnovio.theme.personalized.home;

import android.app.Notification;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;

public final class AppMessageGroup extends MessageGroup {
    public Bitmap largeIcon;
    public Notification notification;
    public String packageName;

    AppMessageGroup(String packageName) {
        if (TextUtils.equals(packageName, "com.whatsapp")) {
            this.type = 2;
        } else if (TextUtils.equals(packageName, "com.facebook.orca")) {
            this.type = 3;
        } else if (TextUtils.equals(packageName, "com.google.android.gm")) {
            this.type = 4;
        }
        this.packageName = packageName;
        this.messages = new ArrayList();
    }

    final void addMessage(Object message) {
        if (message instanceof NotificationInfo) {
            NotificationInfo notificationInfo = (NotificationInfo) message;
            String titlePrefix = notificationInfo.title + ": \u200b";
            if (notificationInfo.bigText.startsWith(titlePrefix)) {
                notificationInfo.bigText = notificationInfo.bigText.replace(titlePrefix, "");
            }
            // The first message fixes the group's title, time, notification and icon. userIcon is
            // a ContactInfo named after the title, with the notification's largeIcon as its photo.
            if (this.messages.isEmpty()) {
                this.title = notificationInfo.title;
                this.lastTime = notificationInfo.timestamp;
                this.notification = notificationInfo.notification;
                this.messages.add(notificationInfo);
                this.largeIcon = notificationInfo.notification.largeIcon;
                this.userIcon = new ContactInfo(this.title, null, null);
                this.userIcon.photo = this.largeIcon;
                return;
            } else if (TextUtils.equals(notificationInfo.title, this.title)) {
                this.messages.add(notificationInfo);
                this.lastTime = notificationInfo.timestamp;
                return;
            } else {
                return;
            }
        }
        // Anything that is not a NotificationInfo, null included, ends here.
        throw new RuntimeException("cast type error");
    }
}
