package com.tormerio.device.clean.junk.cache.nonapp.pathrule;

/**
 * A junk file or folder found by a path rule: its path (Y), size in bytes (S), and whether it is
 * the leftover of an uninstalled package (residual).
 */
public class HSPathFileCache {
    public final String Y;
    public final long S;
    public final boolean residual;

    public HSPathFileCache(final String path, final long size, final boolean residual) {
        this.Y = path;
        this.S = size;
        this.residual = residual;
    }
}
