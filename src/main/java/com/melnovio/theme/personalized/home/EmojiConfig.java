/*
 * Holds the emoji config as a single map merged from two config libraries, a common one and a
 * variant one. init loads each library's bundled asset, applies region data and registers both
 * with ConfigManager together with their remote sources, then merges them. onLoaded merges again
 * whenever ConfigManager reports a load, so readers using getConfig and getConfigString see the
 * latest merged map. Both sources report the app's config version and an update interval read from
 * app config.
 */
package com.melnovio.theme.personalized.home;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class EmojiConfig
        implements ConfigManager.LibraryLoadCallback {
    private static final String TAG = EmojiConfig.class.getSimpleName();

    private static EmojiConfig instance;

    /**
     * Null until init runs; after that, mergeConfigs replaces it with a new map each time instead
     * of editing the old one.
     */
    private static Map<String, ?> config;

    private static final int configVersion = AppContext.getLaunchInfo().configVersion;

    private static ConfigManager.LibraryInfo commonSource = new EmojiConfigSource() {
        @Override
        public final String getName() {
            return "launcher-emoji-common";
        }
    };

    private static ConfigManager.LibraryInfo variantSource = new EmojiConfigSource() {
        @Override
        public final String getName() {
            return "launcher-emoji-variant";
        }
    };

    static Map<String, ?> getConfig() {
        return config;
    }

    abstract static class EmojiConfigSource
            implements ConfigManager.LibraryInfo {
        private EmojiConfigSource() {
        }

        @Override
        public final int getVersion() {
            return configVersion;
        }

        @Override
        public final int getUpdateInterval() {
            return AppConfig.getInt((int) TimeUnit.DAYS.toSeconds(1L),
                    new String[]{"Application", "LibraryConfig", "EmojiUpdateInterval"});
        }
    }

    private EmojiConfig() {
    }

    public static String getConfigString(String defaultValue, String... keys) {
        return ConfigReader.getStringByPath(config, defaultValue, keys);
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances. Every call, not
     * only the first, reloads both assets and registers both sources again.
     */
    public static synchronized void init() {
        if (instance == null) {
            instance = new EmojiConfig();
        }
        EmojiConfig loader = instance;
        TraceUtil.beginTrace("EmojiConfig Init");
        Map commonMap;
        try {
            LibraryLaunchTracker tracker = LibraryLaunchTracker.getInstance();
            tracker.track(commonSource);
            commonMap = loadAssetConfig("emoji-common.la");
            RegionDataMerger.mergeRegionData(commonMap);

            tracker.track(variantSource);
            Map variantMap = loadAssetConfig("emoji-variant.la");
            RegionDataMerger.mergeRegionData(variantMap);

            ConfigManager configManager = ConfigManager.getInstance();
            configManager.register("http://cdn.config-host.example/launcherapps/apps/launcher/configs/config-emoji-common-1.0.0-306.la",
                    commonMap, commonSource, loader);
            configManager.register("http://cdn.config-host.example/appsuite/apps/horoscope/configs/config-horoscope-emoji-1.0.10-373.la",
                    variantMap, variantSource, loader);
            // Merging here fills config right away instead of waiting for onLoaded.
            mergeConfigs();
        } finally {
            TraceUtil.endTrace();
        }
    }

    private static Map<String, ?> loadAssetConfig(String fileName) {
        return AssetConfigLoader.load(
                AppContext.getAppContext().getAssets(), fileName
        );
    }

    @Override
    public final void onLoaded() {
        mergeConfigs();
    }

    private static void mergeConfigs() {
        Map commonMap = ConfigManager.getInstance().getConfig(commonSource);
        Map variantMap = ConfigManager.getInstance().getConfig(variantSource);
        // The variant map is merged into a new HashMap copy of the common map, and only the
        // finished result is published to config.
        Map mergedMap = new HashMap(commonMap);
        ConfigReader.merge(mergedMap, variantMap);
        config = mergedMap;
    }
}
