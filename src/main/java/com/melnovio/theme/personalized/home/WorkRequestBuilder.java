/*
 * Collects the settings for a WorkManager job and builds either a one-time request or a periodic
 * request. The settings are the worker class, an interval with its unit, a tag and input data; the
 * one-time request is delayed by the interval and the periodic one repeats at it. The tag and
 * input data are public fields set directly, and they are applied only when the tag is non-empty
 * and the data non-null. setRepeatInterval and setFlexInterval write the same two fields, so
 * whichever is called last before a build decides the interval.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;

import java.util.concurrent.TimeUnit;

public final class WorkRequestBuilder {
    public Data inputData;
    public String tag;
    private long interval;
    private TimeUnit timeUnit;
    private Class<? extends BaseWorker> workerClass;

    public WorkRequestBuilder(Class<? extends BaseWorker> clazz) {
        this.workerClass = clazz;
    }

    public final WorkRequestBuilder setRepeatInterval(long interval, TimeUnit timeUnit) {
        this.interval = interval;
        this.timeUnit = timeUnit;
        return this;
    }

    public final WorkRequestBuilder setFlexInterval(long interval, TimeUnit timeUnit) {
        this.interval = interval;
        this.timeUnit = timeUnit;
        return this;
    }

    /**
     * One of the interval setters must run first. timeUnit stays null until then, and toMillis is
     * called on it.
     */
    public final OneTimeWorkRequest buildOneTime() {
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(workerClass);
        long interval = this.interval;
        TimeUnit timeUnit = this.timeUnit;
        // A one-time request runs once, the interval after it is enqueued.
        builder.setInitialDelay(timeUnit.toMillis(interval), TimeUnit.MILLISECONDS);
        if (!TextUtils.isEmpty(tag)) {
            builder.addTag(tag);
        }
        if (inputData != null) {
            builder.setInputData(inputData);
        }
        return builder.build();
    }

    public final PeriodicWorkRequest buildPeriodic() {
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(workerClass, interval, timeUnit);
        if (!TextUtils.isEmpty(tag)) {
            builder.addTag(tag);
        }
        if (inputData != null) {
            builder.setInputData(inputData);
        }
        return builder.build();
    }

}
