/*
 * Describes a failure either by numeric code, as with HTTP statuses, or by string key such as
 * duplicate_operation or bad_response, plus a message; toString renders it for the logs.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.Map;

public final class GameError {

    private int code;
    private String key;
    private String message;

    private GameError original;
    private Map<String, Object> userInfo;

    public GameError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public GameError(String key, String message) {
        this.key = key;
        this.message = message;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        sb.append("(");
        if (key != null) {
            sb.append("key=").append(key);
        } else {
            sb.append("code=").append(code);
        }
        if (!TextUtils.isEmpty(message)) {
            sb.append(",message=").append(message);
        }
        if (userInfo != null && !userInfo.isEmpty()) {
            sb.append(",userInfo={");
            boolean isFirst = true;
            for (Map.Entry<String, Object> entry : userInfo.entrySet()) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    sb.append(",");
                }
                sb.append(entry.getKey())
                        .append(":")
                        .append(entry.getValue());
            }
            sb.append("}");
        }
        if (original != null) {
            sb.append(",original=").append(original.toString());
        }
        sb.append(")");
        return sb.toString();
    }
}
