/*
 * ExceptionMapper that turns a Status into an exception by delegating to ApiExceptions.fromStatus.
 */
package com.melnovio.theme.personalized.home;

import com.google.android.gms.common.api.Status;

public final class StatusExceptionMapper implements ExceptionMapper {
    @Override
    public final Exception map(Status status) {
        return ApiExceptions.fromStatus(status);
    }
}
