/*
 * Typed getters for experiment variations. Each getter calls fetchVariation, which queries a
 * content provider through AutopilotBridge with the topic ID and variation name and returns the
 * raw Serializable result. The getters convert that object to a String, double or boolean. On
 * null, an unexpected type or an exception, they fall back to a default, and exceptions are
 * reported through ErrorLogger2. The static context must be set before any call.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;

import net.vallara.autopilot.core.AutopilotProvider;

public final class AutopilotVariations {

    /**
     * Also read by AutopilotVariations$1 for its activity start and stop calls.
     */
    public static Context context;

    /**
     * A non-String value throws ClassCastException, which is reported, and then defaultValue is
     * returned.
     */
    public static String getStringVariation(String topicId, String variationName, String defaultValue) {
        try {
            Object variation = fetchVariation(topicId, variationName);
            if (variation != null) {
                defaultValue = (String) variation;
            }
            return defaultValue;
        } catch (Exception e) {
            ErrorLogger2.report(context, "getStringToTestNow err occur, topicID:" + topicId + " variationName:" + variationName + " msg:" + e.toString());
        }
        return defaultValue;
    }

    /**
     * There is no caller-supplied default: null, unsupported types and parse failures all give 0.
     * E.g. " 2.5 " trims and parses to 2.5, while "abc" throws NumberFormatException, is reported,
     * and yields 0.
     */
    public static double getDoubleVariation(String topicId, String variationName) {
        try {
            Object variation = fetchVariation(topicId, variationName);
            if (variation == null) {
                return 0;
            } else if (variation instanceof Integer) {
                return ((Integer) variation).intValue();
            } else if (variation instanceof Double) {
                return ((Double) variation).doubleValue();
            } else if (variation instanceof Float) {
                return ((Float) variation).floatValue();
            } else if (variation instanceof String) {
                return Double.parseDouble(((String) variation).trim());
            } else {
                return 0;
            }
        } catch (Exception e) {
            ErrorLogger2.report(context, "getDoubleToTestNow err occur, topicID:" + topicId + " variationName:" + variationName + " msg:" + e.toString());
        }
        return 0;
    }

    /**
     * Only a Boolean or a String is interpreted. A String counts as true only if it trims to
     * "true" in any case, so "yes" or "1" give false, while an Integer value gives defaultValue.
     */
    public static boolean getBooleanVariation(String topicId, String variationName, boolean defaultValue) {
        try {
            Object variation = fetchVariation(topicId, variationName);
            if (variation != null) {
                if (variation instanceof Boolean) {
                    return ((Boolean) variation).booleanValue();
                } else if (variation instanceof String) {
                    return "true".equalsIgnoreCase(((String) variation).trim());
                } else {
                    return defaultValue;
                }
            }
            return defaultValue;
        } catch (Exception e) {
            ErrorLogger2.report(context, "getBooleanToTestNow err occur, topicID:" + topicId + " variationName:" + variationName + " msg:" + e.toString());
        }
        return defaultValue;
    }

    /**
     * Any failure, including a null result Bundle, is caught and logged, leaving value null so
     * callers fall back to their defaults. Every lookup is then logged through AnalyticsLogger2,
     * whether it succeeded or not.
     */
    private static Object fetchVariation(String topicID, String variationName) {
        Serializable value = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_KEY_TOPIC_ID", topicID);
            bundle.putString("EXTRA_KEY_VARIATION_NAME", variationName);

            String providerName = AutopilotProvider.S(context);
            Bundle resultBundle = AutopilotBridge.call(context,
                    providerName, "CALL_GET_VARIATION_TO_TEST_NOW", bundle);
            value = resultBundle.getSerializable("CALL_GET_VARIATION_TO_TEST_NOW");
            // A non-empty assert error from the provider is reported but does not discard the
            // value already read.
            String assertError = resultBundle.getString("AUTOPILOT_ASSERT_ERROR");
            if (!TextUtils.isEmpty(assertError)) {
                ErrorLogger2.report(context, assertError);
            }
        } catch (Exception exception) {
            ErrorLogger.log(exception);
            ErrorLogger2.report(context, " Autopilot-Variation  fail topicID=" + topicID + " variationName=" + variationName + " exception:" + exception.getMessage());
        }

        AnalyticsLogger2.log("Autopilot-Variation", " topicID=" + topicID
                + " variationName=" + variationName + " value=" + value);

        return value;
    }
}
