package com.melnovio.theme.personalized.home;

/**
 * Receives the event type string, and with the EventBus also the event's data. It is called on
 * whichever thread dispatches the event. Implement the form you need.
 */
public interface EventCallback extends EventListener {

    default void onEvent(final String event) {
    }

    @Override
    default void onEvent(String event, Event data) {
        onEvent(event);
    }
}
