/*
 * Holds the phone-master tip settings read from Application/DesktopTips/PhoneMaster: an enable
 * flag, a minimum interval and a daily limit. The constructor loads them, and loadConfig can be
 * called again to reload. It also declares the four phone-master tip categories.
 */
package com.melnovio.theme.personalized.home;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class PhoneMasterConfig {
    public final PrefsManager prefs;
    boolean masterEnabled;
    int maxTimes;
    long intervalTime;

    PhoneMasterConfig() {
        this.prefs = PrefsManager.get(AppContext.context);
        loadConfig();
    }

    public final void loadConfig() {
        Map configMap = ConfigReader.getConfigMap("Application", "DesktopTips", "PhoneMaster");
        this.masterEnabled = ConfigReader.readBoolean(configMap, false, new String[]{"PhoneMasterEnabled"});
        // Read in seconds and stored in milliseconds; the default 1200 gives 1200000, or twenty
        // minutes.
        this.intervalTime = ConfigReader.readInt(configMap, 1200, new String[]{"IntervalTime"}) * 1000L;
        this.maxTimes = ConfigReader.readInt(configMap, 4, new String[]{"MaxTimes"});
    }

    public enum TipCategory {
        /**
         * Each code is equal to the constant's ordinal, from 0 to 3.
         */
        JUNK_CLEANER(0),
        CPU_COOLER(1),
        BOOST(2),
        BATTERY(3);

        /**
         * Unmodifiable list of the constants in declaration order; COUNT is its size, 4.
         */
        private static final List<TipCategory> VALUES = Collections.unmodifiableList(Arrays.asList(values()));
        private static final int COUNT = VALUES.size();
        private static final Random RANDOM = new Random();
        public int code;

        TipCategory(int subCode) {
            this.code = subCode;
        }
    }
}
