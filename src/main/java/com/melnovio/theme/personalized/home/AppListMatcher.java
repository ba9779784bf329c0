/*
 * Decides whether a launcher item or an activity entry belongs to a named app list, by reading the
 * string list stored under that id in the local configuration and testing each string against the
 * item. A missing list counts as empty, so both checks then return false. Matching stops at the
 * first string that fits.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;

import java.util.ArrayList;
import java.util.List;

public final class AppListMatcher {
    public static boolean matchesComponent(ItemInfo2 item, String listId) {
        List<String> nameList = getAppList(listId);
        for (String name : nameList) {
            boolean matches = false;
            if (item instanceof FeatureInfo) {
                if (name.startsWith("feature://")) {
                    // replace removes every occurrence of the prefix, not only the leading one.
                    name = name.replace("feature://", "");
                    matches = ((FeatureInfo) item).featureId == FeatureInfo.featureIdOf(name);
                }
            } else if (item instanceof AppInfo2) {
                AppInfo2 app = (AppInfo2) item;
                if (name.equals(app.getTitle())) {
                    matches = true;
                } else if (app.getComponentName() != null) {
                    String cn = app.getComponentName().flattenToShortString();
                    if (name.equals(cn)) {
                        matches = true;
                    }
                }
            } else if (item instanceof AppInfo) {
                ComponentName componentName = ((AppInfo) item).componentName;
                if (componentName != null) {
                    String me = componentName.getClassName();
                    String full = componentName.flattenToShortString();
                    if (name.equals(me) || name.equals(full)) {
                        matches = true;
                    }
                }
            }
            if (matches) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesFilter(ActivityEntry entry, String listId) {
        List<String> appList = getAppList(listId);
        for (String name : appList) {
            if (entry.matches(name)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> getAppList(String id) {
        // A null lookup becomes a new empty list, so callers can loop without a null check.
        List<String> list = (List<String>) LocalConfig.getList("Application", "AppLists", id);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
