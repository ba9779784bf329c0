package com.melnovio.theme.personalized.home.schedule;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppManager;
import com.melnovio.theme.personalized.home.ConfigReader;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.GdprConsentManager;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.WorkRequestBuilder;
import com.melnovio.theme.personalized.home.notification.NotificationReceiver;
import com.melnovio.theme.personalized.home.schedule.workmanager.NotificationWorker;

import java.util.concurrent.TimeUnit;

/**
 * Posts the notifications that scheduled work fires, named by the "job_tag" extra: the
 * set-as-home reminder (job_value_notification) and the data-usage consent reminder
 * (job_value_gdpr_notification).
 */
public class ScheduledNotificationReceiver extends BroadcastReceiver {
    static final String CHANNEL_ID = "scheduled_notifications";
    private static final int SET_AS_HOME_NOTIFICATION_ID = 10007;
    private static final int GDPR_NOTIFICATION_ID = 10010;
    private static final String PREF_KEY_NOTIFY_TYPE = "scheduled_notification_notify_type";

    /** Plans the set-as-home reminder, after the delay in Application/NotificationSystem. */
    public static void schedule(Context context) {
        long delayMinutes = ConfigReader.getInt(60, "Application", "NotificationSystem", "SetAsDefaultDelayMinutes");
        AppManager.getInstance().workManager.enqueue(new WorkRequestBuilder(NotificationWorker.class)
                .setRepeatInterval(delayMinutes, TimeUnit.MINUTES)
                .buildOneTime());
    }

    /** The kind of set-as-home reminder last posted, for the click events. */
    public static String getNotifyType() {
        return PrefsManager.getDefaultPrefs().getString(PREF_KEY_NOTIFY_TYPE, "Scheduled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String jobTag = intent.getStringExtra("job_tag");
        if ("job_value_notification".equals(jobTag)) {
            // The reminder is only for users who still have another home app.
            if (!DisplayUtils.isDefaultLauncher()) {
                postSetAsHome(context);
            }
        } else if ("job_value_gdpr_notification".equals(jobTag)) {
            // A GDPR user who has not accepted (not yet answered, or declined once) is asked again.
            if (GdprConsentManager.isGdprUser()
                    && GdprConsentManager.getConsentState() != GdprConsentManager.ConsentState.ACCEPTED) {
                postGdpr(context);
            }
        }
    }

    private static void postSetAsHome(Context context) {
        Intent click = new Intent(context, NotificationReceiver.class);
        click.setAction("action_set_as_default");
        click.putExtra("set_as_default_type", 0);
        click.putExtra("auto_collapse", true);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, SET_AS_HOME_NOTIFICATION_ID, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notify(context, SET_AS_HOME_NOTIFICATION_ID, context.getString(R.string.c8y),
                context.getString(R.string.c_o), contentIntent);
        PrefsManager prefs = PrefsManager.getDefaultPrefs();
        prefs.putString(PREF_KEY_NOTIFY_TYPE, "Scheduled");
        prefs.increment("PREF_KEY_SEND_NOTIFICATION_TIMES");
        prefs.putLong("set_as_default_notification_time", System.currentTimeMillis());
        Analytics.logEvent("Notification_SetAsHome_Pushed", true, "notifyType", "Scheduled");
    }

    private static void postGdpr(Context context) {
        // A notification click: NotificationReceiver sends the launcher home, where it asks for consent.
        Intent click = new Intent(context, NotificationReceiver.class);
        click.setAction("action_gdpr");
        click.putExtra("auto_collapse", true);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, GDPR_NOTIFICATION_ID, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notify(context, GDPR_NOTIFICATION_ID, context.getString(R.string.gdpr_alert_title),
                context.getString(R.string.tc), contentIntent);
        Analytics.logEvent("Notification_GDPR_Pushed", true);
    }

    private static void notify(Context context, int id, String title, String text, PendingIntent contentIntent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.a5l), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
