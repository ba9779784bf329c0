package com.tormerio.device.common;

import android.os.Parcel;

import com.tormerio.device.clean.memory.HSAppMemory;

/**
 * An app with what the usage scan measured: foreground time W (ms) and traffic h (bytes) over
 * the last day, its share of the running apps' use X and of all apps' use d (both percentages).
 */
public class HSAppUsageInfo extends HSAppMemory {
    public long W;
    public long h;
    public float X;
    public float d;

    public HSAppUsageInfo() {
    }

    public HSAppUsageInfo(final String packageName) {
        super(packageName);
    }

    protected HSAppUsageInfo(final Parcel in) {
        super(in);
        W = in.readLong();
        h = in.readLong();
        X = in.readFloat();
        d = in.readFloat();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(W);
        dest.writeLong(h);
        dest.writeFloat(X);
        dest.writeFloat(d);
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
    public int l() {
        if (W <= 0) {
            return 0;
        }
        return Math.max(1, Math.round(W / 60000f * X / 100f));
    }
}
