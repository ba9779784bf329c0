package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import androidx.work.OneTimeWorkRequest;

import java.util.concurrent.TimeUnit;

/**
 * Builds a one-time request that runs its worker once after the initial delay.
 */
public final class DelayWorkRequestBuilder {
    public String tag;
    private final OneTimeWorkRequest.Builder builder;

    public DelayWorkRequestBuilder(Class<? extends BaseWorker> clazz) {
        builder = new OneTimeWorkRequest.Builder(clazz);
    }

    public final DelayWorkRequestBuilder setInitialDelay(long delay, TimeUnit timeUnit) {
        builder.setInitialDelay(delay, timeUnit);
        return this;
    }

    public final DelayWorkRequest build() {
        if (!TextUtils.isEmpty(tag)) {
            builder.addTag(tag);
        }
        return new DelayWorkRequest(builder);
    }
}
