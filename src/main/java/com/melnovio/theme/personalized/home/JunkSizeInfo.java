package com.melnovio.theme.personalized.home;

import java.util.Locale;

/**
 * A junk size as shown to the user: the number and its unit apart, e.g. 1536 bytes as "1.5" and
 * "KB". Below 100 one decimal is kept, from 100 on the number is whole.
 */
public final class JunkSizeInfo {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public final String sizeText;
    public final String unitText;

    public JunkSizeInfo(long bytes) {
        double size = Math.max(bytes, 0);
        int index = 0;
        while (size >= 1024 && index < UNITS.length - 1) {
            size /= 1024;
            index++;
        }
        sizeText = size < 100 && index > 0 ? String.format(Locale.US, "%.1f", size)
                : String.valueOf(Math.round(size));
        unitText = UNITS[index];
    }
}
