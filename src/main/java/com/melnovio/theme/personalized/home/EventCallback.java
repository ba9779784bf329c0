package com.melnovio.theme.personalized.home;

/**
 * Receives the event type string. It is called on whichever thread dispatches the event.
 */
public interface EventCallback {

    void onEvent(final String event);
}
