package com.tormerio.device.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An installed app as the device library sees it: package, label, uid and the kind flags that
 * HSAppFilter tests. Subclasses add what their scan measures.
 */
public class HSAppInfo implements Parcelable, HSAppFilter.AppDetails {
    protected String packageName;
    protected String appName;
    protected int uid;
    public boolean launchable;
    public boolean sysApp;
    public boolean launcherApp;
    public boolean inputApp;
    public boolean alarmApp;
    public boolean musicPlayer;
    public boolean recentApp;

    public HSAppInfo() {
    }

    public HSAppInfo(final String packageName) {
        this.packageName = packageName;
    }

    protected HSAppInfo(final Parcel in) {
        packageName = in.readString();
        appName = in.readString();
        uid = in.readInt();
        final boolean[] f = new boolean[7];
        in.readBooleanArray(f);
        launchable = f[0];
        sysApp = f[1];
        launcherApp = f[2];
        inputApp = f[3];
        alarmApp = f[4];
        musicPlayer = f[5];
        recentApp = f[6];
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeInt(uid);
        dest.writeBooleanArray(new boolean[]{launchable, sysApp, launcherApp, inputApp, alarmApp, musicPlayer, recentApp});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HSAppInfo> CREATOR = new Creator<HSAppInfo>() {
        @Override
        public HSAppInfo createFromParcel(final Parcel in) {
            return new HSAppInfo(in);
        }

        @Override
        public HSAppInfo[] newArray(final int size) {
            return new HSAppInfo[size];
        }
    };

    @Override
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(final String appName) {
        this.appName = appName;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(final int uid) {
        this.uid = uid;
    }

    @Override
    public boolean isLaunchable() {
        return launchable;
    }

    @Override
    public boolean isSysApp() {
        return sysApp;
    }

    @Override
    public boolean isLauncherApp() {
        return launcherApp;
    }

    @Override
    public boolean isInputApp() {
        return inputApp;
    }

    @Override
    public boolean isAlarmApp() {
        return alarmApp;
    }

    @Override
    public boolean isMusicPlayer() {
        return musicPlayer;
    }

    @Override
    public boolean isRecentApp() {
        return recentApp;
    }
}
