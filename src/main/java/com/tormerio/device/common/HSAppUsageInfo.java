package com.tormerio.device.common;

import android.os.Parcel;

import com.tormerio.device.clean.memory.HSAppMemory;

/**
 * An app with what the usage scan measured: foreground time (ms) and traffic (bytes) over the
 * last day, its share of the running apps' use and of all apps' use (both percentages).
 */
public class HSAppUsageInfo extends HSAppMemory {
    public long foregroundTime;
    public long trafficBytes;
    public float runningShare;
    public float totalShare;

    public HSAppUsageInfo() {
    }

    public HSAppUsageInfo(final String packageName) {
        super(packageName);
    }

    protected HSAppUsageInfo(final Parcel in) {
        super(in);
        foregroundTime = in.readLong();
        trafficBytes = in.readLong();
        runningShare = in.readFloat();
        totalShare = in.readFloat();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(foregroundTime);
        dest.writeLong(trafficBytes);
        dest.writeFloat(runningShare);
        dest.writeFloat(totalShare);
    }

    public static final Creator<HSAppUsageInfo> CREATOR = new Creator<HSAppUsageInfo>() {
        @Override
        public HSAppUsageInfo createFromParcel(final Parcel in) {
            return new HSAppUsageInfo(in);
        }

        @Override
        public HSAppUsageInfo[] newArray(final int size) {
            return new HSAppUsageInfo[size];
        }
    };

    /**
     * The minutes of battery that stopping this app saves: its foreground minutes of the last day
     * in proportion to its share of the running apps' use, at least one for an app that ran.
     */
    public int savedMinutes() {
        if (foregroundTime <= 0) {
            return 0;
        }
        return Math.max(1, Math.round(foregroundTime / 60000f * runningShare / 100f));
    }
}
