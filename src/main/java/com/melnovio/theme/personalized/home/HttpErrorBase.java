package com.melnovio.theme.personalized.home;

/**
 * A failed request: the HTTP status (or a negative local error code) and the reason.
 */
public class HttpErrorBase {
    public final int code;
    public final String message;

    public HttpErrorBase(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
