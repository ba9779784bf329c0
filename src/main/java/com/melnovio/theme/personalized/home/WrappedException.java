package com.melnovio.theme.personalized.home;

/** A failure of background work, rethrown unchecked on the main thread with its cause. */
public final class WrappedException extends RuntimeException {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
