/*
 * Declares the service hooks that the job and wakeful-intent tasks call once an upload request is
 * processed.
 */
package com.melnovio.theme.personalized.home;

import android.app.job.JobParameters;
import android.content.Intent;

/**
 * Callbacks implemented by the measurement service.
 */
public interface ServiceCallbacks
{
    void finishJob(JobParameters targetParameters);

    void stopWakefulIntent(Intent intent);

    boolean stopServiceIfDone(int startId);
}
