package com.tormerio.device.clean.junk.cache.nonapp.pathrule;

/**
 * A junk file or folder found by a path rule: its path, size in bytes, and whether it is the
 * leftover of an uninstalled package.
 */
public class HSPathFileCache {
    public final String path;
    public final long size;
    public final boolean residual;

    public HSPathFileCache(final String path, final long size, final boolean residual) {
        this.path = path;
        this.size = size;
        this.residual = residual;
    }
}
