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

/** Reading posted notifications for the message assistant, and taking them off the shade. */
public final class NotificationUtils {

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
