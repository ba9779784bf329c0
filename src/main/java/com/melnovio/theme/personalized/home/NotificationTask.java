package com.melnovio.theme.personalized.home;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.bravoria.cashcenter.lottery.LotteryWheelActivity;

/**
 * Posts the cash center's "Lucky Cash" notification under the given id; tapping it opens the
 * cash wheel with its reward dialog (extra_is_show_reward_dialog).
 */
public final class NotificationTask implements Runnable {
    private static final String CHANNEL_ID = "cash_center";
    final int notificationId;

    public NotificationTask(int notificationId) {
        this.notificationId = notificationId;
    }

    @Override
    public final void run() {
        Context context = AppContext.getAppContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.cash_center_lucky_cash), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, LotteryWheelActivity.class);
        intent.putExtra("extra_is_show_reward_dialog", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(notificationId, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.cash_center_lucky_cash))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
