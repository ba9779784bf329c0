package com.tormerio.chargingreport;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One charge: plug and unplug times, the levels at both ends, and when the battery reached 100 %
 * (the start of overcharge). Times are epoch milliseconds, 0 while unknown.
 */
public class ChargingReport implements Parcelable {
    public long plugTime;
    public long unplugTime;
    public long fullTime;
    public int startBatteryLevel;
    public int endBatteryLevel;

    public ChargingReport(final long plugTime, final int startBatteryLevel) {
        this.plugTime = plugTime;
        this.startBatteryLevel = startBatteryLevel;
        this.endBatteryLevel = startBatteryLevel;
    }

    protected ChargingReport(final Parcel in) {
        plugTime = in.readLong();
        unplugTime = in.readLong();
        fullTime = in.readLong();
        startBatteryLevel = in.readInt();
        endBatteryLevel = in.readInt();
    }

    /**
     * A new level while plugged; the first 100 % starts the overcharge time.
     */
    public void updateLevel(final int level, final long now) {
        endBatteryLevel = level;
        if (level >= 100 && fullTime == 0L) {
            fullTime = now;
        }
    }

    /**
     * Plug to unplug, or plug to now while still charging.
     */
    public long getChargingDuration() {
        return (unplugTime == 0L ? System.currentTimeMillis() : unplugTime) - plugTime;
    }

    /**
     * Time spent plugged at 100 %.
     */
    public long getOverchargeDuration() {
        if (fullTime == 0L) {
            return 0L;
        }
        return (unplugTime == 0L ? System.currentTimeMillis() : unplugTime) - fullTime;
    }

    public int getChargedPercent() {
        return endBatteryLevel - startBatteryLevel;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(plugTime);
        dest.writeLong(unplugTime);
        dest.writeLong(fullTime);
        dest.writeInt(startBatteryLevel);
        dest.writeInt(endBatteryLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChargingReport> CREATOR = new Creator<ChargingReport>() {
        @Override
        public ChargingReport createFromParcel(final Parcel in) {
            return new ChargingReport(in);
        }

        @Override
        public ChargingReport[] newArray(final int size) {
            return new ChargingReport[size];
        }
    };
}
