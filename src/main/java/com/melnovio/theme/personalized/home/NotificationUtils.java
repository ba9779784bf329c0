package com.melnovio.theme.personalized.home;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

/**
 * The app's notifications: its channels, posting one under an id (creating its channel first),
 * cancelling, and reading another app's notification.
 */
public final class NotificationUtils {
    /** The channel of the app's own prompts (themes, set as default, reminders). */
    public static final String DEFAULT_CHANNEL_ID = "launcher_default";
    /** The notification cleaner's channel. */
    public static final String CLEANER_CHANNEL_ID = "notification_cleaner";

    private NotificationUtils() {
    }

    private static NotificationManager manager() {
        return (NotificationManager) AppContext.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A channel to post under; null before Android O, which has none. */
    public static NotificationChannel createChannel(String id, String name, String description) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(description);
        return channel;
    }

    /**
     * Posts the builder's notification under id, after creating its channel (when given). A null
     * builder cancels the notification instead.
     */
    public static void notify(int id, NotificationCompat.Builder builder, NotificationChannel channel) {
        if (builder == null) {
            cancel(id);
            return;
        }
        NotificationManager manager = manager();
        if (channel != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(channel);
        }
        manager.notify(id, builder.build());
    }

    public static void cancel(int id) {
        manager().cancel(id);
    }

    /** Removes a posted notification of this app (by its tag and id). */
    public static void cancelNotification(StatusBarNotification notification) {
        if (TextUtils.equals(notification.getPackageName(), AppContext.getAppContext().getPackageName())) {
            manager().cancel(notification.getTag(), notification.getId());
        }
    }

    public static Bundle getExtras(Notification notification) {
        return NotificationCompat.getExtras(notification);
    }
}
