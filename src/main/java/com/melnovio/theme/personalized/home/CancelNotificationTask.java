/*
 * Cancels one posted notification, identified by the id given at construction, when run: it takes
 * the notification service from the application context and swallows any exception the cancel call
 * throws.
 */
package com.melnovio.theme.personalized.home;

import android.app.NotificationManager;
import android.content.Context;

public final class CancelNotificationTask implements Runnable {
    final int notificationId;

    public CancelNotificationTask(int notificationId) {
        this.notificationId = notificationId;
    }

    @Override
    public final void run() {
        Context context = AppContext.getAppContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            notificationManager.cancel(notificationId);
        } catch (Exception e) {
            // Cancelling is best effort; failures are ignored.
        }
    }
}
