/*
 * Checked exception that keeps a Status and derives its message from two of its fields.
 */
package com.melnovio.theme.personalized.home;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
    protected final Status status;

    public StatusException(Status status) {
        // The message is status.M, then ": ", then status.h, with a null h printed as empty text.
        super(new StringBuilder(String.valueOf(status.h != null ? status.h : "").length() + 13).append(status.M).append(": ").append(status.h != null ? status.h : "").toString());
        this.status = status;
    }
}
