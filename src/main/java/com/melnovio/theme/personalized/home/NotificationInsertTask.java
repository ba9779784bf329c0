/*
 * Stores one notification as a row in the notification cleaner provider and, when the insert
 * returns a row id, writes that id back into the notification's key.
 */
package com.melnovio.theme.personalized.home;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import com.melnovio.theme.personalized.home.badge.NotificationServiceV18;
import com.melnovio.theme.personalized.home.notificationcleaner.data.NotificationCleanerProvider;

public final class NotificationInsertTask implements Runnable {
    private final NotificationServiceV18 service;
    private final NotificationInfo2 notification;

    @Override
    public final void run() {
        ContentValues values = new ContentValues();
        values.put("package_name", notification.packageName);
        values.put("title", notification.title);
        // The text column is filled from the notification's tag field.
        values.put("text", notification.tag);
        values.put("post_time", Long.valueOf(notification.timestamp));
        Uri insertUri = NotificationCleanerProvider.getContentUri(service.getApplicationContext());
        Uri result = service.getContentResolver().insert(insertUri, values);
        // then lets back this id into the object
        if (result != null) {
            // parseId reads the number at the end of the returned Uri's path, giving -1 when the
            // path has no segments.
            long notificationId = ContentUris.parseId(result);
            // On a null result or -1, the notification keeps its earlier key.
            if (notificationId != -1) {
                notification.notificationKey = notificationId;
            }
        }
    }

    public NotificationInsertTask(final NotificationServiceV18 service, final NotificationInfo2 notification) {
        this.service = service;
        this.notification = notification;
    }
}
