package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture URLs of the online themes in config (icon, thumbnail and preview images), the
 * pictures the cache keeps when the config changes.
 */
final class ThemeUrlProvider {
    private ThemeUrlProvider() {
    }

    /** A new list on each call, so callers may add to it. */
    static List<String> getThemeUrls() {
        List<String> urls = new ArrayList<>();
        for (ThemeItem theme : ThemeRepository.loadThemes(false)) {
            add(urls, theme.iconUrl);
            add(urls, theme.thumbnailUrl);
            add(urls, theme.imageUrl);
            for (String url : theme.imageUrls) {
                add(urls, url);
            }
        }
        return urls;
    }

    private static void add(List<String> urls, String url) {
        if (!TextUtils.isEmpty(url)) {
            urls.add(url);
        }
    }
}
