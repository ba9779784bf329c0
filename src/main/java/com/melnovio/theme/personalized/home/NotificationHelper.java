package com.melnovio.theme.personalized.home;

public class NotificationHelper {

    public static final String TAG = NotificationHelper.class.getSimpleName();

    /**
     * Hands the notification task to ThreadRunner instead of running it on the calling thread.
     */
    public static void showCashNotification() {
        ThreadRunner.post(new NotificationTask(R.id.cash_notification_id));
    }
}
