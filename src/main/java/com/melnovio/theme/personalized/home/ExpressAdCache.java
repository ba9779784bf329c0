/*
 * Builds and memoizes per-placement express-ad load settings read from the "expressAds" section of
 * remote configuration. The first lookup of a placement also registers its theme location with
 * ThemeManager and either starts a theme download or clears a stored path, so that side effect
 * runs once per cached name. refreshCache rebuilds every cached entry after configuration changes,
 * and loadAd passes a lookup result to getLoader.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ExpressAdCache extends AdPlacementManager {
    /**
     * Keyed by placement name and holding only non-null configurations, so a placement whose
     * config cannot be built is tried again on every lookup.
     */
    private HashMap<String, PlacementAdConfig> cache = new HashMap<>();

    public ExpressAdCache() {
    }

    @Override
    protected final synchronized AdLoadConfig loadConfig(String placementName) {
        if (placementName == null) {
            return null;
        } else {
            AdLoadConfig config;
            if (this.cache.get(placementName) != null) {
                config = this.cache.get(placementName);
            } else {
                // On a cache miss the config is built from the map at expressAds → placementName.
                // A null result skips the theme registration and is not cached.
                config = PlacementAdConfig.createConfig("expressad", placementName, ConfigFacade.getMap(new String[]{"expressAds", placementName}));

                ExpressAdManager manager = ExpressAdManager.getInstance();
                if (config != null) {
                    PlacementAdConfig.CustomUiConfig uiConfig = ((PlacementAdConfig) config).customUi;
                    Context context = manager.context;
                    String url = uiConfig.screenValue.resolve(context);

                    ThemeManager themeManager = ThemeManager.getInstance();
                    String placement = config.placement;
                    ThemeManager.PlacementInfo placementInfo = new ThemeManager.PlacementInfo(url);

                    if (TextUtils.isEmpty(placement)) {
                        Logger.debug(themeManager.getClass().getName(), "placementName is empty");
                    } else {
                        themeManager.placements.put(placement, placementInfo);
                        // When the placement info has no remote URL, any stored path for the
                        // placement is removed under the ThemeManager lock, and the path map is
                        // persisted only if an entry was actually removed; otherwise the theme is
                        // downloaded.
                        if (TextUtils.isEmpty(placementInfo.remoteUrl)) {
                            if (!TextUtils.isEmpty(placement)) {
                                boolean removed = false;
                                synchronized (themeManager) {
                                    if (!(TextUtils.isEmpty(themeManager.pathMap.optString(placement, "")))) {
                                        themeManager.pathMap.remove(placement);
                                        removed = true;
                                    }
                                }
                                if (removed) {
                                    themeManager.preferences.put("kPreferenceKey_ThemeStorePathMap", themeManager.pathMap.toString());
                                }
                            }
                            ThreadHandlers.InstanceHolder.getInstance().workerHandler.post(new ThemeManager$4(themeManager, placement));
                        } else {
                            themeManager.downloadTheme(placement);
                        }
                    }
                }

                if (config != null) {
                    ((HashMap) this.cache).put(placementName, config);
                }

            }

            return config;
        }
    }

    final AdPlacementController loadAd(Context context, String placementName) {
        AdLoadConfig config = this.loadConfig(placementName);
        return this.getLoader(context, config);
    }

    protected final synchronized void refreshCache() {
        Iterator<Map.Entry<String, PlacementAdConfig>> iterator = this.cache.entrySet().iterator();

        while (iterator.hasNext()) {
            String key = iterator.next().getKey();
            PlacementAdConfig config = PlacementAdConfig.createConfig("expressad", key, ConfigFacade.getMap(new String[]{"expressAds", key}));
            if (config != null) {
                this.cache.put(key, config);
            } else {
                // Removal goes through the iterator because removing from the map directly while
                // iterating throws ConcurrentModificationException; put on an existing key changes
                // no structure, so it is allowed mid-loop.
                iterator.remove();
            }
        }

        this.refreshAll();
    }

    @Override
    protected final boolean canLoad(String placementName) {
        // Reads expressAds → name → preload → strategy with "" as the default, so a missing
        // setting means no preloading; "Session" or "APP" also match because the comparison
        // ignores case.
        String strategy = ConfigFacade.getString("", new String[]{"expressAds", placementName, "preload", "strategy"});
        return "session".equalsIgnoreCase(strategy) || "app".equalsIgnoreCase(strategy);
    }
}
