/*
 * Builds recent-app lists from the launcher's statistics provider, read newest first by the
 * modified column. loadRecentApps fills the inherited recentEntries with timestamped entries from
 * rows whose source is all_apps, and recentItems with the rows it accepts. When usage access is
 * granted, it also adds recently launched apps from the app model and cuts the entries to eight.
 * getTopApps instead counts rows per component and orders components by how often they appear.
 * Both resolve stored intent URIs through parseComponent and skip rows that do not resolve.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class RecentAppsManager extends RecentAppsSource
{
    /**
     * Intents with these actions and no explicit component make parseComponent return null, so
     * they never become list items.
     */
    private static List<String> featureActions;
    /**
     * Row count of the last query. With LIMIT 22, a count of 22 means the limit was reached and
     * older rows may exist.
     */
    private int totalCount;

    static {
        featureActions = new ArrayList<String>();
        featureActions.add("com.melnovio.theme.personalized.home.ACTION_FEATURE_ALL_APPS");
        featureActions.add("com.melnovio.theme.personalized.home.ACTION_FEATURE_BOOST");
    }
    
    public RecentAppsManager(final Context context) {
        super(context);
    }
    
    /**
     * True while recentItems holds eight or fewer items; until then rows from any source are
     * accepted, after that only all_apps rows.
     */
    private boolean hasFewApps() {
        return this.recentItems.size() <= 8;
    }
    
    @Override
    public final void loadRecentApps() {
        this.queryRecentApps(12);
        // Fewer than 12 entries from a full 22-row read means rows past the limit may hold more,
        // so the query reruns without a limit and rebuilds both lists from scratch.
        if (this.recentEntries.size() < 12 && this.totalCount >= 22) {
            this.queryRecentApps(-1);
        }
    }
    
    private void queryRecentApps(final int limit) {
        String limitClause = "";
        if (limit != -1) {
            // -1 means no LIMIT. Otherwise limit+10 rows are read, e.g. 12 gives " LIMIT 22".
            limitClause = " LIMIT " + (limit + 10);
        }
        final ContentResolver contentResolver = this.context.getContentResolver();
        Cursor cursor = null;
        try {
            // Newest rows come first, so the first accepted row for an intent is its latest use.
            cursor = contentResolver.query(LauncherContract.StatisticsColumns.uri, null, null, null, "modified DESC" + limitClause);
            if (cursor == null) {
                return;
            }
            this.totalCount = cursor.getCount();
            final HashSet<String> seenIntents = new HashSet<String>();
            final HashSet<ItemInfo> entryItems = new HashSet<ItemInfo>();
            final AppEntry2 user = AppEntry2.myUserHandle();
            // Clearing, refilling and the usage top-up all happen under the recentEntries lock.
            synchronized (this.recentEntries) {
                this.recentEntries.clear();
                this.recentItems.clear();
                while (cursor.moveToNext()) {
                    final StatisticsRecords.AppCursorRow appCursorRow = new StatisticsRecords.AppCursorRow(cursor);
                    // A row is skipped when it is not from all_apps and recentItems already has
                    // more than eight items, when its intent names this app's package, or when
                    // that exact intent string was already seen. For example, a second row for an
                    // intent is dropped and the newer one is kept.
                    if (!"all_apps".equals(appCursorRow.source) && !this.hasFewApps()
                            || appCursorRow.intent.contains(AppContext.getAppContext().getPackageName())
                            || seenIntents.contains(appCursorRow.intent)) {
                        continue;
                    }
                    // The intent is marked as seen before parsing, so a repeated unparseable
                    // intent is skipped without being parsed again.
                    seenIntents.add(appCursorRow.intent);
                    final ComponentName component = parseComponent(appCursorRow.intent);
                    if (component == null) {
                        continue;
                    }
                    final ItemInfo itemInfo = new ItemInfo(component, user);
                    // Only all_apps rows become timestamped entries, and entryItems records them
                    // so the usage top-up can exclude them.
                    if ("all_apps".equals(appCursorRow.source)) {
                        entryItems.add(itemInfo);
                        this.recentEntries.add(new RecentAppsSource.RecentEntry(itemInfo, cursor.getLong(cursor.getColumnIndexOrThrow("modified"))));
                    }
                    // Intents containing the launcher package string may still become entries but
                    // are kept out of recentItems.
                    if (!appCursorRow.intent.contains("com.melnovio.theme.personalized.home")) {
                        this.recentItems.add(itemInfo);
                    }
                    // Reading stops once there are 12 entries and recentItems has passed eight.
                    // Otherwise it goes on, which can fill recentItems beyond the entries.
                    if (this.recentEntries.size() >= 12 && !this.hasFewApps()) {
                        break;
                    }
                }
                // entryItems carries the entry items so the usage top-up does not add them again.
                if (UsageAccessMonitor.SingletonHolder.getInstance().isUsageAccessGranted()) {
                    this.fillFromUsage(entryItems);
                }
            }
        }
        catch (SQLiteException ex) {
            // A failed statistics query leaves the lists as they are
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Adds up to 8 apps launched in the last three days (259200000 ms = 3 × 24 × 3600 × 1000).
     * Features, this app and items already listed are left out. All entries are then sorted
     * newest first and cut to 8.
     */
    private void fillFromUsage(final Set<ItemInfo> listedItems) {
        final List<RecentAppsSource.RecentEntry> entries = this.recentEntries;
        final ArrayList<RecentAppsSource.RecentEntry> usageEntries = new ArrayList<RecentAppsSource.RecentEntry>();
        final List<AppInfo> allLaunchUsages = AppEnvironment.getInstance().model.dataModel.getAllApps();
        // Sorts by lastLaunchTime, newest first, so the loop can stop at the first app older than
        // the cutoff.
        Collections.sort(allLaunchUsages, (first, second) -> first.lastLaunchTime > second.lastLaunchTime ? -1 : first.lastLaunchTime < second.lastLaunchTime ? 1 : 0);
        // Only apps launched within the last three days
        final long cutoffTime = System.currentTimeMillis() - 259200000L;
        for (int i = 0; i < allLaunchUsages.size(); ++i) {
            final AppInfo appInfo = allLaunchUsages.get(i);
            if (appInfo instanceof AppFeatureInfo) {
                continue;
            }
            // Because the list is newest first, every later app is older too.
            if (appInfo.lastLaunchTime <= cutoffTime) {
                break;
            }
            if (appInfo.componentName.getPackageName().equals(AppContext.getAppContext().getPackageName())) {
                continue;
            }
            final ItemInfo itemInfo = new ItemInfo(appInfo.componentName, AppEntry2.myUserHandle());
            // Components that are already entries from the statistics rows are not added twice.
            if (listedItems.contains(itemInfo)) {
                continue;
            }
            final String className = itemInfo.componentName.getClassName();
            AppEnvironment.getInstance();
            if (className.contains(AppEnvironment.context.getPackageName())) {
                continue;
            }
            usageEntries.add(new RecentAppsSource.RecentEntry(itemInfo, appInfo.lastLaunchTime));
            if (usageEntries.size() >= 8) {
                break;
            }
        }
        entries.addAll(usageEntries);
        // The set is the caller's entryItems, and the caller does not read it again.
        listedItems.clear();
        // Collections.sort is stable, so entries with equal times keep their merged order.
        Collections.sort(this.recentEntries, (first, second) -> first.time > second.time ? -1 : first.time < second.time ? 1 : 0);
        // Removes from the end down to index 8, e.g. 14 entries leave indexes 0 to 7.
        for (int j = this.recentEntries.size() - 1; j >= 8; --j) {
            this.recentEntries.remove(j);
        }
    }
    
    /**
     * Returns the intent's explicit component. If the intent has none, it returns the component
     * FeatureInfo derives from it. It returns null when the URI fails to parse, when the action is
     * in featureActions, or when FeatureInfo throws ArrayIndexOutOfBoundsException.
     */
    private static ComponentName parseComponent(final String intentUri) {
        try {
            final Intent intent = Intent.parseUri(intentUri, 0);
            ComponentName componentName;
            if ((componentName = intent.getComponent()) == null) {
                componentName = null;
                try {
                    if (featureActions.contains(intent.getAction())) {
                        return null;
                    }
                    componentName = FeatureInfo.fromIntent(intent).getComponentName();
                }
                catch (ArrayIndexOutOfBoundsException ex) {}
            }
            return componentName;
        }
        catch (URISyntaxException throwable) {
            ErrorLogger.log(throwable);
            return null;
        }
    }
    
    /**
     * Reads every statistics row with no order or limit and returns components by row count,
     * highest first. Intents containing the launcher package string and those that do not resolve
     * are skipped. A null cursor gives an empty list, and after an SQLException the counts
     * gathered so far are still sorted and returned.
     */
    public final List<ItemInfo> getTopApps() {
        final ArrayList<ItemInfo> topApps = new ArrayList<ItemInfo>();
        final ArrayList<AppUsage> usages = new ArrayList<AppUsage>();
        final ContentResolver contentResolver = this.context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(LauncherContract.StatisticsColumns.uri, null, null, null, null);
            if (cursor == null) {
                return topApps;
            }
            final AppEntry2 user = AppEntry2.myUserHandle();
            while (cursor.moveToNext()) {
                final StatisticsRecords.AppCursorRow appCursorRow = new StatisticsRecords.AppCursorRow(cursor);
                if (appCursorRow.intent.contains("com.melnovio.theme.personalized.home")) {
                    continue;
                }
                final ComponentName component = parseComponent(appCursorRow.intent);
                if (component == null) {
                    continue;
                }
                final ItemInfo itemInfo = new ItemInfo(component, user);
                // Linear search over the tallies so far, so each row costs time in proportion to
                // the number of distinct components.
                final Iterator<AppUsage> iterator = usages.iterator();
                boolean found = false;
                while (iterator.hasNext()) {
                    final AppUsage appUsage = iterator.next();
                    if (appUsage.component.equals(itemInfo)) {
                        appUsage.count++;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    final AppUsage newUsage = new AppUsage();
                    newUsage.component = itemInfo;
                    newUsage.count = 1;
                    usages.add(newUsage);
                }
            }
        }
        catch (SQLException ex) {
            ErrorLogger.log(ex);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Descending by count, e.g. counts 5, 2 and 7 give the order 7, 5, 2. The subtraction
        // cannot overflow because both counts are positive ints.
        Collections.sort(usages, (first, second) -> second.count - first.count);
        for (int i = 0; i < usages.size(); ++i) {
            topApps.add(usages.get(i).component);
        }
        return topApps;
    }
    
    /**
     * Component paired with its row tally, filled in by getTopApps.
     */
    public final class AppUsage
    {
        ItemInfo component;
        int count;
    }
}
