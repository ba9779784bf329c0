package com.tormerio.device.clean.junk.cache.app.nonsys.junk;

import java.util.ArrayList;
import java.util.List;

/**
 * Junk folders of one installed app on shared storage: the app, the kind of junk (e.g. "temp" or
 * "log"), the folders and their size in bytes.
 */
public class HSAppJunkCache {
    private final String packageName;
    private final String appName;
    public final String kind;
    public final List<String> paths = new ArrayList<>();
    private long size;

    public HSAppJunkCache(final String packageName, final String appName, final String label) {
        this.packageName = packageName;
        this.appName = appName;
        this.kind = label;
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

    public void addPath(final String path, final long bytes) {
        paths.add(path);
        size += bytes;
    }
}
