/*
 * Receives events with string data and a hasPi flag; tracking can be toggled.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;

public interface StatTracker {

    void track(String eventId, Map<String, String> data, boolean hasPi);

    void setEnabled(boolean enabled);
}
