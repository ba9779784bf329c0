package com.tormerio.device.clean.junk.cache.nonapp.commonrule;

import java.io.File;
import java.util.Locale;

/**
 * A file found by its suffix: path (l), size in bytes (S), the suffix that groups it (yU), and
 * for an .apk its package information (T).
 */
public class HSCommonFileCache {
    public final String l;
    public final long S;
    public final String yU;
    public HSApkInfo T;

    public HSCommonFileCache(final File file) {
        this.l = file.getAbsolutePath();
        this.S = file.length();
        final String name = file.getName();
        final int dot = name.lastIndexOf('.');
        this.yU = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    /**
     * True when the file has the given suffix.
     */
    public boolean S(final String suffix) {
        return yU.equalsIgnoreCase(suffix);
    }
}
