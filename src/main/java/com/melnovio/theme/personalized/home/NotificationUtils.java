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
 * cancelling, and reading another app's notification for the message assistant.
 */
public final class NotificationUtils {
    /** The channel of the app's own prompts (themes, set as default, reminders). */
    public static final String DEFAULT_CHANNEL_ID = "launcher_default";
    /** The notification cleaner's channel. */
    public static final String CLEANER_CHANNEL_ID = "notification_cleaner";
    /** The notification toolbar's channel. */
    public static final String TOOLBAR_CHANNEL_ID = "notification_toolbar";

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

    public static Bundle getExtras(Notification notification) {
        return NotificationCompat.getExtras(notification);
    }

    /**
     * Without extras (before API 18) the ticker text is all there is: "Sender: message" gives the
     * title and the text.
     */
    public static void fillFromNotification(NotificationInfo info) {
        CharSequence ticker = info.notification.tickerText;
        if (TextUtils.isEmpty(ticker)) {
            return;
        }
        String text = ticker.toString();
        int split = text.indexOf(": ");
        info.title = split > 0 ? text.substring(0, split) : text;
        info.bigText = split > 0 ? text.substring(split + 2) : text;
        info.text = info.bigText;
    }

    /**
     * Takes the posted notification off the shade once the alert shows it: the listener service
     * that handed it in does that when told through its callback.
     */
    public static void cancelNotification(StatusBarNotification notification) {
        NotificationHandler.NotificationCallback callback = NotificationHandler.getInstance().callback;
        if (callback != null) {
            callback.onShow();
        }
    }
}
