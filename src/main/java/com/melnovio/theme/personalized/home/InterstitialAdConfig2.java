/*
 * Builds the load configuration for an interstitial placement from a config map. Every vendor gets
 * a fixed 320 by 480 size, and each pooled ad item is made through InterstitialAdConfig.create.
 * Instances come only from create2.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;

public final class InterstitialAdConfig2 extends AdLoadConfig {
  private final int width = 320;
  private final int height = 480;

  private InterstitialAdConfig2(String placementId, String type, Map<String, ?> data) {
    super(placementId, type, data);
  }

  /**
   * Returns null for a null or empty map, so callers must check the result. InterstitialAdManager2
   * then drops or skips that placement.
   */
  public static InterstitialAdConfig2 create2(String placementId, String type, Map<String, ?> data) {
    if (data == null || data.size() == 0) {
      return null;
    }
    return new InterstitialAdConfig2(placementId, type, data);
  }

  @Override
  protected VendorCommonConfig createVendorCommonConfig(String type, Map<String, ?> data) {
    return new PlacementAdConfig.SizedAdConfig(type, data, width, height);
  }

  @Override
  protected PoolConfig createPoolConfig(String type, Map<String, ?> data, VendorCommonConfig common) {
    return new InterstitialAdImpl(data, type, common);
  }

  public final class InterstitialAdImpl extends PoolConfig {
    protected InterstitialAdImpl(Map<String, ?> data, String type, VendorCommonConfig common) {
      super(data, type, common);
    }

    @Override
    protected AdConfig createAdItem(Map<String, ?> data, String type, VendorCommonConfig common) {
      return InterstitialAdConfig.create(data, type, common);
    }
  }
}
