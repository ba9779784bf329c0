/*
 * Placement-level ad config parsed from a shadow map: on top of AdLoadConfig it reads
 * auto-refresh, custom UI URLs, the switch animation style and an image-compression flag. Its
 * vendor hook builds a SizedAdConfig with a default 300x250 size and flash-button settings. Its
 * pool hook builds a PreemptionAdPlan whose items are InterstitialAdConfig and which carries a
 * showPreemption switch.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.Map;

public final class PlacementAdConfig extends AdLoadConfig {

    private final String defaultStyleName = "SwitchStyle1";
    AutoRefreshConfig autoRefresh;
    CustomUiConfig customUi;
    String switchStyle;

    boolean needCompressImage;

    private PlacementAdConfig(String placementName, String placementId, Map<String, ?> shadowMap) {
        super(placementName, placementId, shadowMap);
    }

    public static PlacementAdConfig createConfig(String placementName, String placementId, Map<String, ?> shadowMap) {
        // A null or empty map yields no config at all, so callers must be ready for null.
        if (null == shadowMap || shadowMap.size() == 0) {
            return null;
        }
        return new PlacementAdConfig(placementName, placementId, shadowMap);
    }

    @Override
    protected void parseConfig(String placementName, String placementId, Map<String, ?> shadowMap) {
        super.parseConfig(placementName, placementId, shadowMap);
        Map<String, ?> autoRefreshMap = MapReader.getMap(shadowMap, "autoRefresh");
        autoRefresh = new AutoRefreshConfig(autoRefreshMap);
        customUi = new CustomUiConfig(shadowMap);
        // A missing switchAnimationStyle falls back to SwitchStyle1; needCompressImage defaults to
        // false.
        switchStyle = MapReader.getStringOrDefault(shadowMap, defaultStyleName, "switchAnimationStyle");
        needCompressImage = MapReader.getBoolean(shadowMap, false, "needCompressImage");
    }

    @Override
    protected VendorCommonConfig createVendorCommonConfig(String vendorName, Map<String, ?> shadowMap) {
        // 300 and 250 are the default width and height, kept unless the size entry gives a
        // non-negative value.
        return new SizedAdConfig(vendorName, shadowMap, 300, 250);
    }

    @Override
    protected PlacementAdConfig.PoolConfig createPoolConfig(String planName, Map<String, ?> shadowMap, VendorCommonConfig vendor) {
        return new PlacementAdConfig.PreemptionAdPlan(shadowMap, planName, vendor);
    }

    /**
     * 自定义 UI 的远程地址，可按屏幕尺寸分别配置
     */
    public static final class CustomUiConfig {

        final ScreenValue screenValue;

        private CustomUiConfig(Map<String, ?> shadowMap) {

            // A non-empty customUiRemoteUrl/default entry wins and gives a single-value
            // ScreenValue; otherwise the small, normal and large URLs are read, each defaulting to
            // an empty string.
            String customUiUrl = MapReader.getStringOrDefault(shadowMap, "", "customUiRemoteUrl", "default");
            if (!TextUtils.isEmpty(customUiUrl)) {
                screenValue = new ScreenValue(customUiUrl);
            } else {
                String customUiUrlSmall = MapReader.getStringOrDefault(shadowMap, "", "customUiRemoteUrl", "small");
                String customUiUrlNormal = MapReader.getStringOrDefault(shadowMap, "", "customUiRemoteUrl", "normal");
                String customUiUrlLarge = MapReader.getStringOrDefault(shadowMap, "", "customUiRemoteUrl", "large");

                screenValue = new ScreenValue(customUiUrlSmall, customUiUrlNormal, customUiUrlLarge);
            }
        }
    }

    /**
     * 自动刷新
     * 从配置表解析的基本配置
     */
    public static final class AutoRefreshConfig {
        private final boolean unavailable = false;
        final boolean enabled;
        final int interval;
        private final int defaultInterval = 10;

        AutoRefreshConfig(Map<String, ?> autoRefreshConfig) {
            // Both keys are read from the autoRefresh sub-map: enable defaults to false and
            // interval to 10.
            enabled = MapReader.getBoolean(autoRefreshConfig, unavailable, "enable");
            interval = MapReader.getInt(autoRefreshConfig, defaultInterval, "interval");
        }
    }

    /**
     * Non-static inner class, so each plan is tied to the PlacementAdConfig that created it.
     */
    public final class PreemptionAdPlan extends PoolConfig {

         PreemptionSettings preemption;

        protected PreemptionAdPlan(Map<String, ?> shadowMap, String planName, VendorCommonConfig commonConfig) {
            super(shadowMap, planName, commonConfig);
        }

        @Override
        protected void parse(Map<String, ?> shadowMap, String planName, VendorCommonConfig commonConfig) {
            // preemption is filled from the showPreemption sub-map before the base pool parsing
            // runs.
            preemption = new PreemptionSettings(MapReader.getMap(shadowMap, "showPreemption"));
            super.parse(shadowMap, planName, commonConfig);
        }

        @Override
        protected AdConfig createAdItem(Map<String, ?> map, String planName, VendorCommonConfig vendor) {
            // Each ad item in this pool is parsed as an InterstitialAdConfig.
            return InterstitialAdConfig.create(map, planName, vendor);
        }

        public final class PreemptionSettings {
            boolean enabled = false;

            PreemptionSettings(Map<String, ?> shadowMap) {
                // The false initializer serves as the default when the enable key is absent.
                enabled = MapReader.getBoolean(shadowMap, enabled, "enable");
            }

        }

    }

    public static final class SizedAdConfig extends VendorCommonConfig {
        public InterstitialAdConfig.AdSize adSize;
        public InterstitialAdConfig.Settings2 settings;


        public SizedAdConfig(String vendorName, Map<String, ?> shadowMap, int defaultWidth, int defaultHeight) {
            super(vendorName, shadowMap);

            Map<String, ?> sizeMap = MapReader.getMap(shadowMap, "size");

            // Each size value replaces the default only when it is non-negative; for example width
            // -1 keeps 300 from PlacementAdConfig, while width 320 replaces it.
            if (null != sizeMap) {
                int width = MapReader.getInt(sizeMap, defaultWidth, "width");
                if (width >= 0) {
                    defaultWidth = width;
                }

                int height = MapReader.getInt(sizeMap, defaultHeight, "height");
                if (height >= 0) {
                    defaultHeight = height;
                }
            }

            adSize = new InterstitialAdConfig.AdSize(defaultWidth, defaultHeight);

            // flashButton settings: enable defaults to true, needBubble is stored in paused
            // (default false), animationCount in maxRetries (default -1) and animationInterval in
            // timeoutMillis (default 1000).
            Map<String, ?> crossButtonSettings = MapReader.getMap(shadowMap, "flashButton");
            settings = new InterstitialAdConfig.Settings2();
            settings.enabled = MapReader.getBoolean(crossButtonSettings, true, "enable");
            settings.paused = MapReader.getBoolean(crossButtonSettings, false, "needBubble");
            settings.maxRetries = MapReader.getInt(crossButtonSettings, -1, "animationCount");
            settings.timeoutMillis = MapReader.getInt(crossButtonSettings, 1000, "animationInterval");
        }
    }
}
