/*
 * Background job that, when run, sends an explicit broadcast to the scheduled-notification
 * receiver tagged with the GDPR notification job value and reports success. The receiver decides
 * what to do from that tag alone.
 */
package com.melnovio.theme.personalized.home.schedule.workmanager;

import android.content.Context;
import android.content.Intent;

import com.melnovio.theme.personalized.home.BaseWorker;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.schedule.ScheduledNotificationReceiver;

public class GDPRNotificationWorker extends BaseWorker {
    @Override
    public final int doWork() {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, ScheduledNotificationReceiver.class);
        intent.putExtra("job_tag", "job_value_gdpr_notification");
        context.sendBroadcast(intent);
        return WorkResult.SUCCESS;
    }
}
