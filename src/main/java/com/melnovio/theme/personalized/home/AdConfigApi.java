/*
 * Contract for reading and writing ad configuration: typed lookups by one or more keys, most with
 * a caller-supplied default, a value setter, and listeners told when the configuration changes.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;

public interface AdConfigApi {
    void putValue(String key, Object value);

    int getInt(int defaultValue, String... keys);

    float getFloat(String... keys);

    boolean getBoolean(String... keys);

    String getString(String defaultValue, String... keys);

    Map<String, ?> getMap(String... keys);

    void addListener(ConfigUpdateListener listener);

    void removeListener(ConfigUpdateListener listener);
}
