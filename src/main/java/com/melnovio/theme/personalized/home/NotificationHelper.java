package com.melnovio.theme.personalized.home;

public class NotificationHelper {

    public static final String TAG = NotificationHelper.class.getSimpleName();

    /**
     * Hands the notification task to ThreadUtils instead of running it on the calling thread.
     */
    public static void showCashNotification() {
        ThreadUtils.post(new NotificationTask(R3.ViewResIds.cash_notification_id));
    }
}
