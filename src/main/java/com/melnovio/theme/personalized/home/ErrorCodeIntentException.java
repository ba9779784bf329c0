/*
 * IntentException subtype that also stores an integer error code; the message and Intent go to the
 * parent.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;

public final class ErrorCodeIntentException extends IntentException {
    private final int errorCode;

    public ErrorCodeIntentException(int errorCode, String message, Intent intent) {
        super(message, intent);
        this.errorCode = errorCode;
    }
}
