/*
 * Supplies a search engine from the first map in the app config's SearchEngines list for the
 * device's lowercase country code. The config is read again on every call. When that country has
 * no config, each getter returns an empty value (0, an empty string or an empty array) instead of
 * failing. SearchEngineManager registers it only when isAvailable is true.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CustomSearchEngine implements SearchEngine {
    @Override // com.melnovio.theme.personalized.home.SearchEngine
    public final int getIconResId() {
        if (isAvailable()) {
            // The icon is found by resource name, e.g. name "Example" looks up drawable
            // "search_engine_example". getIdentifier gives 0 when no such drawable exists.
            return AppContext.getAppContext().getResources().getIdentifier("search_engine_" + getName().toLowerCase(), "drawable", AppContext.getAppContext().getPackageName());
        }
        return 0;
    }

    @Override // com.melnovio.theme.personalized.home.SearchEngine
    public final String getName() {
        return isAvailable() ? loadConfig().get("Name") : "";
    }

    @Override // com.melnovio.theme.personalized.home.SearchEngine
    public final String getSearchUrl() {
        return isAvailable() ? loadConfig().get("SearchUrl") : "";
    }

    @Override // com.melnovio.theme.personalized.home.SearchEngine
    public final String[] getHideDomIds() {
        if (isAvailable()) {
            String hideDomIds = loadConfig().get("HideDomIds");
            // A value like "a;b" splits into two ids. A missing or empty value gives an empty
            // array, never null.
            return TextUtils.isEmpty(hideDomIds) ? new String[0] : hideDomIds.split(";");
        }
        return new String[0];
    }

    @Override // java.lang.Object
    public final String toString() {
        return getName() + " " + getSearchUrl() + " hide doms is " + TextUtils.join(", ", getHideDomIds());
    }

    public static boolean isAvailable() {
        return loadConfig() != null;
    }

    private static Map<String, String> loadConfig() {
        Locale locale = DisplayUtils2.getLocale(AppContext.getAppContext());
        List<?> allConfig = AppConfig.getList("Application", "SearchEngines", locale.getCountry().toLowerCase());
        // Only the first entry of the country's list is used; an empty list makes the engine
        // unavailable.
        if (allConfig.size() > 0) {
            return (Map) allConfig.get(0);
        }
        return null;
    }
}
