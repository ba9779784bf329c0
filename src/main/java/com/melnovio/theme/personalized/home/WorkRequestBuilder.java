package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import androidx.work.Data;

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

    /**
     * Writes the same fields as setFlexInterval, so whichever setter runs last wins.
     */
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
     * timeUnit must be set first, or toMillis throws NullPointerException. With no interval set,
     * intervalMillis is 0.
     */
    public final OneTimeWork buildOneTime() {
        OneTimeWork.OneTimeWorkBuilder builder = new OneTimeWork.OneTimeWorkBuilder(workerClass);
        long interval = this.interval;
        TimeUnit timeUnit = this.timeUnit;
        builder.workSpec.intervalMillis = timeUnit.toMillis(interval);
        // A null or empty tag is not applied.
        if (!TextUtils.isEmpty(tag)) {
            builder.setTag(tag);
        }
        if (inputData != null) {
            builder.setInputData(inputData);
        }
        return (OneTimeWork) builder.build();
    }

    public final PeriodicWork buildPeriodic() {
        // interval and timeUnit go through unchanged. If never set they are 0 and null.
        PeriodicWork.PeriodicWorkBuilder builder = new PeriodicWork.PeriodicWorkBuilder(workerClass, interval, timeUnit, TimeUnit.MINUTES);
        if (!TextUtils.isEmpty(tag)) {
            builder.setTag(tag);
        }
        if (inputData != null) {
            builder.setInputData(inputData);
        }
        return (PeriodicWork) builder.build();
    }

}
