/*
 * Builds ResultError values for the ad loading code and turns one back into a short string.
 * errorForCode maps known codes to fixed messages. sdkError and messageError wrap a network
 * failure in an extras map keyed by adapter name. describe renders a code plus its extras, but
 * only for code 90, and caps the result at 35 characters.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class AdErrorFactory {
    /**
     * 通过code来解析
     */
    public static String describe(ResultError error) {
        // The result starts with the numeric code; for any code other than 90 the extras are never
        // shown.
        StringBuilder builder = new StringBuilder();
        builder.append(error.errorCode);
        if (error.getExtras() != null && !error.getExtras().isEmpty()) {
            // 错误码为90时附加extras
            if (error.errorCode == 90) {
                // 只取30个字符
                for (Map.Entry<String, Object> entry : error.getExtras().entrySet()) {
                    // Each value is cut to its first 30 characters and prefixed with @#, so a
                    // single entry under code 90 gives at most 2 + 2 + 30 = 34 characters, for
                    // example "90@#No fill".
                    if (entry.getValue().toString().length() >= 30) {
                        builder.append("@#").append(entry.getValue().toString().substring(0 , 30));
                    } else {
                        builder.append("@#").append(entry.getValue());
                    }


                }
            }

        }
        // The whole string is capped at 35 characters, so with several extras only the first value
        // in the map's iteration order survives in full. For example, two values of 30 or more
        // characters give 2 + 32 + 32 = 66 characters, which are cut to 35.
        if (builder.toString().length() >= 35){
            return builder.toString().substring(0,35);
        } else {
            return builder.toString();
        }
    }

    public static ResultError errorForCode(int errorCode) {
        String description = "";
        // Codes outside the listed cases, such as 5 or 90, keep the empty description.
        switch (errorCode) {
            case 1:
                description = "Calling load() method with null listener or count <= 0";
                break;
            case 2:
                description = "Placement name not found or is deactivated";
                break;
            case 3:
                description = "No adItem found in placement";
                break;

            case 4:
                description = "Loader loads timeout";
                break;

            case 11:
                description = "Adapter not imported or initialize failed";
                break;
            case 12:
                description = "Network not reachable";
                break;
            case 13:
                description = "Network type forbidden";
                break;
            case 14:
                description = "Reach the frequency cap";
                break;
            case 15:
                description = "App id or Ad id setting incorrect";
                break;
            case 16:
                description = "Unsupported banner AdSize";
                break;
            case 17:
                description = "Invalid mediateVendor config";
                break;
            case 18:
                description = "Adapter already loaded";
                break;
            case 19:
                description = "Adapter request timeout";
                break;
            case 20:
                description = "Request finished but no ad returned";
                break;
            case 21:
                description = "NativeAd resource load failed";
                break;
            case 22:
                description = "Adapter is initialize failed";
                break;

        }
        return newError(errorCode, description);
    }

    public static ResultError newError(int errorCode, String message) {
        return new ResultError(errorCode, message);
    }

    public static ResultError messageError(String adapter, String message) {
        // With an empty or null adapter name the error carries no extras at all; otherwise the
        // message is stored under the adapter name.
        HashMap<String, Object> extras = null;
        if (!TextUtils.isEmpty(adapter)) {
            extras = new HashMap<>();
            extras.put(adapter, message);
        }
        return new ResultError("3rd SDK internal error", extras);
    }


    public static ResultError sdkError(String adapter, int message) {
        String seg2 = "";
        // The int is an error kind, not text: 1, 2 and 3 map to fixed labels, and any other value,
        // including 0 or a negative, becomes "Internal error". The label is stored under the
        // adapter name.
        switch (message) {

            case 1:
                seg2 = "Invalid request";
                break;
            case 2:
                seg2 = "Network error";
                break;
            case 3:
                seg2 = "No fill";
                break;
            default:
                seg2 = "Internal error";
        }
        HashMap<String, Object> extras = new HashMap<>();
        extras.put(adapter, seg2);
        return new ResultError("3rd SDK internal error", extras);
    }

}
