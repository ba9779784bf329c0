/*
 * Turns one placement's configuration map into typed settings for ad loading. create builds the
 * object only for a non-empty map, and the constructor runs parseConfig, which reads the preload,
 * preemption, standby and vendor-wide sections and then the pool. The pool section gets the vendor
 * settings built just before it. Each ad entry in the pool passes the OS version check before it
 * becomes an AdConfig. Mixing pool items end up ordered by ascending priority and the ads inside
 * each item by descending cpm, which the load strategies rely on when they walk the pool.
 */
package com.melnovio.theme.personalized.home;

import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdLoadConfig {

    public String placement;
    PreemptionConfig preemptionConfig;
    public PoolConfig poolConfig;
    boolean deDuplicate;
    public boolean loaderDeDuplicate;
    boolean preloadOnlyInWifi;
    boolean packageFilter;
    public boolean strictMinShowTime;
    LoadStrategyConfig loadStrategyConfig;
    PreloadConfig preloadConfig;
    boolean loaded;

    public StandbyConfig standbyConfig;
    public VendorCommonConfig vendorCommonConfig;

    // With a "<key>Filter" list, returns true unless the version starts with one of its entries;
    // otherwise, with a "<key>Exception" list, returns true only when the version starts with one of its entries.
    static boolean matchesOsVersionFilter(Map<String, ?> map, String key, String sysVersion)
    {
        String filterKey = key + "Filter";
        String exceptionKey = key + "Exception";
        boolean result = false;
        // Comparison is a case-insensitive prefix test: entry "8" matches version "8.1.0", and
        // also "80".
        String upperSysVersion = sysVersion.toUpperCase();
        List filterList = MapReader.getList(map, filterKey);
        List exceptionList = MapReader.getList(map, exceptionKey);
        // A non-empty filter list takes precedence, and the exception list is then ignored
        // entirely.
        if (filterList != null && filterList.size() > 0)
        {
            result = true;
            Iterator filterIterator = filterList.iterator();

            while (filterIterator.hasNext())
            {
                Object object = filterIterator.next();
                // Non-string entries are skipped rather than failing the check.
                if (!(object instanceof String) || !upperSysVersion.startsWith(((String) object).toUpperCase()))
                {
                    continue;
                }

                result = false;
                break;
            }
        }
        else
        {
            if (exceptionList != null && exceptionList.size() > 0)
            {
                result = false;
                Iterator exceptionIterator = exceptionList.iterator();

                while (exceptionIterator.hasNext())
                {
                    Object object = exceptionIterator.next();
                    if (!(object instanceof String) || !upperSysVersion.startsWith(((String) object).toUpperCase()))
                    {
                        continue;
                    }

                    result = true;
                    break;
                }
            }
        }
        // With neither list present, or both empty, the result stays false.
        return result;
    }

    protected AdLoadConfig(String vendorName, String placement, Map<String, ?> configData)
    {
        this.placement = placement;
        parseConfig(vendorName, this.placement, configData);
    }

    /**
     * Returns null for a null or empty map, so callers must handle a missing config.
     */
    public static AdLoadConfig create(String vendor, String placement, Map<String, ?> configData)
    {
        AdLoadConfig result = null;
        if (configData != null && configData.size() != 0) {
            result = new AdLoadConfig(vendor, placement, configData);
        }
        return result;
    }

    protected void parseConfig(String vendorName, String placement, Map<String, ?> configData)
    {
        // loaded is cleared at the start of each parse.
        loaded = false;
        PreloadConfig preloadConfig;
        // preloadConfig stays null when the map has no "preload" section, unlike preemption and
        // standby, which are always constructed.
        Map<String, ?> preLoadDictionary = MapReader.getMap(configData, "preload");
        if (preLoadDictionary == null) {
            preloadConfig = null;
        } else {
            preloadConfig = new PreloadConfig(preLoadDictionary);
        }
        this.preloadConfig = preloadConfig;
        Map<String, ?> preemptionDictionary = MapReader.getMap(configData, "preemption");
        this.preemptionConfig = new PreemptionConfig(preemptionDictionary, (byte) 0);
        Map<String, ?> loadStrategyDictionary = MapReader.getMap(configData, "loadStrategy");
        this.loadStrategyConfig = new LoadStrategyConfig((byte) 0);
        // Vendor settings must exist before the pool is built, because createPoolConfig passes
        // them on to every ad entry it creates.
        this.vendorCommonConfig = createVendorCommonConfig(vendorName, configData);
        Map<String, ?> standbyDictionary = MapReader.getMap(configData, "standby");
        this.standbyConfig = new StandbyConfig(standbyDictionary, (byte) 0);
        this.poolConfig = createPoolConfig(placement, configData, this.vendorCommonConfig);
        this.deDuplicate = MapReader.getBoolean(configData, false, "deDuplicate");
        this.loaderDeDuplicate = MapReader.getBoolean(configData, false, "loaderDeDuplicate");
        this.preloadOnlyInWifi = MapReader.getBoolean(configData, false, "preloadOnlyInWifi");
        this.packageFilter = MapReader.getBoolean(configData, false, "packageFilter");
        // strictMinShowTime is the only flag here that defaults to true when its key is absent.
        this.strictMinShowTime = MapReader.getBoolean(configData, true, "strictMinShowTime");
    }

    /**
     * Overridable factory hook that lets a subclass supply its own VendorCommonConfig subtype
     * without changing the parse order.
     */
    protected VendorCommonConfig createVendorCommonConfig(String vendorName, Map<String, ?> dict) {
        return new VendorCommonConfig(vendorName, dict);
    }

    /**
     * Overridable factory hook for the pool, called after the vendor settings exist.
     */
    protected PoolConfig createPoolConfig(String placement, Map<String, ?> dict, VendorCommonConfig vendorCommonConfig) {
        return new PoolConfig(dict, placement, vendorCommonConfig);
    }

    @Override
    public String toString() {
        return super.toString() + ": { \n\tpreload=" + preloadConfig +
                "\n\tpoolConfig=" + poolConfig +
                "\n\tdeDuplicate=" + deDuplicate +
                "\n\tloaderDeDuplicate=" + loaderDeDuplicate +
                "\n\tpreloadOnlyInWifi=" + preloadOnlyInWifi +
                "\n\tpackageFilter=" + packageFilter +
                "\n\tstrictMinShowTime=" + strictMinShowTime +
                "\n}";
    }

    public static final class PreemptionConfig
    {
        boolean enable;
        public int roundGapInSecond;
        public int maxRetryNumber;
        public int startDelayInSecond;

        private PreemptionConfig(Map<String, ?> dict)
        {
            // A negative value is replaced by the default of 20 rather than clamped.
            // maxRetryNumber (default 5) and startDelayInSecond (default 0) follow the same rule.
            this.roundGapInSecond = MapReader.getInt(dict, 20, "roundGapInSecond");
            if (this.roundGapInSecond < 0)
            {
                this.roundGapInSecond = 20;
            }

            this.maxRetryNumber = MapReader.getInt(dict, 5, "maxRetryNumber");
            if (this.maxRetryNumber < 0)
            {
                this.maxRetryNumber = 5;
            }

            this.startDelayInSecond = MapReader.getInt(dict, 0, "startDelayInSecond");
            if (this.startDelayInSecond < 0)
            {
                this.startDelayInSecond = 0;
            }

            this.enable = MapReader.getBoolean(dict, false, "enable");
        }

        /**
         * Package-level entry point used by parseConfig; the byte argument is ignored.
         */
        PreemptionConfig(Map<String, ?> map, byte b) {
            this(map);
        }
    }

    public static final class StandbyConfig {
        public boolean enable;
        int loadWaitTimeInMillisecond;

        private StandbyConfig(Map<String, ?> dict) {
            // Defaults to 5000 ms when absent, but a negative value is clamped to 0, not reset to
            // 5000.
            this.loadWaitTimeInMillisecond = MapReader.getInt(dict, 5000, "loadWaitTimeInMillisecond");
            if (this.loadWaitTimeInMillisecond < 0) {
                this.loadWaitTimeInMillisecond = 0;
            }

            this.enable = MapReader.getBoolean(dict, false, "enable");
        }

        StandbyConfig(Map dict, byte b) {
            this(dict);
        }
    }

    public static class PoolConfig
    {

        public List<MixingPoolItem> mixingPoolItems;
        protected String poolName;

        protected PoolConfig(Map<String, ?> dict, String placement, VendorCommonConfig vendorCommonConfig)
        {
            // poolName must be set before parse, because parseAdItems reads this.poolName when it
            // creates each AdConfig.
            this.poolName = placement;
            parse(dict, this.poolName, vendorCommonConfig);
        }

        protected void parse(Map<String, ?> dict, String placement, VendorCommonConfig vendorCommonConfig)
        {
            // A missing "mixingPool" list gives an empty mixingPoolItems list, not null.
            List mixingPool = MapReader.getList(dict, "mixingPool");
            List temp = new ArrayList();
            if (mixingPool != null)
            {
                Iterator iterator = mixingPool.iterator();

                while (iterator.hasNext())
                {
                    // Every entry must be a Map; any other type throws ClassCastException and
                    // aborts the whole parse.
                    Map mixingPoolItem = (Map) iterator.next();
                    List items = parseAdItems(mixingPoolItem, "idsList", vendorCommonConfig);
                    temp.add(new MixingPoolItem(mixingPoolItem, items));
                }
            }

            // Ascending by priority
            Collections.sort(temp, new Comparator() {
                @Override
                public final int compare(Object first, Object second)
                {
                    MixingPoolItem lhs = (MixingPoolItem) first;
                    MixingPoolItem rhs = (MixingPoolItem) second;
                    // Collections.sort is stable, so items with equal priority keep their config
                    // order. For example, priorities 3, 1, 3 become 1, 3, 3, with the two 3s still
                    // in their original order.
                    return rhs.priority == lhs.priority ? 0 : (rhs.priority > lhs.priority ? -1 : 1);
                }
            });
            this.mixingPoolItems = temp;
        }

        private List<AdConfig> parseAdItems(Map<String, ?> dict, String key, VendorCommonConfig vendorCommonConfig)
        {
            List adItems = MapReader.getList(dict, key);
            List ads = new ArrayList();
            // Every ad entry is checked against the release string of the device the code runs on.
            String sysVersion = Build.VERSION.RELEASE;
            if (adItems != null)
            {
                Iterator iterator = adItems.iterator();

                while (iterator.hasNext())
                {
                    Map item = (Map) iterator.next();
                    // An entry is kept only when the check returns false. With osVersionFilter
                    // ["9"], a device on "9" keeps the entry and one on "10" drops it. With
                    // osVersionException ["9"], a device on "9" drops it. With neither list, the
                    // entry is kept.
                    if (!matchesOsVersionFilter(item, "osVersion", sysVersion))
                    {
                        AdConfig adConfig = createAdItem(item, this.poolName, vendorCommonConfig);
                        // createAdItem may return null, and such entries are left out of the list.
                        if (adConfig != null) {
                            ads.add(adConfig);
                        }
                    }
                }
            }

            // Descending by cpm
            Collections.sort(ads, new Comparator() {
                @Override
                public final int compare(Object first, Object second)
                {
                    AdConfig lhs = (AdConfig) first;
                    AdConfig rhs = (AdConfig) second;
                    // For example, cpm values 0.5, 2.0, 1.0 come out as 2.0, 1.0, 0.5, so index 0
                    // holds the highest-priced ad.
                    return rhs.cpm == lhs.cpm ? 0 : (rhs.cpm > lhs.cpm ? 1 : -1);
                }
            });
            return ads;
        }

        /**
         * Overridable hook: a subclass can change how one ad entry becomes an AdConfig, or return
         * null to drop the entry.
         */
        protected AdConfig createAdItem(Map<String, ?> dict, String poolName, VendorCommonConfig vendorCommonConfig) {

            return AdConfig.fromMap(dict, poolName, vendorCommonConfig);
        }

        @Override
        public String toString() {
            return super.toString() + ": { " +
                    "\n\tmixingPoolItemList=" + mixingPoolItems +
                    "\n}";
        }
    }

    public static final class LoadStrategyConfig
    {
        /**
         * Both fields start at 0, and no map is read for them.
         */
        public int maxRounds = 0;
        public int roundDelayInMillis = 0;

        private LoadStrategyConfig()
        {
        }

        LoadStrategyConfig(byte b)
        {
            this();
        }
    }

    public static final class PreloadConfig
    {
        int inventory;
        PreloadStrategy strategy;

        PreloadConfig(Map<String, ?> dict)
        {
            // A missing key gives "", which matches no strategy name and so falls back to SESSION
            // in parse.
            String preloadStrategy = MapReader.getStringOrDefault(dict, "", "strategy");
            this.strategy = PreloadStrategy.parse(preloadStrategy);
            this.inventory = MapReader.getInt(dict, 0, "inventory");
            if (this.inventory < 0) {
                this.inventory = 0;
            }

        }

        @Override
        public final String toString() {
            return super.toString() + ": {\n\tinventory=" + this.inventory + "\n\tstrategy=" + this.strategy + "\n}";
        }

        public enum PreloadStrategy {
            SESSION,
            APP,
            INITIATIVE;

            /**
             * Keys are upper-cased names and parse upper-cases its input, so the lookup ignores
             * case: "app" maps to APP.
             */
            private static final HashMap<String, PreloadStrategy> strategyByName = new HashMap<>();
            static {
                for (PreloadStrategy strategy : PreloadStrategy.values()) {
                    strategyByName.put(strategy.toString().toUpperCase(), strategy);
                }
            }
            public static PreloadStrategy parse(String name) {
                PreloadStrategy s = strategyByName.get(name.toUpperCase());
                // Any unknown name, including "", becomes SESSION and logs an event.
                if (s == null) {
                    s = PreloadStrategy.SESSION;
                    AdEventLogger.logFirebaseEvent("AcbAdEvent_StrategyEmpty", "strategy_empty", "strategy is empty");
                }
                return s;
            }
        }
    }

    public static class VendorCommonConfig
    {

        public String vendorName;
        public boolean preCacheVideo;
        public PolicyConfig policy;
        boolean preCacheIcon;
        public boolean preCacheImage;
        private int delayClickableInMillisSecond;
        public boolean callOnClosed;
        public boolean callOnShown;

        protected VendorCommonConfig(String vendorName, Map<String, ?> dict)
        {
            this.vendorName = vendorName;
            this.preCacheIcon = MapReader.getBoolean(dict, false, "preCacheIcon");
            this.preCacheImage = MapReader.getBoolean(dict, false, "preCacheImage");
            this.preCacheVideo = MapReader.getBoolean(dict, false, "preCacheVideo");
            this.delayClickableInMillisSecond = MapReader.getInt(dict, 0, "delayClickableInMillisSecond");
            this.callOnClosed = MapReader.getBoolean(dict, false, "callOnClosed");
            this.callOnShown = MapReader.getBoolean(dict, false, "callOnShown");
            Map policy = MapReader.getMap(dict, "policy");
            // policy is null when the map has no "policy" section.
            this.policy = policy == null ? null : new PolicyConfig(policy);
        }

        @Override
        public String toString()
        {
            return "AcbvendorCommonConfig{isPreCacheIcon=" + this.preCacheIcon + ", isPreCacheImage=" + this.preCacheImage + ", isPreCacheVideo=" + this.preCacheVideo + ", delayClickableInMillisSecond=" + this.delayClickableInMillisSecond + "}";
        }
    }

    public static final class MixingPoolItem {
        public List<AdConfig> adItems;
        public int parallelCount;
        int priority;
        public int loadTimeoutInMillisecond;

        public MixingPoolItem(Map<String, ?> dict, List<AdConfig> adItems)
        {
            // priority defaults to 0 and is not clamped, so negative priorities sort ahead of
            // items that omit the key.
            this.priority = MapReader.getInt(dict, 0, "priority");

            // loadTimeoutInMillisecond defaults to -1 when absent.
            this.loadTimeoutInMillisecond = MapReader.getInt(dict, -1, "loadTimeoutInMillisecond");
            this.adItems = adItems;
            this.parallelCount = MapReader.getInt(dict, 1, "parallelCount");
            // parallelCount is at least 1: zero or negative values become 1, since the strategies
            // use it to size each DispatchQueue.
            if (this.parallelCount <= 0)
            {
                this.parallelCount = 1;
            }
        }
    }
}
