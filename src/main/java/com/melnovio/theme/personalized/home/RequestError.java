package com.melnovio.theme.personalized.home;

/**
 * A failed request of HttpRequest5: a negative local error code and the reason. It is thrown by a
 * retry policy once its attempts are used up.
 */
public class RequestError extends Exception {
    public final int code;

    public RequestError(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return code + ": " + getMessage();
    }
}
