package com.melnovio.theme.personalized.home;

import androidx.work.OneTimeWorkRequest;

/**
 * A one-time request made by DelayWorkRequestBuilder.
 */
public final class DelayWorkRequest extends OneTimeWorkRequest {
    DelayWorkRequest(Builder builder) {
        super(builder);
    }
}
