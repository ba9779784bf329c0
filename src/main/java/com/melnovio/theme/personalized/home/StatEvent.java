/*
 * Holds one analytics event: a name callers may change, a numeric value and a parameter map that
 * is never null, because a missing map becomes an empty one.
 */
package com.melnovio.theme.personalized.home;

import java.util.HashMap;
import java.util.Map;

public final class StatEvent {
    public final double value;
    public final Map<String, Object> params;
    public String name;

    public StatEvent(String name, double value, Map<String, Object> params) {
        this.name = name;
        this.value = value;
        this.params = (params != null) ? params : new HashMap<String, Object>();
    }
}
