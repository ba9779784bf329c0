package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One theme category of config Themes/Categories: Name, Key and the theme Packages. */
public final class CategoryBean {
    public String name;
    public String key;
    public List<String> packages = new ArrayList<>();

    static CategoryBean fromMap(Map<String, ?> map) {
        CategoryBean category = new CategoryBean();
        category.name = String.valueOf(map.get("Name"));
        category.key = map.get("Key") == null ? category.name : String.valueOf(map.get("Key"));
        if (map.get("Packages") instanceof List) {
            for (Object pkg : (List<?>) map.get("Packages")) {
                category.packages.add(String.valueOf(pkg));
            }
        }
        return category;
    }
}
