/*
 * Holds an error code and a message, and renders them, with any extra key/value pairs, as
 * multi-line text.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;

public final class ErrorInfo2 {
    private Map<String, Object> extras;
    private String errorMessage;
    public int errorCode;

    public ErrorInfo2(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public final String toString() {
        // For code 404 and message "missing", the first line reads ErrorCode:[404]
        // ErrorMessage:[missing], and each extra entry then adds a line such as Key:[k]--->[v].
        StringBuilder sb = new StringBuilder(String.format("ErrorCode:[%s] ErrorMessage:[%s]", errorCode, errorMessage));
        if (extras != null && !extras.isEmpty()) {
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                sb.append("\nKey:[").append(entry.getKey()).append("]").append("--->[").append(entry.getValue())
                        .append("]");
            }
        }
        return sb.toString();
    }
}
