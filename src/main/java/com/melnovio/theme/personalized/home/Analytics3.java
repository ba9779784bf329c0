package com.melnovio.theme.personalized.home;

import android.content.Context;

import java.util.Map;

/**
 * Builds the H5 game host's statistics events; the game's stat listener reports them.
 */
public final class Analytics3 {
    private static final Analytics3 INSTANCE = new Analytics3();

    public Context context;
    public Logger2 logger;
    public ConfigReader4 config;

    private Analytics3() {
    }

    public static Analytics3 getInstance() {
        return INSTANCE;
    }

    /**
     * An event of the game with the given id, shown at the placement.
     */
    public StatEvent createEvent(String gameId, String placement, String name, Double value, Map<String, Object> params) {
        return new StatEvent(name, value, params);
    }
}
