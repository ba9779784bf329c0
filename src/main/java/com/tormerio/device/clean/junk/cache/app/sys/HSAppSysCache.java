package com.tormerio.device.clean.junk.cache.app.sys;

/**
 * The system cache of one installed app: its package, label and cache size in bytes.
 */
public class HSAppSysCache {
    private final String packageName;
    private final String appName;
    private long size;

    public HSAppSysCache(final String packageName, final String appName, final long size) {
        this.packageName = packageName;
        this.appName = appName;
        this.size = size;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(final long size) {
        this.size = size;
    }
}
