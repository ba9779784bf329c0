package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * The notification cleaner step (10009) of NotificationScheduler: run by checkLimitWithCallback
 * while fewer than 3 have been sent, it posts the prompt whose tap opens the notification cleaner
 * (or its access guide) through NotificationReceiver, and records the send.
 */
final class NotificationCleanerCallback implements Runnable {
  final NotificationScheduler scheduler;

  NotificationCleanerCallback(NotificationScheduler scheduler) {
    this.scheduler = scheduler;
  }

  @Override public final void run() {
    Context context = AppContext.getAppContext();
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationUtils.DEFAULT_CHANNEL_ID)
        .setSmallIcon(R.drawable.aig)
        .setContentTitle(context.getString(R.string.notification_cleaner_prompt_title))
        .setContentText(context.getString(R.string.notification_cleaner_prompt_text))
        .setContentIntent(EventDispatcher2.getInstance().createAction("action_notification_cleaner_guide", true, null))
        .setAutoCancel(true);
    EventDispatcher2.getInstance().show(10009, builder.build(),
        NotificationUtils.createChannel(NotificationUtils.DEFAULT_CHANNEL_ID,
            context.getString(R.string.c6p), context.getString(R.string.c6q)));
    PrefsManager.getPrefs(AppContext.cleanerContext)
        .putLong("NOTIFICATION_CLEANER_SEND_TIME", System.currentTimeMillis());
    scheduler.addHolder(10009);
    Analytics.logEvent("NotificationOther_Pushed", "Type", "NotificationCleaner");
  }
}
