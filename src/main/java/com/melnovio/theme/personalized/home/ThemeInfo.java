package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One launcher theme: an online catalog entry (config "Themes/Items") or an installed theme
 * package.
 */
public class ThemeInfo {
    public String packageName;
    public String name;
    public String description;
    public String iconUrl;
    public String thumbnailUrl;
    public String imageUrl;
    public List<String> imageUrls = new ArrayList<>();
    public int downloadCount;
    public int topId;
    public boolean isHot;
    public boolean featured;
    public boolean isNew;
    public boolean isPaid;
    public int badge;
    public int badgeCount;
    public boolean available = true;
    /** Install time of the theme package, 0 for online entries. */
    public long timestamp;

    public ThemeInfo() {
    }

    protected ThemeInfo(String packageName, String name) {
        this.packageName = packageName;
        this.name = name;
    }

    /** Reads a catalog entry: PackageName, Name, Description, IconUrl, ThumbUrl, ImageUrls... */
    static ThemeItem fromConfig(Map<String, ?> map) {
        ThemeItem item = new ThemeItem(string(map, "PackageName"), string(map, "Name"));
        item.description = string(map, "Description");
        item.iconUrl = string(map, "IconUrl");
        item.thumbnailUrl = string(map, "ThumbUrl");
        Object urls = map.get("ImageUrls");
        if (urls instanceof List) {
            for (Object url : (List<?>) urls) {
                item.imageUrls.add(String.valueOf(url));
            }
        }
        item.imageUrl = item.imageUrls.isEmpty() ? item.thumbnailUrl : item.imageUrls.get(0);
        item.downloadCount = number(map, "DownloadCount");
        item.topId = number(map, "TopId");
        item.isHot = Boolean.TRUE.equals(map.get("Hot"));
        item.featured = Boolean.TRUE.equals(map.get("Featured"));
        item.isNew = Boolean.TRUE.equals(map.get("New"));
        item.badgeCount = item.downloadCount;
        if (map.containsKey("Available")) {
            item.available = Boolean.TRUE.equals(map.get("Available"));
        }
        return item;
    }

    private static String string(Map<String, ?> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static int number(Map<String, ?> map, String key) {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** The launcher's own built-in theme. */
    public static ThemeInfo createDefault() {
        Context context = AppContext.getAppContext();
        ThemeItem item = new ThemeItem(context.getPackageName(), context.getString(R.string.app_name));
        return item;
    }

    /** The theme package's resources; null for the built-in theme or one not installed. */
    public final ThemePackage loadThemePackage(Context context) {
        return isThemePackage() ? ThemePackage.of(context, packageName) : null;
    }

    /** True for an installed theme APK, false for the built-in theme. */
    public final boolean isThemePackage() {
        return !TextUtils.equals(packageName, ThemeRepository.defaultThemeId())
                && ThemeRepository.isThemePackage(packageName);
    }

    /** The built-in theme is always valid; another one while its package is installed. */
    public final boolean isValid() {
        return TextUtils.equals(packageName, ThemeRepository.defaultThemeId())
                || ThemeRepository.isThemePackage(packageName);
    }
}
