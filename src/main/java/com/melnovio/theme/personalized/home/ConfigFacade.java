/*
 * Routes config reads and writes through the static provider. While provider is null, reads fall
 * back to the caller's default or an empty map, and writes do nothing.
 */
package com.melnovio.theme.personalized.home;

import java.util.HashMap;
import java.util.Map;

public final class ConfigFacade {
    public static Map<String, ?> values;
    public static AdConfigApi provider;

    public static int getInt(int defValue, String... keys) {
        if (provider != null) {
            return provider.getInt(defValue, keys);
        }
        return defValue;
    }

    public static String getString(String defValue, String... keys) {
        if (provider != null) {
            // Only the provider's result is trimmed; when there is no provider, the default comes
            // back exactly as given.
            return provider.getString(defValue, keys).trim();
        }
        return defValue;
    }

    public static Map<String, ?> getMap(String... key) {
        if (provider == null) {
            return new HashMap();
        }
        return provider.getMap(key);
    }

    /**
     * A listener passed before provider is set is dropped, not queued, so set provider first.
     */
    public static void addListener(ConfigUpdateListener listener) {
        if (provider != null) {
            provider.addListener(listener);
        }
    }

    public static void put(String key, Object value) {
        if (provider != null) {
            provider.putValue(key, value);
        }
    }
}
