/*
 * Holds the list of app entries and records each change in addedItems, removedItems and
 * updatedItems as packages are added, removed or updated. New entries pass through addItem, which
 * applies an optional component filter and drops any entry whose user and component are already
 * present. Package operations build entries from the activity list LauncherAppsHelper returns and
 * call the AppLabelLoader for updates and removals. Nothing here clears the change lists, so they
 * keep growing across operations.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class ShortcutGroup {
    /**
     * Every current entry; the other three lists only record changes.
     */
    public ArrayList<AppInfo> addedItems = new ArrayList(42);
    public ArrayList<AppInfo> allItems = new ArrayList(42);
    /**
     * A null filter accepts every component.
     */
    private AppEntry2 appFilter;
    private AppLabelLoader modelWriter;
    public ArrayList<AppInfo> removedItems = new ArrayList();
    public ArrayList<AppInfo> updatedItems = new ArrayList();

    public ShortcutGroup(AppLabelLoader appLabelLoader, AppEntry2 appFilter) {
        this.modelWriter = appLabelLoader;
        this.appFilter = appFilter;
    }

    /**
     * A true bypassFilter bypasses the filter. An item matching an existing user and component is dropped
     * without being recorded in addedItems.
     */
    public final void addItem(AppInfo appInfo, boolean bypassFilter) {
        // The duplicate check is a linear scan over allItems, so each add costs time in proportion
        // to the list size.
        if (bypassFilter || this.appFilter == null || this.appFilter.accepts(appInfo.componentName)) {
            ComponentName componentName = appInfo.componentName;
            AppEntry2 user = appInfo.user;
            ArrayList<AppInfo> items = this.allItems;
            int size = items.size();
            int i = 0;
            boolean found = false;
            while (i < size) {
                AppInfo existing = items.get(i);
                if (existing.user.equals(user) && existing.componentName.equals(componentName)) {
                    found = true;
                    break;
                }
                i++;
            }
            if (!found) {
                this.allItems.add(appInfo);
                this.addedItems.add(appInfo);
            }
        }
    }

    /**
     * True when AppContext.isBelowVersion226 is true or the AppDrawerAppLongPress config flag is
     * set (default false); a true result makes addItem skip the filter.
     */
    public static boolean shouldIncludeAllItems() {
        boolean belowVersion = AppContext.isBelowVersion226();
        boolean longPressEnabled = ConfigReader.getBoolean(false, new String[]{"Application", "AppDrawerAppLongPress"});
        return belowVersion || longPressEnabled;
    }

    public final void addItems(List<AppInfo> list) {
        // Read once for the whole batch instead of per item.
        boolean shouldIncludeAllItems = shouldIncludeAllItems();
        for (AppInfo appInfo : list) {
            addItem(appInfo, shouldIncludeAllItems);
        }
    }

    public final void addPackageItems(Context context, String packageName, AppEntry2 user) {
        List activities = LauncherAppsHelper.getInstance(context).getActivityList(packageName, user);
        boolean shouldIncludeAllItems = shouldIncludeAllItems();
        Iterator it = activities.iterator();
        while (it.hasNext()) {
            AppInfo appInfo = new AppInfo(context, (ActivityEntry) it.next(), user, this.modelWriter);
            // Flag 16 is set when the entry's package differs from the one
            // DefaultComponentProvider gives, and cleared when it matches.
            appInfo.setFlag(16, !DefaultComponentProvider.getComponent().equals(appInfo.getComponentPackageName()));
            addItem(appInfo, shouldIncludeAllItems);
        }
    }

    public final void removePackageItems(String packageName, AppEntry2 user) {
        List list = this.allItems;
        // Walks backwards so removing by index does not skip the next entry; entries whose intent
        // has no component are kept.
        for (int size = list.size() - 1; size >= 0; size--) {
            AppInfo appInfo = (AppInfo) list.get(size);
            ComponentName component = appInfo.intent.getComponent();
            if (appInfo.user.equals(user) && component != null && packageName.equals(component.getPackageName())) {
                this.removedItems.add(appInfo);
                list.remove(size);
            }
        }
    }

    /**
     * Leaves allItems unchanged: matches go to modelWriter.remove and to the caller's list, not to
     * removedItems.
     */
    public final void removeItemsInPackages(HashSet<String> packageNames, AppEntry2 user, ArrayList<AppInfo> removed) {
        Iterator it = this.allItems.iterator();
        while (it.hasNext()) {
            AppInfo appInfo = (AppInfo) it.next();
            if (appInfo.user.equals(user) && packageNames.contains(appInfo.componentName.getPackageName())) {
                this.modelWriter.remove(appInfo);
                removed.add(appInfo);
            }
        }
    }

    public final void updatePackageItems(Context context, String packageName, AppEntry2 user) {
        List<ActivityEntry> list = LauncherAppsHelper.getInstance(context).getActivityList(packageName, user);
        // With an empty activity list, every entry of the package for this user is removed by the
        // loop at the end.
        if (list.size() > 0) {
            // Drop items of this package whose activity no longer exists
            for (int size = this.allItems.size() - 1; size >= 0; size--) {
                AppInfo appInfo = this.allItems.get(size);
                ComponentName component = appInfo.intent.getComponent();
                if (component != null && user.equals(appInfo.user) && packageName.equals(component.getPackageName())) {
                    boolean found = false;
                    for (ActivityEntry activityEntry : list) {
                        // Matches on the full component name, package and class.
                        if (activityEntry.getComponentName().equals(component)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        this.removedItems.add(appInfo);
                        this.allItems.remove(size);
                    }
                }
            }
            boolean bypassFilter = shouldIncludeAllItems();
            // New activities still go through addItem, so the filter can reject them unless
            // bypassFilter is true.
            for (ActivityEntry activityEntry : list) {
                String activityPackage = activityEntry.getComponentName().getPackageName();
                String className = activityEntry.getComponentName().getClassName();
                AppInfo existing = null;
                // Linear search on the package and class of each entry's intent component for this
                // user.
                for (AppInfo appInfo : this.allItems) {
                    ComponentName component = appInfo.intent.getComponent();
                    if (component != null && user.equals(appInfo.user) && activityPackage.equals(component.getPackageName())
                            && className.equals(component.getClassName())) {
                        existing = appInfo;
                        break;
                    }
                }
                if (existing == null) {
                    addItem(new AppInfo(context, activityEntry, user, this.modelWriter), bypassFilter);
                } else {
                    // Existing entries are refreshed in place and reported as updated even when
                    // nothing changed.
                    this.modelWriter.updateItem(existing, activityEntry, true);
                    this.updatedItems.add(existing);
                }
            }
            return;
        }
        // Uses the componentName field instead of the intent, and also tells modelWriter to drop
        // the component.
        for (int size = this.allItems.size() - 1; size >= 0; size--) {
            AppInfo appInfo = this.allItems.get(size);
            ComponentName componentName = appInfo.componentName;
            if (user.equals(appInfo.user) && packageName.equals(componentName.getPackageName())) {
                this.removedItems.add(appInfo);
                this.modelWriter.removeComponent(componentName, user);
                this.allItems.remove(size);
            }
        }
    }
}
