/*
 * One action-sheet entry: an action key such as REMOVE, UNINSTALL, APP_INFO or UNPACK, bound to a
 * component, its package and a callback. getActionTypes picks which keys an item offers from its
 * itemType, and ShortcutFactory turns those keys into instances.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ShortcutAction {
    /**
     * These lists are shared static instances returned as they are, so a caller that changes one
     * changes every later result.
     */
    private static List<String> fullActions = new ArrayList<>(Arrays.asList("REMOVE", "UNINSTALL", "APP_INFO"));
    private static List<String> systemAppActions = new ArrayList<>(Arrays.asList("REMOVE", "APP_INFO"));
    private static List<String> folderActions = new ArrayList<>(Arrays.asList("REMOVE", "UNPACK"));
    private static List<String> removeOnlyActions = new ArrayList<>(Collections.singletonList("REMOVE"));
    private static PrefsManager prefsManager = PrefsManager.get(AppContext.DESKTOP_PREFS);

    public AppEntry2 callback;
    public ComponentName component;
    public String action;
    public String packageName;

    /**
     * component must be non-null, since its package name is read here.
     */
    ShortcutAction(ComponentName component, String action, AppEntry2 callback) {
        this.component   = component;
        this.action      = action;
        this.packageName = component.getPackageName();
        this.callback    = callback;
    }

    /**
     * Throws NameNotFoundException when an app item's package is not installed; item types other
     * than 0, 2, 6 and 7 yield null.
     */
    public static List<String> getActionTypes(ItemInfo2 itemInfo, Context context) throws PackageManager.NameNotFoundException {
        List<String> shortcuts = null;
        switch (itemInfo.itemType) {
            case 0:
                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(itemInfo.getPackageName(), 0);
                // An updated system app counts as system too, so it gets REMOVE and APP_INFO but
                // no UNINSTALL.
                boolean systemApp = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                        ||(ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
                if (systemApp) {
                    shortcuts = systemAppActions;
                    break;
                } else {
                    shortcuts = fullActions;
                    break;
                }
            case 2:
                shortcuts = folderActions;
                break;
            case 6:
                // The feature keyed all.apps gets an empty list, any other feature only REMOVE;
                // the item must be a FeatureInfo or the cast throws.
                shortcuts = ((FeatureInfo)itemInfo).featureKey.equals("all.apps") ? Collections.<String>emptyList() : removeOnlyActions;
                break;
            case 7:
                shortcuts = removeOnlyActions;
                break;
            default:
                break;
        }
        return shortcuts;
    }
}
