package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.Map;

/**
 * One keyboard theme of asset colorkeyboard_themes.la (list official_themes): its keyboard theme
 * package (ThemeId), Title, preview ImageUrl and whether its overlay is hidden (HideOverlay).
 */
public final class KeyboardThemeItem {
    public String themeId;
    public String title;
    public String imageUrl;
    public boolean hideOverlay;

    /** null for an entry without a theme id. */
    public static KeyboardThemeItem fromMap(Map<String, ?> map) {
        String themeId = ConfigValueReader.getString(map, "ThemeId");
        if (TextUtils.isEmpty(themeId)) {
            return null;
        }
        KeyboardThemeItem item = new KeyboardThemeItem();
        item.themeId = themeId;
        item.title = ConfigValueReader.getString(map, "Title");
        item.imageUrl = ConfigValueReader.getString(map, "ImageUrl");
        item.hideOverlay = Boolean.TRUE.equals(map.get("HideOverlay"));
        return item;
    }
}
