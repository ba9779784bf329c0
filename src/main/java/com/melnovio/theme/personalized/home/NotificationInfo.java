/*
 * Notification record carrying the package, tag, id, platform Notification and extracted text.
 * Both constructors take timestamp from Notification.when. Equality and hash use package, title
 * and bigText only, which lets NotificationHandler treat a re-post of the same message as a
 * repeat.
 */
package com.melnovio.theme.personalized.home;

import android.app.Notification;
import android.os.Bundle;
import android.text.TextUtils;

public class NotificationInfo extends BaseNotification {
    public int id;
    public Notification notification;
    public String packageName;
    public String tag;
    public String text;

    public NotificationInfo(String packageName, Notification n) {
        populate(packageName, n);
    }

    public NotificationInfo(String packageName, String tag, int id, Notification n) {
        this.tag = tag;
        this.id = id;
        populate(packageName, n);
    }

    private void populate(String packageName, Notification n) {
        this.packageName = packageName;
        notification = n;
        // n must be non-null. Its when becomes the timestamp used for sorting and for the
        // 30-second freshness check.
        timestamp = n.when;
    }

    public void applyBundle(Bundle bundle) {
    }

    public String toString() {
        return packageName;
    }

    public boolean equals(Object obj) {
        boolean same = false;
        if (!(obj instanceof NotificationInfo)) {
            return false;
        }
        NotificationInfo notificationInfo = (NotificationInfo) obj;
        if (TextUtils.equals(notificationInfo.packageName, packageName) && TextUtils.equals(notificationInfo.title, title) && TextUtils.equals(notificationInfo.bigText, bigText)) {
            same = true;
        }
        return same;
    }

    public int hashCode() {
        // Concatenation turns null fields into "null", so equal objects still produce equal
        // hashes.
        return (packageName + title + bigText).hashCode();
    }

    @Override
    final String getPackageName() {
        // Returns the formatted timestamp, which NotificationAdapter shows in its date field.
        return MessageUtils.formatTime(timestamp);
    }
}
