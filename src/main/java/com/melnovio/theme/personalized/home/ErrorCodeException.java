/*
 * Checked exception that carries only an integer error code, set once at construction.
 */
package com.melnovio.theme.personalized.home;

public final class ErrorCodeException extends Exception {
    public final int errorCode;

    public ErrorCodeException(int errorCode) {
        this.errorCode = errorCode;
    }
}
