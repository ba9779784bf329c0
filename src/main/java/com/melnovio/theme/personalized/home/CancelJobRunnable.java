/*
 * Cancels the periodic job with id 1, the id SdCardMonitorMgr.start schedules, when run on API 21
 * or later. MediaMountReceiver posts it to the monitor's handler thread on unmount.
 */
package com.melnovio.theme.personalized.home;

import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

final class CancelJobRunnable implements Runnable {
    final SdCardMonitorMgr owner;

    CancelJobRunnable(SdCardMonitorMgr owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ((JobScheduler) AppContext.getAppContext().getSystemService(Context
                        .JOB_SCHEDULER_SERVICE)).cancel(1);
            } catch (Exception e) {
                ErrorLogger.report(e);
            }
        }
    }
}
