/*
 * Combines EventDispatcher and JsEventSink and adds dispatch with a plain string payload. The
 * redeclared methods keep the inherited signatures.
 */
package com.melnovio.theme.personalized.home;

import org.json.JSONObject;

/**
 * Interface for sending messages to JavaScript
 */
public interface JsMessageSink extends EventDispatcher, JsEventSink {
    void dispatchStringEvent(String eventName, String message);

    @Override
    void dispatchJsonEvent(String eventName, JSONObject json);

    @Override
    void executeJavascript(String script);
}
