/*
 * Turns events into JavaScript strings and hands them to a JsMessageSink. Map params become JSON,
 * and JSON becomes a string. A string event becomes a call of the event name as a function. The
 * AFMA form instead passes the name and the JSON to window.AFMA_ReceiveMessage.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for dispatching events
 */
public final class EventDispatchUtils {

    public static void dispatchStringEvent(JsMessageSink sink, String eventName, String params) {
        // For eventName "onLoad" and params "{}", this builds onLoad({});. The extra 3 in the
        // capacity covers "(", ")" and ";".
        String script = new StringBuilder(String.valueOf(eventName).length()
                + 3 + String.valueOf(params).length()).append(eventName)
                .append("(").append(params).append(");").toString();
        sink.executeJavascript(script);
    }

    public static void dispatchMapEvent(JsMessageSink sink, String eventName, Map params) {
        JSONObject json;
        try {
            json = Services.adUtils().toJson(params);
        } catch (JSONException e) {
            // On a conversion failure nothing reaches the sink; the event is only logged.
            AdLog.warn("Could not convert parameters to JSON.");
            return;
        }
        sink.dispatchJsonEvent(eventName, json);
    }

    public static void dispatchJsonEvent(JsMessageSink sink, String eventName, JSONObject json) {
        if (json == null) {
            // A null JSON object is sent as "{}".
            json = new JSONObject();
        }
        sink.dispatchStringEvent(eventName, json.toString());
    }

    public static void dispatchAfmaEvent(JsMessageSink sink, String eventName, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        String jsonStr = json.toString();
        StringBuilder script = new StringBuilder();
        // The empty fallback function makes the script a no-op when the page defines no receiver.
        // For name "x" and an empty object, the result is (window.AFMA_ReceiveMessage ||
        // function() {})('x',{});
        script.append("(window.AFMA_ReceiveMessage || function() {})('");
        script.append(eventName);
        script.append("'");
        script.append(",");
        script.append(jsonStr);
        script.append(");");

        String logMessage = String.valueOf(script.toString());
        AdLog.debug(logMessage.length() != 0 ? "Dispatching AFMA event: ".concat(logMessage)
                : new String("Dispatching AFMA event: "));
        sink.executeJavascript(script.toString());
    }
}
