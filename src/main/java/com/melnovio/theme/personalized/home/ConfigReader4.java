package com.melnovio.theme.personalized.home;

import android.app.Application;

import java.util.Map;

/**
 * A config file shipped with the app, read once into nested maps. A missing file reads as empty.
 */
public final class ConfigReader4 {
    private static Application application;

    public final Map<String, Object> values;

    public ConfigReader4(String fileName) {
        this.values = AssetConfigLoader.load(application.getAssets(), fileName);
    }

    public static void init(Application app) {
        application = app;
    }
}
