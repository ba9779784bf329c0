/*
 * Chooses what the app drawer's theme entrance shows. This is either a random built-in icon with
 * its type name, or a cached entrance picture from a merged map of name-to-URL entries. All state
 * is static and shared by every caller. Each picture fetch returns the picture chosen on the
 * previous fetch, if it qualifies. It then stores a fresh random pick in preferences and starts
 * caching it for the next call.
 */
package com.melnovio.theme.personalized.home;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class ThemeEntranceHelper {
    private static PrefsManager prefs = PrefsManager.getInstance(AppContext.context);
    private static Map<String, String> entrancePics = new HashMap<>();
    private static String currentPicName = "";
    private static String currentTypeName = "";
    private static int[] iconIds = {
            R.drawable.ic_theme, R.drawable.ic_live, R.drawable.ic_three_d, R.drawable.ic_wallpaper
    };
    private static String[] typeNames = new String[]{
            "default", "live wallpaper", "3D wallpaper", "wallpaper"
    };

    /**
     * Clears the picture name, so callers see a type name rather than a picture. The icon and
     * type-name arrays are parallel, so one index picks both.
     */
    public static int pickRandomIcon() {
        currentPicName = "";
        int idx = DisplayUtils.randomInt(iconIds.length);
        currentTypeName = typeNames[idx];
        return iconIds[idx];
    }

    public static String getTypeName() {
        return currentTypeName;
    }

    public static String fetchEntrancePic() {
        // Both stored values are read before they are overwritten below, so this call works with
        // the pick made on the previous call.
        String entranceImageUrl = prefs.getString("app_drawer_entrance_pic_url", "");
        String entranceImageName = prefs.getString("app_drawer_entrance_pic_name", "");
        if (entrancePics.isEmpty()) {
            entrancePics = loadEntranceMap();
        }
        // Pick the picture for the next time and start caching it
        if (!entrancePics.isEmpty()) {
            int idx = DisplayUtils.randomInt(entrancePics.size());
            // The index pairs a key with its value because both views iterate the same map, which
            // is not changed in between.
            Object[] urls = entrancePics.values().toArray();
            String nextName = String.valueOf(entrancePics.keySet().toArray()[idx]);
            String nextUrl = String.valueOf(urls[idx]);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("app_drawer_entrance_pic_name", nextName);
            editor.putString("app_drawer_entrance_pic_url", nextUrl);
            editor.apply();
            if (!PictureCache.getInstance().isCached(nextUrl)) {
                PictureCache.getInstance().fetch(nextUrl, null);
            }
        }
        boolean tryPic = false;
        if (!TextUtils.isEmpty(entranceImageName)) {
            String baseName = entranceImageName;
            // Strips a "3d_" or "live_" prefix so the name can be compared with the current theme
            // and live wallpaper names.
            if (entranceImageName.startsWith("3d_")) {
                baseName = baseName.substring(3);
            } else if (baseName.startsWith("live_")) {
                baseName = baseName.substring(5);
            }
            String name = baseName;
            tryPic = true;
            // The picture is kept only when its base name differs from both the current theme name
            // and the live wallpaper name.
            if (!name.equals(AppEnvironment.getInstance().themeState.currentTheme.name) && !name.equals(AppEnvironment.getInstance().getLiveWallpaperName())) {
            } else {
                tryPic = false;
            }
        }
        // The picture must also be cached already. A pick made on the previous call that has not
        // finished downloading yields "".
        if (tryPic && !TextUtils.isEmpty(entranceImageUrl) && PictureCache.getInstance().isCached(entranceImageUrl)) {
            // The type name is cleared and the picture name set, the reverse of pickRandomIcon.
            currentTypeName = "";
            currentPicName = entranceImageName;
            return entranceImageUrl;
        }
        return "";
    }

    public static String getCurrentPicName() {
        return currentPicName;
    }

    /**
     * On a duplicate name, the 3D and live wallpaper maps override the theme map, because they are
     * merged later.
     */
    public static Map<String, String> loadEntranceMap () {
        Map<String, String> entranceMap = ThemeRepository.getEntranceMap();
        Map<String, ?> threeDWallpaperMap = ConfigReader2
                .getMap(new String[]{"3DWallpapers", "AppDrawerEntrance"});
        Map<String, ?> liveWallpaperMap =
                ConfigReader2.getMap(new String[]{"LiveWallpapers", "AppDrawerEntrance"});
        return mergeMaps(entranceMap, threeDWallpaperMap, liveWallpaperMap);
    }

    /**
     * Every key and value is converted with String.valueOf, so a null becomes the string "null".
     * Empty maps are skipped.
     */
    private static Map<String, String> mergeMaps(Map<String, ?>... maps) {
        Map<String, String> result = new HashMap();
        for (Map<String, ?> m : maps) {
            if (!m.isEmpty()) {
                Object[] vs = m.values().toArray();
                Object[] ks = m.keySet().toArray();
                for (int i = 0; i < vs.length; i++) {
                    result.put(String.valueOf(ks[i]), String.valueOf(vs[i]));
                }
            }
        }

        return result;
    }

    /**
     * Emptying the map forces the next fetch to load it from the repository and config again.
     */
    public static void clearCache() {
        entrancePics.clear();
    }
}
