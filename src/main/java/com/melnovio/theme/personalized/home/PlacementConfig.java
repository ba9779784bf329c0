/*
 * Names one ad placement and looks up its timing values through ConfigFacade under "adAdapter",
 * the lower-cased name and a key, passing the matching field as the default. Most getters fall
 * back to the field when the result is negative.
 */
package com.melnovio.theme.personalized.home;

import java.io.Serializable;
import java.util.Locale;

public final class PlacementConfig  implements Serializable {
    int frequencyCap;
    int frequencyTime;
    public String name;
    /**
     * Stays 3 unless set directly, as AdConfig.setFrequencyCap does with 30.
     */
    int minShowTime = 3;
    int liveTime;

    /**
     * A null name throws. The name is upper-cased with Locale.US, and lookups below use the
     * Locale.US lower case.
     */
    public PlacementConfig(String name) {
        this.name = name.toUpperCase(Locale.US);
    }

    public final String toString() {
        return "name  " + this.name + "liveTime  " + getLiveTime() + "frequencyCap  " + getFrequencyCap() + "frequencyTime  " + getFrequencyTime();
    }

    /**
     * Unlike the other getters, it returns a negative result as it is instead of replacing it with
     * the field.
     */
    public final int getFrequencyCap() {
        return ConfigFacade.getInt(this.frequencyCap, "adAdapter", this.name.toLowerCase(Locale.US), "frequencyCap");
    }

    public final int getFrequencyTime() {
        int i = ConfigFacade.getInt(this.frequencyTime, "adAdapter", this.name.toLowerCase(Locale.US), "frequencyTime");
        // A negative result such as -1 falls back to the field set in code.
        return i < 0 ? this.frequencyTime : i;
    }

    public final int getLiveTime() {
        // Live time is looked up under the key "expireTime", not "liveTime".
        int i = ConfigFacade.getInt(this.liveTime, "adAdapter", this.name.toLowerCase(Locale.US), "expireTime");
        return i < 0 ? this.liveTime : i;
    }

    public final int getMinShowTime() {
        int i = ConfigFacade.getInt(this.minShowTime, "adAdapter", this.name.toLowerCase(Locale.US), "minShowTime");
        return i < 0 ? this.minShowTime : i;
    }

}
