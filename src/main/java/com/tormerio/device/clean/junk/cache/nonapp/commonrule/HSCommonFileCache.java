package com.tormerio.device.clean.junk.cache.nonapp.commonrule;

import java.io.File;
import java.util.Locale;

/**
 * A file found by its suffix: its path, size in bytes, the suffix that groups it, and for an .apk
 * its package information.
 */
public class HSCommonFileCache {
    public final String path;
    public final long size;
    public final String suffix;
    public HSApkInfo apkInfo;

    public HSCommonFileCache(final File file) {
        this.path = file.getAbsolutePath();
        this.size = file.length();
        final String name = file.getName();
        final int dot = name.lastIndexOf('.');
        this.suffix = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    /**
     * True when the file has the given suffix.
     */
    public boolean hasSuffix(final String suffix) {
        return this.suffix.equalsIgnoreCase(suffix);
    }
}
