package com.melnovio.theme.personalized.home;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One theme category of config Themes/Categories: Name, Key (identifier) and its theme Packages,
 * which are also its topics in list order.
 */
public final class ThemeCategory {
    public String name;
    public String identifier;
    public List<String> themes = new ArrayList<>();
    /** The themes by their order in the category. */
    public SparseArray<String> topics = new SparseArray<>();

    static ThemeCategory fromMap(Map<String, ?> map) {
        ThemeCategory category = new ThemeCategory();
        category.name = String.valueOf(map.get("Name"));
        category.identifier = map.get("Key") == null ? category.name : String.valueOf(map.get("Key"));
        if (map.get("Packages") instanceof List) {
            for (Object pkg : (List<?>) map.get("Packages")) {
                category.topics.put(category.themes.size(), String.valueOf(pkg));
                category.themes.add(String.valueOf(pkg));
            }
        }
        return category;
    }

    /** The category with this identifier; an empty one when there is none. */
    public static ThemeCategory getCategory(String identifier) {
        for (ThemeCategory category : ThemeRepository.getCategories()) {
            if (TextUtils.equals(category.identifier, identifier)) {
                return category;
            }
        }
        return new ThemeCategory();
    }
}
