/*
 * Holds one ad placement's settings parsed from a config map: fromMap fills a Builder through
 * fillBuilder, which reads each key through MapReader and passes the values to setters that clamp
 * some of them. build returns null unless both a placement and an ids array were set, so callers
 * of fromMap must check for null. The config keeps the caller's map itself as extras and a copy of
 * its entries in rawConfig, which AdContainerView reads for clickableViews. NetworkType maps
 * numeric strings to three network modes, and adTypeMask is a bit mask where 1 is app, 2 is link
 * and 3 is both.
 */
package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdConfig implements Cloneable {
    /**
     * Assigned ALL in the static block near the end; parse falls back to it for null or unknown
     * text.
     */
    private static final NetworkType DEFAULT_NETWORK_TYPE;
    public Map<String, ?> extras;

    public enum NetworkType {
        ALL(0),
        ONLY_WIFI(1),
        ONLY_NOT_WIFI(2);
        
        /**
         * Keyed by the decimal string of value, so parse accepts "0", "1" or "2" but not the
         * constant names.
         */
        private static final HashMap<String, NetworkType> VALUE_MAP = new HashMap<>();
        private int value;

        static {
            NetworkType[] values = values();
            for (NetworkType networkType : values) {
                VALUE_MAP.put(String.valueOf(networkType.value), networkType);
            }
        }

        private NetworkType(int value) {
            this.value = value;
        }

        /**
         * Example: "1" gives ONLY_WIFI, while "ONLY_WIFI", "01" or null give ALL.
         */
        public static NetworkType parse(String text) {
            if (text == null) {
                return AdConfig.DEFAULT_NETWORK_TYPE;
            }
            NetworkType networkType = VALUE_MAP.get(text);
            if (networkType == null) {
                return AdConfig.DEFAULT_NETWORK_TYPE;
            }
            return networkType;
        }
    }

    /**
     * Defaults match the fallbacks fillBuilder passes, such as cpm 0, counts 1, price ratio 1 and
     * mask 3; placement and ids stay null, so build on an untouched config returns null.
     */
    public AdConfig() {
        this.cpm = 0.0F;
        this.countPerLoad = 1;
        this.loadCount = 1;
        this.networkType = DEFAULT_NETWORK_TYPE;
        this.priceRatio = 1.0F;
        this.ids = null;
        this.uiStyle = "";
        this.closeButtonStyle = "";
        this.rawConfig = new HashMap();
        this.adTypeMask = 3;
        this.placementName = "null";
        this.contentUrl = "";
        this.rewardedCoinsMax = 1;
        this.rewardedCoinsMin = 1;
    }

    public static AdConfig fromMap(Map<String, ?> map, String placementName, AdLoadConfig.VendorCommonConfig vendorCommonConfig) {
        Builder newBuilder = new Builder();
        fillBuilder(newBuilder, map, placementName, vendorCommonConfig);
        return newBuilder.build();
    }

    protected static void fillBuilder(Builder builder, Map<String, ?> map, String placementName, AdLoadConfig.VendorCommonConfig vendorCommonConfig) {
        builder.setExtras(map);
        // The placement comes from the "adType" key; placementName is a separate argument.
        builder.setPlacement(MapReader.getStringOrDefault(map, "", "adType"));
        builder.setContentUrl(MapReader.getStringOrDefault(map, "", "contentUrl"));
        // Non-string entries are skipped, so ["a", 5, "b"] gives {"a","b"}; an empty list still
        // sets an empty array, which build accepts, while a null list leaves ids null.
        List list = MapReader.getList(map, "ids");
        if (list != null) {
            List ids = new ArrayList();
            for (Object next : list) {
                if (next instanceof String) {
                    ids.add((String) next);
                }
            }
            String[] idArray = new String[ids.size()];
            ids.toArray(idArray);
            builder.setIds(idArray);
        }
        builder.setCpm(MapReader.getFloat(map, 0.0f, "cpmInfo", "Others", "cpm"));
        builder.setCountPerLoad(MapReader.getInt(map, 1, "countPerLoad"));
        builder.setLoadCount(MapReader.getInt(map, 1, "loadCount"));
        builder.setNetworkType(NetworkType.parse(MapReader.getString(map, "networkType")));
        builder.setPriceRatio(MapReader.getFloat(map, 1.0f, "priceRatio"));
        builder.setUiStyle(MapReader.getStringOrDefault(map, "", "uiStyle"));
        builder.setCloseButtonStyle(MapReader.getStringOrDefault(map, "", "closeButtonStyle"));
        builder.setPlacementName(placementName);
        builder.setFlashEnable(MapReader.getBoolean(map, false, "flashEnable"));
        builder.setFlashCount(MapReader.getInt(map, -1, "flashCount"));
        builder.setFlashInterval((long) MapReader.getInt(map, 1000, "flashInterval"));
        builder.setRewardedCoinsMax(MapReader.getInt(map, 1, "rewardedCoins", "max"));
        builder.setRewardedCoinsMin(MapReader.getInt(map, 1, "rewardedCoins", "min"));
        builder.setAdListener(vendorCommonConfig);
        // Copies every top-level entry, so rawConfig also keeps keys that have no field of their
        // own.
        builder.config.rawConfig.putAll(map);
        String adContentType = MapReader.getStringOrDefault(map, "", "adContentType", "adTypeFilter");
        // Case is ignored: "app" gives 1 and "link" gives 2, while "both" or any other value,
        // including empty, gives 3 (1 | 2).
        if (adContentType.equalsIgnoreCase("app")) {
            builder.setAdContentType(1);
        } else if (adContentType.equalsIgnoreCase("link")) {
            builder.setAdContentType(2);
        } else if (adContentType.equalsIgnoreCase("both")) {
            builder.setAdContentType(1 | 2);
        } else {
            builder.setAdContentType(3);
        }
    }

    /**
     * True only if every bit of adType is set. With mask 3, hasAdType(1) is true; with mask 1,
     * hasAdType(3) is false; hasAdType(0) is always true.
     */
    public final boolean hasAdType(int adType) {
        return (this.adTypeMask & adType) == adType;
    }

    /**
     * Each id becomes "_{id}" and the leading underscore is then deleted, so ids {"a","b"} give
     * "{a}_{b}"; null or empty ids give "".
     */
    public final String buildIdKey() {
        String idKey;
        if (this.ids == null || this.ids.length == 0) {
            idKey = "";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < this.ids.length; i++) {
                stringBuilder.append("_{" + this.ids[i] + "}");
            }
            stringBuilder.deleteCharAt(0);
            idKey = stringBuilder.toString();
        }
        return idKey;
    }

    /**
     * Masks 1, 2 and 3 print as App, Link and Both; any other mask prints as its number.
     */
    public String toString() {
        String adContentType;
        if (this.adTypeMask == 1) {
            adContentType = "App";
        } else if (this.adTypeMask == 2) {
            adContentType = "Link";
        } else if (this.adTypeMask == 3) {
            adContentType = "Both";
        } else {
            adContentType = String.valueOf(this.adTypeMask);
        }
        return super.toString() + ": { \n\tadType=" + this.placement + "\n\tcpm=" + this.cpm + "\n\tids=" + Arrays.asList(this.ids) + "\n\tloadCount=" + this.loadCount + "\n\tcountPerLoad=" + this.countPerLoad + "\n\tnetworkType=" + this.networkType + "\n\tpriceRatio=" + this.priceRatio + "\n\tadContentType=" + adContentType + "\n\tuiStyle=" + this.uiStyle + "\n\tcloseButtonStyle=" + this.closeButtonStyle + "\n}";
    }

    /**
     * Writes straight into the placement's fields, so placement must already be set.
     */
    @Deprecated
    public final void setTiming(int liveTime, int frequencyCap, int frequencyTime) {
        this.placement.liveTime = liveTime;
        this.placement.frequencyCap = frequencyCap;
        this.placement.frequencyTime = frequencyTime;
    }

    /**
     * Besides the cap, it sets live time to 3600, frequency time to 5 and minimum show time to 30,
     * replacing any earlier values.
     */
    public final void setFrequencyCap(int frequencyCap) {
        this.placement.liveTime = 3600;
        this.placement.frequencyCap = frequencyCap;
        this.placement.frequencyTime = 5;
        this.placement.minShowTime = 30;
    }

    public AdLoadConfig.VendorCommonConfig adListener;
    /**
     * Bit mask read by hasAdType and toString; only Builder.setAdContentType changes it after
     * construction.
     */
    private int adTypeMask;
    public long flashInterval;
    public int flashCount;
    public float cpm;
    public int countPerLoad;
    public String contentUrl;
    public String placementName;
    public boolean flashEnable;
    public String uiStyle;
    public String closeButtonStyle;
    public String[] ids;
    public Map<String, Object> rawConfig;
    public int loadCount;
    private float priceRatio;
    NetworkType networkType;
    /**
     * Null until Builder.setPlacement runs; build returns null while it is.
     */
    public PlacementConfig placement;
    int rewardedCoinsMax;
    int rewardedCoinsMin;

    static {
        DEFAULT_NETWORK_TYPE = NetworkType.ALL;
    }

    /**
     * Writes into a single AdConfig instance, so build returns that same object and later setter
     * calls on the builder keep changing it.
     */
    public static class Builder {
        protected final AdConfig config;

        protected Builder(AdConfig adConfig) {
            this.config = adConfig;
        }

        Builder() {
            this(new AdConfig());
        }

        public final Builder setPlacement(String value) {
            this.config.placement = new PlacementConfig(value);
            return this;
        }

        public final Builder setContentUrl(String value) {
            this.config.contentUrl = value;
            return this;
        }

        /**
         * Negative values clamp to 0, so -2.5 stores 0.0; NaN fails the comparison and is stored
         * as it is.
         */
        public final Builder setCpm(float cpm) {
            if (cpm < 0.0f) {
                this.config.cpm = 0.0f;
            } else {
                this.config.cpm = cpm;
            }
            return this;
        }

        /**
         * Zero or negative values become 1, so 0 or -3 both store 1.
         */
        public final Builder setCountPerLoad(int countPerLoad) {
            if (countPerLoad <= 0) {
                this.config.countPerLoad = 1;
            } else {
                this.config.countPerLoad = countPerLoad;
            }
            return this;
        }

        public final Builder setLoadCount(int loadCount) {
            if (loadCount <= 0) {
                this.config.loadCount = 1;
            } else {
                this.config.loadCount = loadCount;
            }
            return this;
        }

        /**
         * Stores the array reference itself.
         */
        public final Builder setIds(String... ids) {
            this.config.ids = ids;
            return this;
        }

        public final Builder setNetworkType(NetworkType networkType) {
            this.config.networkType = networkType;
            return this;
        }

        /**
         * Negative values reset to the default 1 instead of clamping to 0, so -0.5 stores 1.0
         * while 0 is kept.
         */
        public final Builder setPriceRatio(float priceRatio) {
            if (priceRatio < 0.0f) {
                this.config.priceRatio = 1.0f;
            } else {
                this.config.priceRatio = priceRatio;
            }
            return this;
        }

        public final Builder setUiStyle(String value) {
            this.config.uiStyle = value;
            return this;
        }

        public final Builder setCloseButtonStyle(String value) {
            this.config.closeButtonStyle = value;
            return this;
        }

        public final Builder setExtras(Map<String, ?> map) {
            this.config.extras = map;
            return this;
        }

        /**
         * Accepts any int as the mask read by hasAdType.
         */
        public final Builder setAdContentType(int adContentType) {
            this.config.adTypeMask = adContentType;
            return this;
        }

        public final Builder setPlacementName(String value) {
            this.config.placementName = value;
            return this;
        }

        public final Builder setFlashEnable(boolean flashEnable) {
            this.config.flashEnable = flashEnable;
            return this;
        }

        public final Builder setFlashCount(int flashCount) {
            this.config.flashCount = flashCount;
            return this;
        }

        public final Builder setFlashInterval(long flashInterval) {
            this.config.flashInterval = flashInterval;
            return this;
        }

        public final Builder setRewardedCoinsMax(int coins) {
            this.config.rewardedCoinsMax = coins;
            return this;
        }

        public final Builder setRewardedCoinsMin(int coins) {
            this.config.rewardedCoinsMin = coins;
            return this;
        }

        public final Builder setAdListener(AdLoadConfig.VendorCommonConfig vendorCommonConfig) {
            this.config.adListener = vendorCommonConfig;
            return this;
        }

        /**
         * fillBuilder always sets placement, so after fromMap the result depends only on whether
         * ids was set.
         */
        public final AdConfig build() {
            if (this.config.placement == null || this.config.ids == null) {
                return null;
            }
            return this.config;
        }
    }

}
