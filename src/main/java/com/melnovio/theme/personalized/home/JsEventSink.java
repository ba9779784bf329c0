/*
 * Sinks that run script strings and accept named events with a JSONObject payload.
 */
package com.melnovio.theme.personalized.home;

import org.json.JSONObject;

/**
 * Interface for executing JavaScript
 */
public interface JsEventSink {
    void executeJavascript(String script);

    void dispatchAfmaEvent(String eventName, JSONObject json);
}
