package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The theme catalog: online themes, categories, campaigns and banners from config "Themes", and
 * the theme packages installed on the device (APKs that define string theme_name).
 */
public final class ThemeRepository {
    private static List<ThemeItem> themes;

    private static Map<String, ?> config(String... path) {
        String[] full = new String[path.length + 1];
        full[0] = "Themes";
        System.arraycopy(path, 0, full, 1, path.length);
        Map<String, ?> map = ConfigReader.getMap(full);
        return map == null ? Collections.<String, Object>emptyMap() : map;
    }

    /** A section of config "Themes", e.g. "AppDrawerFolder" or "Search" (empty when absent). */
    public static Map<String, ?> getConfig(String... path) {
        return config(path);
    }

    private static List<?> list(String key) {
        Object value = config().get(key);
        return value instanceof List ? (List<?>) value : Collections.emptyList();
    }

    private static int number(String key, int defaultValue) {
        Object value = config().get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    /** The online themes of config Themes/Items, newest (highest TopId) first; read again when reload is set. */
    public static synchronized List<ThemeItem> loadThemes(boolean reload) {
        if (themes == null || reload) {
            List<ThemeItem> loaded = new ArrayList<>();
            for (Object entry : list("Items")) {
                if (entry instanceof Map) {
                    loaded.add(ThemeInfo.fromConfig((Map<String, ?>) entry));
                }
            }
            Collections.sort(loaded, (a, b) -> b.topId - a.topId);
            themes = loaded;
        }
        return themes;
    }

    public static List<ThemeItem> getThemes() {
        return loadThemes(false);
    }

    /** The online theme, else the installed one, else null. */
    public static ThemeItem getTheme(String packageName) {
        for (ThemeItem theme : getThemes()) {
            if (TextUtils.equals(theme.packageName, packageName)) {
                return theme;
            }
        }
        for (ThemeItem theme : getInstalledThemes()) {
            if (TextUtils.equals(theme.packageName, packageName)) {
                return theme;
            }
        }
        return null;
    }

    /** The other online themes, those of the theme's categories first. */
    public static List<ThemeItem> getRelatedThemes(ThemeInfo theme) {
        List<ThemeItem> related = new ArrayList<>();
        List<ThemeItem> others = new ArrayList<>();
        List<String> sameCategory = new ArrayList<>();
        for (ThemeCategory category : getCategories()) {
            if (category.themes.contains(theme.packageName)) {
                sameCategory.addAll(category.themes);
            }
        }
        for (ThemeItem item : getThemes()) {
            if (!TextUtils.equals(item.packageName, theme.packageName)) {
                (sameCategory.contains(item.packageName) ? related : others).add(item);
            }
        }
        related.addAll(others);
        return related;
    }

    /** The top id up to which the New list shows themes before it pages. */
    public static int getTopId() {
        return number("TopId", 0);
    }

    public static int getPageSize() {
        return number("PageSize", 2);
    }

    /** Whether the New list reveals newer themes a page at a time. */
    public static boolean isPaged() {
        return Boolean.TRUE.equals(config().get("Paged"));
    }

    public static List<String> getPinnedNames() {
        return (List<String>) list("Pinned");
    }

    public static List<String> getFeaturedNames() {
        return (List<String>) list("Featured");
    }

    public static List<ThemeCategory> getCategories() {
        List<ThemeCategory> categories = new ArrayList<>();
        for (Object entry : list("Categories")) {
            categories.add(ThemeCategory.fromMap((Map<String, ?>) entry));
        }
        return categories;
    }

    /** The key of the category with this name, or the name itself. */
    public static String getCategoryKey(String name) {
        for (ThemeCategory category : getCategories()) {
            if (TextUtils.equals(category.name, name)) {
                return category.identifier;
            }
        }
        return name;
    }

    public static CampaignData getCampaign() {
        return CampaignData.fromMap(config("Campaign"));
    }

    /** The banner pages of config Themes/Banners: PackageName, Title, BannerUrl. */
    public static List<CampaignItem> getCampaignItems() {
        List<CampaignItem> items = new ArrayList<>();
        for (Object entry : list("Banners")) {
            Map<String, ?> map = (Map<String, ?>) entry;
            ThemeItem theme = getTheme(String.valueOf(map.get("PackageName")));
            if (theme != null) {
                CampaignItem item = new CampaignItem();
                item.theme = theme;
                item.title = map.get("Title") == null ? theme.name : String.valueOf(map.get("Title"));
                item.bannerUrl = String.valueOf(map.get("BannerUrl"));
                item.imageUrl = item.bannerUrl;
                items.add(item);
            }
        }
        return items;
    }

    /** App-drawer entrance pictures: name to image URL. */
    public static Map<String, String> getEntranceMap() {
        return new HashMap<>((Map<String, String>) config("AppDrawerEntrance"));
    }

    /** The theme push promotion config (LandingPage, Items). */
    public static Map<String, ?> getConfigMap() {
        return config("Push");
    }

    /** How many themes may be pushed in all (config Themes/Push/Limit); negative: no cap. */
    public static int getLimit() {
        Object value = config("Push").get("Limit");
        return value instanceof Number ? ((Number) value).intValue() : -1;
    }

    /** The launcher's own package, the built-in theme. */
    public static String defaultThemeId() {
        return AppContext.getAppContext().getPackageName();
    }

    /** An online theme that may be applied. */
    public static boolean isSupported(String packageName) {
        ThemeItem theme = getTheme(packageName);
        return theme != null && theme.available;
    }

    /** An installed package that carries the theme resources. */
    public static boolean isThemePackage(String packageName) {
        Context context = AppContext.getAppContext();
        if (TextUtils.isEmpty(packageName) || context.getPackageName().equals(packageName)) {
            return false;
        }
        ThemePackage themePackage = ThemePackage.of(context, packageName);
        return themePackage != null && themePackage.getIdentifier("theme_name", "string") != 0;
    }

    /** The installed theme packages, each with its theme_name and install time. */
    public static List<ThemeItem> getInstalledThemes() {
        Context context = AppContext.getAppContext();
        PackageManager pm = context.getPackageManager();
        List<ThemeItem> installed = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            if (isThemePackage(info.packageName)) {
                ThemePackage themePackage = ThemePackage.of(context, info.packageName);
                ApplicationInfo app = info.applicationInfo;
                String label = app == null ? info.packageName : String.valueOf(pm.getApplicationLabel(app));
                ThemeItem theme = new ThemeItem(info.packageName, themePackage.getString("theme_name", label));
                theme.timestamp = info.firstInstallTime;
                installed.add(theme);
            }
        }
        return installed;
    }
}
