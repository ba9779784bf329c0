/*
 * Checks only the direct cause of a throwable for a dead binder or an oversized binder
 * transaction, so an unwrapped exception of either type gives false.
 */
package com.melnovio.theme.personalized.home;

import android.os.DeadObjectException;
import android.os.TransactionTooLargeException;

public final class BinderErrors {
    public static boolean isTransientBinderError(final Throwable e) {
        // DeadObjectException and TransactionTooLargeException are both android RemoteExceptions.
        return e.getCause() instanceof TransactionTooLargeException
                || e.getCause() instanceof DeadObjectException;
    }
}
