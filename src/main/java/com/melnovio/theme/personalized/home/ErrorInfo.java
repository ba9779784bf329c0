/*
 * Holds an error code and message and formats them, plus any extras, as text for logs.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;

public final class ErrorInfo {
    public ErrorInfo(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.message = errorMessage;
    }

    public int errorCode;
    public String message;
    private Map<String, Object> extras;

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder(String.format("ErrorCode:[%s] ErrorMessage:[%s]", this.errorCode, this.message));
        // Each extra adds a line of the form Key:[k]--->[v] after the code and message. A null or
        // empty map adds nothing.
        if (null != extras && !extras.isEmpty()) {
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                sb.append("\nKey:[").append(entry.getKey()).append("]--->[").append(entry.getValue()).append("]");
            }
        }
        return sb.toString();
    }
}
