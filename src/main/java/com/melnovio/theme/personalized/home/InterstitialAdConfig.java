/*
 * Ad config that adds a show preemption ratio, built from a map through a Builder that seeds the
 * base builder with this type.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;

public final class InterstitialAdConfig extends AdConfig {
    public static final Float defaultRatio = 2.0F;

    public float showPreemptionRatio = defaultRatio;

    /**
     * Works only when adListener is a SizedAdConfig; otherwise it throws ClassCastException.
     */
    public final AdSize getSize() {
        return ((PlacementAdConfig.SizedAdConfig) adListener).adSize;
    }

    protected InterstitialAdConfig() {

    }

    public static InterstitialAdConfig create(Map<String, ?> jsonObject, String placementName, AdLoadConfig.VendorCommonConfig sharedConfig) {
        Builder builder = new Builder();
        fillBuilder(builder, jsonObject, placementName, sharedConfig);

        float showPreemptionRatio = MapReader.getFloat(jsonObject, defaultRatio, "showPreemptionRatio");
        // Values below 1 fall back to 2.0, so 0.5 becomes 2.0 while 1 and 3 are kept; defaultRatio
        // is also the default handed to MapReader.
        builder.setPreemptionRatio(showPreemptionRatio < 1 ? defaultRatio : showPreemptionRatio);

        // Builder hands a new InterstitialAdConfig to the base builder, which this cast relies on.
        return (InterstitialAdConfig) builder.build();
    }


    public static final class Settings2 {
        public boolean enabled = true;
        public boolean paused = false;
        public int maxRetries = -1;
        public long timeoutMillis = 1000L;
    }

    public static final class AdSize {
        public int width, height;

        public AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }


    public static final class Builder extends AdConfig.Builder {

        Builder() {
            super(new InterstitialAdConfig());
        }

        public Builder setPreemptionRatio(float showPreemptionRatio) {
            ((InterstitialAdConfig) config).showPreemptionRatio = showPreemptionRatio;
            return this;
        }
    }
}
