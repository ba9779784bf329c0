/*
 * Runs when the system starts the scheduled job: it starts the SD card monitor singleton and
 * immediately reports the job finished, without asking for a reschedule.
 */
package com.tormerio.device.monitor.sdcard.jobschedule;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import com.melnovio.theme.personalized.home.SdCardMonitorMgr;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class HSJobService extends JobService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        SdCardMonitorMgr.SingletonHolder.getInstance().start();
        // The work now lives in the monitor, so the job is closed here; passing false tells the
        // scheduler not to retry it.
        jobFinished(params,false);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
