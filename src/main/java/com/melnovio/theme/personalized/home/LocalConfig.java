/*
 * Lazily loads a local configuration asset once and answers typed lookups by key path against its
 * "Data" map. Every getter first calls ensureInitialized, then hands the map, the path and the
 * default to ConfigValueReader.
 */
package com.melnovio.theme.personalized.home;

import java.util.List;
import java.util.Map;

public class LocalConfig {
    private static Map<String, ?> config;
    private static boolean loaded;
    private static final String TAG = LocalConfig.class.getSimpleName();

    private LocalConfig() {
    }

    public static String getString(String defaultValue, String... path) {
        ensureInitialized();
        return ConfigValueReader.getStringByPath(config, defaultValue, path);
    }

    public static boolean getBoolean(String... path) {
        ensureInitialized();
        // Takes no default parameter: a missing boolean reads as false.
        return ConfigValueReader.readBoolean(config, false, path);
    }

    public static int getInt(int defaultValue, String... path) {
        ensureInitialized();
        return ConfigValueReader.readInt(config, defaultValue, path);
    }

    public static List<?> getList(String... path) {
        ensureInitialized();
        return ConfigValueReader.getList(config, path);
    }

    public static Map<String, ?> getMap(String... path) {
        ensureInitialized();
        return ConfigValueReader.getMap(config, path);
    }

    public static synchronized void ensureInitialized() {
        if (!loaded) {
            TraceUtil.beginTrace("LocalConfig Init");
            try {
                Map<String, Object> asset = AssetConfigLoader.load(AppContext.getAppContext().getAssets(), "config-local.la");
                RegionDataMerger.mergeRegionData(asset);
                config = ConfigValueReader.getMap(asset, "Data");
                // loaded is set only after all three steps succeed, so an exception leaves it
                // false and the next call retries, while the finally block still ends the trace.
                loaded = true;
            } finally {
                TraceUtil.endTrace();
            }
        }
    }
}
