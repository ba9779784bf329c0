package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * allItems is the current list. The added, removed and updated lists only accumulate changes and
 * are never cleared here.
 */
public final class ShortcutGroup {
    public ArrayList<AppInfo> addedItems = new ArrayList(42);
    public ArrayList<AppInfo> allItems = new ArrayList(42);
    private AppEntry2 appFilter;
    private AppLabelLoader modelWriter;
    public ArrayList<AppInfo> removedItems = new ArrayList();
    public ArrayList<AppInfo> updatedItems = new ArrayList();

    public ShortcutGroup(AppLabelLoader appLabelLoader, AppEntry2 appFilter) {
        this.modelWriter = appLabelLoader;
        this.appFilter = appFilter;
    }

    /**
     * A true z bypasses the filter. An item matching an existing user and component is dropped
     * without being recorded in addedItems.
     */
    public final void addItem(AppInfo appInfo, boolean z) {
        if (z || this.appFilter == null || this.appFilter.accepts(appInfo.componentName)) {
            ComponentName componentName = appInfo.componentName;
            AppEntry2 appEntry2 = appInfo.user;
            ArrayList arrayList = this.allItems;
            int size = arrayList.size();
            int i = 0;
            int i2 = 0;
            while (i < size) {
                AppInfo appInfo2 = (AppInfo) arrayList.get(i);
                if (appInfo2.user.equals(appEntry2) && appInfo2.componentName.equals(componentName)) {
                    i2 = 1;
                    break;
                }
                i++;
            }
            if (i2 == 0) {
                this.allItems.add(appInfo);
                this.addedItems.add(appInfo);
            }
        }
    }

    /**
     * True when the app is below version 226 or the AppDrawerAppLongPress flag, default false, is
     * set.
     */
    public static boolean shouldIncludeAllItems() {
        boolean belowVersion = AppContext.isBelowVersion226();
        boolean longPressEnabled = ConfigReader.getBoolean(false, new String[]{"Application", "AppDrawerAppLongPress"});
        return belowVersion || longPressEnabled;
    }

    /**
     * The filter bypass is decided once for the whole batch.
     */
    public final void addItems(List<AppInfo> list) {
        boolean shouldIncludeAllItems = shouldIncludeAllItems();
        for (AppInfo addItem : list) {
            addItem(addItem, shouldIncludeAllItems);
        }
    }

    public final void addPackageItems(Context context, String str, AppEntry2 appEntry2) {
        List activities = LauncherAppsHelper.getInstance(context).getActivityList(str, appEntry2);
        boolean shouldIncludeAllItems = shouldIncludeAllItems();
        Iterator it = activities.iterator();
        while (it.hasNext()) {
            AppInfo appInfo = new AppInfo(context, (ActivityEntry) it.next(), appEntry2, this.modelWriter);
            // Flag 16 is set when the app's theme differs from the default component.
            appInfo.setFlag(16, !DefaultComponentProvider.getComponent().equals(appInfo.getTheme()));
            addItem(appInfo, shouldIncludeAllItems);
        }
    }

    /**
     * Walks backwards so index removal skips nothing. Items whose intent has no component are
     * kept.
     */
    public final void removePackageItems(String str, AppEntry2 appEntry2) {
        List list = this.allItems;
        for (int size = list.size() - 1; size >= 0; size--) {
            AppInfo appInfo = (AppInfo) list.get(size);
            ComponentName component = appInfo.intent.getComponent();
            if (appInfo.user.equals(appEntry2) && component != null && str.equals(component.getPackageName())) {
                this.removedItems.add(appInfo);
                list.remove(size);
            }
        }
    }

    /**
     * Leaves allItems unchanged; matches go to modelWriter and to the caller's list. Matching uses
     * componentName, not the intent.
     */
    public final void removeItemsInPackages(HashSet<String> hashSet, AppEntry2 appEntry2, ArrayList<AppInfo> arrayList) {
        Iterator it = this.allItems.iterator();
        while (it.hasNext()) {
            AppInfo appInfo = (AppInfo) it.next();
            if (appInfo.user.equals(appEntry2) && hashSet.contains(appInfo.componentName.getPackageName())) {
                this.modelWriter.remove(appInfo);
                arrayList.add(appInfo);
            }
        }
    }

    public final void updatePackageItems(Context context, String str, AppEntry2 appEntry2) {
        List<ActivityEntry> list = LauncherAppsHelper.getInstance(context).getActivityList(str, appEntry2);
        // A non-empty activity list means the package is still present: stale items are dropped,
        // then each activity is added or updated.
        if (list.size() > 0) {
            // Drop items of this package whose activity no longer exists
            for (int size = this.allItems.size() - 1; size >= 0; size--) {
                AppInfo appInfo = this.allItems.get(size);
                ComponentName component = appInfo.intent.getComponent();
                if (component != null && appEntry2.equals(appInfo.user) && str.equals(component.getPackageName())) {
                    boolean found = false;
                    for (ActivityEntry activityEntry : list) {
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
            boolean z = shouldIncludeAllItems();
            // New activities still go through addItem, so the filter can reject them unless z is
            // true.
            for (ActivityEntry activityEntry : list) {
                String packageName = activityEntry.getComponentName().getPackageName();
                String className = activityEntry.getComponentName().getClassName();
                AppInfo existing = null;
                for (AppInfo appInfo : this.allItems) {
                    ComponentName component = appInfo.intent.getComponent();
                    if (component != null && appEntry2.equals(appInfo.user) && packageName.equals(component.getPackageName())
                            && className.equals(component.getClassName())) {
                        existing = appInfo;
                        break;
                    }
                }
                if (existing == null) {
                    addItem(new AppInfo(context, activityEntry, appEntry2, this.modelWriter), z);
                } else {
                    // An existing item is updated in place and recorded in updatedItems, never in
                    // addedItems.
                    this.modelWriter.updateItem(existing, activityEntry, true);
                    this.updatedItems.add(existing);
                }
            }
            return;
        }
        // With no activities left, every item of the package for this user is removed, and
        // modelWriter is told to drop the component.
        for (int size2 = this.allItems.size() - 1; size2 >= 0; size2--) {
            AppInfo appInfo4 = (AppInfo) this.allItems.get(size2);
            ComponentName componentName3 = appInfo4.componentName;
            if (appEntry2.equals(appInfo4.user) && str.equals(componentName3.getPackageName())) {
                this.removedItems.add(appInfo4);
                this.modelWriter.removeComponent(componentName3, appEntry2);
                this.allItems.remove(size2);
            }
        }
    }
}
