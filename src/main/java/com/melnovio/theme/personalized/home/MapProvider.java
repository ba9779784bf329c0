package com.melnovio.theme.personalized.home;

import java.util.Map;

/**
 * Supplies a map of extra string values.
 */
public interface MapProvider {
    /**
     * Provides the map as a future.
     */
    AdFuture<Map<String, String>> provideMap();
}
