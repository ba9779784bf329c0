/*
 * StatusException subtype with no added state; its message comes from the parent constructor.
 */
package com.melnovio.theme.personalized.home;

import com.google.android.gms.common.api.Status;

public final class UnsupportedStatusException extends StatusException {
    public UnsupportedStatusException(Status status) {
        super(status);
    }
}
