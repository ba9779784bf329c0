package com.tormerio.device.clean.memory;

import android.os.Parcel;

import com.tormerio.device.common.HSAppInfo;

/**
 * A running app with its processes: pids, each pid's share of the app (a pid shared by several
 * packages counts for each of them in part), the main pid, the memory size in bytes and the start
 * time in ms.
 */
public class HSAppMemory extends HSAppInfo {
    private long size;
    private int[] pids = new int[0];
    private double[] pidWeights = new double[0];
    private int mainPid = -1;
    public long startTime;

    public HSAppMemory() {
    }

    public HSAppMemory(final String packageName) {
        super(packageName);
    }

    protected HSAppMemory(final Parcel in) {
        super(in);
        size = in.readLong();
        pids = in.createIntArray();
        pidWeights = in.createDoubleArray();
        mainPid = in.readInt();
        startTime = in.readLong();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(size);
        dest.writeIntArray(pids);
        dest.writeDoubleArray(pidWeights);
        dest.writeInt(mainPid);
        dest.writeLong(startTime);
    }

    public static final Creator<HSAppMemory> CREATOR = new Creator<HSAppMemory>() {
        @Override
        public HSAppMemory createFromParcel(final Parcel in) {
            return new HSAppMemory(in);
        }

        @Override
        public HSAppMemory[] newArray(final int size) {
            return new HSAppMemory[size];
        }
    };

    public long getSize() {
        return size;
    }

    public void setSize(final long size) {
        this.size = size;
    }

    public int[] getPids() {
        return pids;
    }

    public double[] getPidWeights() {
        return pidWeights;
    }

    public int getMainPid() {
        return mainPid;
    }

    public void setPids(final int[] pids) {
        this.pids = pids;
    }

    public void setPidWeights(final double[] pidWeights) {
        this.pidWeights = pidWeights;
    }

    public void setMainPid(final int mainPid) {
        this.mainPid = mainPid;
    }

    /**
     * Adds a process of this app; the first one added is the main pid.
     */
    public void addProcess(final int pid, final double weight) {
        pids = java.util.Arrays.copyOf(pids, pids.length + 1);
        pids[pids.length - 1] = pid;
        pidWeights = java.util.Arrays.copyOf(pidWeights, pidWeights.length + 1);
        pidWeights[pidWeights.length - 1] = weight;
        if (mainPid == -1) {
            mainPid = pid;
        }
    }
}
