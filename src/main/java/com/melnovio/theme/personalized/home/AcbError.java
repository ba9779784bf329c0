/*
 * Holds an error code and message from the request layer, for example code 1 with "DataError" when
 * a server reply lacks a success meta code, and renders them as readable text.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class AcbError {

    public AcbError(int errorCode, String message) {
        this.code = errorCode;
        this.message = message;
    }

    private String key;

    private Map<String, Object> userInfo;

    private String message;

    private int code;

    @Override
    public final String toString() {
        // A set key is printed in place of the code, and a message is added only if non-empty, so
        // new AcbError(1, "DataError") prints "AcbError(code=1,message=DataError)".
        StringBuilder sb = new StringBuilder("AcbError(");
        if (this.key != null) {
            sb.append("key=").append(this.key);
        } else {
            sb.append("code=").append(this.code);
        }

        if (!TextUtils.isEmpty(this.message)) {
            sb.append(",message=").append(this.message);
        }

        if (this.userInfo != null && !this.userInfo.isEmpty()) {
            sb.append(",userInfo={");
            // Puts a comma before every entry after the first, giving text such as
            // userInfo={a:1,b:2}.
            boolean isFirst = true;
            Set<Map.Entry<String, Object>> entrySet = this.userInfo.entrySet();
            Iterator iterator = entrySet.iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (isFirst) {
                    isFirst = false;
                } else {
                    sb.append(",");
                }
                sb.append(entry.getKey()).append(":").append(entry.getValue());
            }

            sb.append("}");
        }
        sb.append(")");
        return sb.toString();
    }

}
