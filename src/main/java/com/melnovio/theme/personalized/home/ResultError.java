package com.melnovio.theme.personalized.home;

import java.util.Map;

/**
 * Error of an ad request: a numeric code with a message, or a message with per-adapter extras.
 */
public class ResultError {
    public int errorCode;
    public String message;
    private Map<String, Object> extras;

    public ResultError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public ResultError(String message, Map<String, Object> extras) {
        this.message = message;
        this.extras = extras;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ResultError(code=" + errorCode + ",message=" + message + ")";
    }
}
