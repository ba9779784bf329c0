package com.melnovio.theme.personalized.home;

import java.util.HashMap;
import java.util.Map;

/**
 * One game center analytics event: its name and parameters, handed to Analytics.
 */
public final class AnalyticsEvent {
    public final String name;
    public final Map<String, String> params = new HashMap<>();

    public AnalyticsEvent(String name) {
        this.name = name;
    }

    public AnalyticsEvent addParam(String key, String value) {
        params.put(key, value);
        return this;
    }
}
