/*
 * Two entry points for sending a named event, one with a JSONObject and one with a map of
 * parameters.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;

import org.json.JSONObject;

/**
 * Interface for dispatching events
 */
public interface EventDispatcher {
    void dispatchJsonEvent(String eventName, JSONObject json);

    void dispatchMapEvent(String eventName, Map<String, ?> params);
}
