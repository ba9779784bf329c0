/*
 * Reads the app lock lists from configuration under Application/AppLock and derives an opaque
 * colour from an icon bitmap. The suggested list keeps entry order and trims each name. The avoid
 * list is a set, so duplicate names collapse.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppLockLists {

    public static List<String> getSuggestedLockList() {
        List<String> suggestLockList = new ArrayList<>();

        List<Map> mapList = (List<Map>) (List) ConfigReader.getList("Application", "AppLock", "SuggestLockList");

        // Each entry is a map; entries whose PackageName is missing or empty are skipped.
        for (Map map : mapList) {
            String packageName = ConfigReader.getStringByPath(map, "", new String[]{"PackageName"});
            if (!TextUtils.isEmpty(packageName)) {
                suggestLockList.add(packageName.trim());
            }
        }

        return suggestLockList;
    }


    public static Set<String> getAvoidLockList() {
        Set<String> avoidLockList = new HashSet<>();

        // Copying into a new HashSet gives the caller its own mutable set.
        avoidLockList.addAll(ConfigReader.getStringList("Application", "AppLock", "AvoidLockList"));

        return avoidLockList;
    }

    /**
     * Returns 0 when the bitmap is recycled, the palette has no entries or building throws
     * (logged); otherwise the first palette colour with full alpha.
     */
    public static int extractDominantColor(Bitmap bitmap) {
        int color = 0;

        try {
            if (!bitmap.isRecycled()) {
                ColorPalette.Builder builder = new ColorPalette.Builder(bitmap);
                builder.maxColorCount = 1;
                List paletteItems = Collections.unmodifiableList(builder.build().entries);
                if (!paletteItems.isEmpty()) {
                    // First colour, forced fully opaque
                    final int rgb = ((ColorPalette.ColorEntry) paletteItems.get(0)).rgb & 0xffffff;
                    // For example, 0x80336699 is masked to 0x336699 and returned as 0xFF336699.
                    color = rgb | 0xFF000000;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return color;
    }
}
