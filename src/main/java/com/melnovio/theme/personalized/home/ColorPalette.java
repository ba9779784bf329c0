package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main colours of a bitmap, most frequent first: its pixels are grouped by colour (5 bits a
 * channel) and each group gives its average colour and its pixel count.
 */
public final class ColorPalette {

    public final List<ColorEntry> entries;

    ColorPalette(List<ColorEntry> entries) {
        this.entries = entries;
    }

    public static final class ColorEntry {
        public final int rgb;
        public final int population;

        ColorEntry(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
        }
    }

    public static final class Builder {
        private final Bitmap bitmap;
        public int maxColorCount = 16;

        public Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public ColorPalette build() {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<Integer, long[]> groups = new HashMap<>();
            for (int pixel : pixels) {
                if ((pixel >>> 24) < 128) {
                    continue;
                }
                int key = ((pixel >> 19) & 0x1f) << 10 | ((pixel >> 11) & 0x1f) << 5 | ((pixel >> 3) & 0x1f);
                long[] sums = groups.get(key);
                if (sums == null) {
                    sums = new long[4];
                    groups.put(key, sums);
                }
                sums[0] += (pixel >> 16) & 0xff;
                sums[1] += (pixel >> 8) & 0xff;
                sums[2] += pixel & 0xff;
                sums[3]++;
            }
            List<ColorEntry> entries = new ArrayList<>();
            for (long[] sums : groups.values()) {
                int rgb = (int) (sums[0] / sums[3]) << 16 | (int) (sums[1] / sums[3]) << 8 | (int) (sums[2] / sums[3]);
                entries.add(new ColorEntry(0xff000000 | rgb, (int) sums[3]));
            }
            Collections.sort(entries, new Comparator<ColorEntry>() {
                @Override
                public int compare(ColorEntry a, ColorEntry b) {
                    return b.population - a.population;
                }
            });
            return new ColorPalette(entries.size() > maxColorCount ? new ArrayList<>(entries.subList(0, maxColorCount)) : entries);
        }
    }
}
