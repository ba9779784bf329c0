/*
 * Callback that receives each dispatched event together with the key it was sent under.
 */
package com.melnovio.theme.personalized.home;

public interface EventListener {
    void onEvent(String key, Event event);
}
