/*
 * Caches interstitial placement configs by type, reading each one from the "interstitialAds"
 * section of the config and rebuilding all cached entries on refresh. Cache access is synchronized
 * on the manager.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class InterstitialAdManager2 extends AdPlacementManager {

  private HashMap<String, InterstitialAdConfig2> configs = new HashMap<>();

  protected AdPlacementController createAd(Context context, String type) {
    return getLoader(context, loadConfig(type));
  }

  protected synchronized void refreshConfigs() {
    // A put on a key that is already present does not structurally change the HashMap, so
    // iteration continues. Stale entries go through iterator.remove, which avoids
    // ConcurrentModificationException.
    for (Iterator<Map.Entry<String, InterstitialAdConfig2>> iterator = configs.entrySet().iterator(); iterator.hasNext(); ) {
      Map.Entry<String, InterstitialAdConfig2> entry = iterator.next();
      String type = entry.getKey();
      InterstitialAdConfig2 config = InterstitialAdConfig2.create2("interstitialad", type, ConfigFacade.getMap(new String[]{"interstitialAds", type}));
      if (config != null) {
        configs.put(type, config);
      } else {
        iterator.remove();
      }
    }
    refreshAll();
  }

  @Override
  protected boolean canLoad(String type) {
    //要放后台加载的，才加载
    String loadStrategy = ConfigFacade.getString("", new String[]{"interstitialAds", type, "preload", "strategy"});
    // A missing strategy reads as the empty default and so disallows loading. The match ignores
    // case, so "Session" passes.
    return "session".equalsIgnoreCase(loadStrategy) || "app".equalsIgnoreCase(loadStrategy);
  }

  @Override
  protected synchronized AdLoadConfig loadConfig(String placementId) {
    if (placementId == null) {
      return null;
    }
    InterstitialAdConfig2 config = configs.get(placementId);
    if (config != null) {
      return config;
    }
    // A placement with no usable config is not cached, so it is read again on the next call.
    InterstitialAdConfig2 loadConfig = InterstitialAdConfig2.create2("interstitialad", placementId, ConfigFacade.getMap(new String[]{"interstitialAds", placementId}));
    if (loadConfig != null) {
      configs.put(placementId, loadConfig);
    }
    return loadConfig;
  }
}
