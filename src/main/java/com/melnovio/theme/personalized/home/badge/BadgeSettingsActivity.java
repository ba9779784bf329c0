/*
 * Builds the per-app badge settings list and reacts when the user leaves or comes back to it.
 * getInitialItems builds entries in a fixed order: a type-0 entry, an info row, the default phone,
 * SMS and Gmail apps, recommended apps, a second info row, then common apps. Each launcher entry
 * it matches is removed from the working list, so that entry is placed only once, and the result
 * is kept in items. onPause compares the badge switch with its value at creation and broadcasts or
 * enables badges when it changed. onResume works out which common apps are grouped and redraws the
 * adapter.
 */
package com.melnovio.theme.personalized.home.badge;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.AccessType;
import com.melnovio.theme.personalized.home.AppEntry;
import com.melnovio.theme.personalized.home.AppEntry2;
import com.melnovio.theme.personalized.home.AppInfo2;
import com.melnovio.theme.personalized.home.AppRecommendHelper;
import com.melnovio.theme.personalized.home.AppSorter;
import com.melnovio.theme.personalized.home.AppUtils;
import com.melnovio.theme.personalized.home.BadgeManager;
import com.melnovio.theme.personalized.home.BaseAppListActivity;
import com.melnovio.theme.personalized.home.ComponentUtils;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AppEnvironment;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ToastUtils;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BadgeSettingsActivity extends BaseAppListActivity {
    private static final String TAG = BadgeSettingsActivity.class.getSimpleName();
    /**
     * Badge switch state captured in onCreate; onPause compares against it to tell whether badges
     * were turned on or off while this screen was open.
     */
    private boolean wasEnabled;
    /**
     * List produced by getInitialItems and read again by onPause and onResume; it stays null until
     * that method runs, which is why onResume checks it.
     */
    private List<AppEntry> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wasEnabled = AppUtils.isBadgeEnabled();

        EventBus.post("notificaiton_badge_bind");
    }

    @Override
    protected final List<AppEntry> getInitialItems() {
        List<ResolveInfo> originalInfos = super.getExternalLaunchers();
        // Capacity is only a size hint: the launcher entries plus one slot per AccessType value.
        List<AppEntry> itemList = new ArrayList<>(originalInfos.size() + AccessType.values().length);

        // An entry with type 0 and no app data, always the first element of the list.
        final AppEntry title = new AppEntry();
        title.type = 0;
        itemList.add(title);

        boolean available = true;
        // This info row is marked available; the info row placed before the common apps passes
        // false.
        itemList.add(AppEntry.fromData(available, getString(R.string.a91), getString(R.string.a92)));

        // Each default app found is taken out of originalInfos by addMatchingApp, so that entry
        // cannot show again under the recommended or common sections.
        ComponentName cls = AppUtils.getDefaultDialer();
        if (cls != null) {
            addMatchingApp(originalInfos, itemList, cls, AccessType.PHONE);
        }

        cls = AppUtils.getDefaultSms();
        if (cls != null) {
            addMatchingApp(originalInfos, itemList, cls, AccessType.SMS);
        }

        addMatchingApp(originalInfos, itemList, AppUtils.GMAIL_COMPONENT, AccessType.GMAIL);

        // Configured packages are matched to launcher entries by package name; every launcher
        // activity of a matching package becomes a RECOMMENDED entry, and all of them are removed
        // from originalInfos after the loop.
        List<ApplicationInfo> localInfos = AppRecommendHelper.getRecommendedApps(AppContext.getAppContext(), "Application", "NotificationLocalApps");
        List<ResolveInfo> localResolveInfos = new ArrayList<>(localInfos.size());
        for (ApplicationInfo applicationInfo : localInfos) {
            for (ResolveInfo resolveInfo : originalInfos) {
                if (TextUtils.equals(resolveInfo.activityInfo.packageName, applicationInfo.packageName)) {
                    localResolveInfos.add(resolveInfo);
                    itemList.add(AppEntry.fromResolveInfo(resolveInfo, AccessType.RECOMMENDED));
                }
            }
        }
        AppUtils.saveRecommendedApps(localResolveInfos);
        originalInfos.removeAll(localResolveInfos);

        itemList.add(AppEntry.fromData(false, getString(R.string.a8z), getString(R.string.a90)));

        // Same matching for the configured common list; these entries keep the config order and
        // come before the sorted remainder.
        List<ApplicationInfo> commonFetchInfos = AppRecommendHelper.getRecommendedApps(AppContext.getAppContext(), "Application", "NotificationRecommendedApps");
        List<ResolveInfo> commonResolveInfos = new ArrayList<>(commonFetchInfos.size());
        for (ApplicationInfo applicationInfo : commonFetchInfos) {
            for (ResolveInfo resolveInfo : originalInfos) {
                if (TextUtils.equals(resolveInfo.activityInfo.packageName, applicationInfo.packageName)) {
                    commonResolveInfos.add(resolveInfo);
                    itemList.add(AppEntry.fromResolveInfo(resolveInfo, AccessType.COMMON));
                }
            }
        }
        originalInfos.removeAll(commonResolveInfos);

        final Comparator<String> comparator = AppSorter.getInstance(BadgeSettingsActivity.this).labelComparator;
        // Sort the remaining apps by their (cached) labels
        Collections.sort(originalInfos, new Comparator<ResolveInfo>() {
            // Intent and AppInfo2 are scratch objects reused by every getLabel call; this holds
            // because the sort runs on one thread and each label is copied to a String before the
            // next lookup.
            private Intent intent = new Intent();
            private AppInfo2 appInfo = new AppInfo2();
            // compare runs many times per element during the sort, so each label is loaded once
            // and cached per ResolveInfo.
            private Map<ResolveInfo, String> labelCache = new HashMap<>(64);

            @Override
            public final int compare(ResolveInfo i1, ResolveInfo i2) {
                return comparator.compare(getLabel(i1), getLabel(i2));
            }

            private String getLabel(ResolveInfo resolveInfo) {
                String label = labelCache.get(resolveInfo);
                if (label == null) {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    String packageName = activityInfo.packageName;
                    String className = activityInfo.name;
                    intent.setComponent(new ComponentName(packageName, className));
                    AppEnvironment.getInstance().labelLoader.fillAppInfo(appInfo, intent, AppEntry2.myUserHandle());
                    // A missing or empty title becomes an empty string, so the cache never holds
                    // null and the comparator never receives it.
                    label = TextUtils.isEmpty(appInfo.title) ? "" : appInfo.title.toString();
                    labelCache.put(resolveInfo, label);
                }
                return label;
            }
        });

        // The sorted remainder is appended as COMMON and also added to commonResolveInfos, so the
        // saved common set covers both the configured list and the rest.
        for (ResolveInfo resolveInfo : originalInfos) {
            commonResolveInfos.add(resolveInfo);
            itemList.add(AppEntry.fromResolveInfo(resolveInfo, AccessType.COMMON));
        }

        AppUtils.saveCommonApps(commonResolveInfos);

        items = itemList;
        return itemList;
    }

    /**
     * Moves the launcher entry that best matches cls into itemList under the given type: an
     * activity with the same package and class wins, otherwise the first activity of that package.
     * The chosen entry is removed from originalItems. A null or package-less cls, or a package
     * with no launcher entry, adds nothing. Example: for cls p/.Main with entries p/.Splash and
     * p/.Main it picks .Main; with only p/.Splash it picks .Splash.
     */
    private static void addMatchingApp(List<ResolveInfo> originalItems, List<AppEntry> itemList, ComponentName cls, AccessType type) {
        if (cls == null || TextUtils.isEmpty(cls.getPackageName())) {
            new StringBuilder("No ").append(type.name()).append(" app found! Package name is null");
        } else {
            List<ResolveInfo> matches = new ArrayList<>();
            for (ResolveInfo originalItem : originalItems) {
                if (originalItem.activityInfo.packageName.equals(cls.getPackageName())) {
                    matches.add(originalItem);
                }
            }
            ResolveInfo resolveInfo = null;
            if (matches.size() > 0) {
                for (ResolveInfo match : matches) {
                    if (match.activityInfo.name.equals(cls.getClassName())) {
                        resolveInfo = match;
                        break;
                    }
                }
                if (resolveInfo == null) {
                    resolveInfo = matches.get(0);
                }
            }
            if (resolveInfo != null) {
                originalItems.remove(resolveInfo);
                itemList.add(AppEntry.fromResolveInfo(resolveInfo, type));
                new StringBuilder("Obtain ").append(type.name()).append(" app success! Pkg: ").append(cls);
            } else {
                new StringBuilder("Local has no ").append(type.name()).append(" app ! Pkg: ").append(cls);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Switching badges off only posts an event. Switching them on broadcasts the enable
        // command to NotificationServiceV18's receiver and enables a badge for each non-COMMON
        // entry and for each COMMON entry whose package has its own badge setting.
        if (wasEnabled && !AppUtils.isBadgeEnabled()) {
            EventBus.post("notification.badge.enable.closed");
        } else if (!wasEnabled && AppUtils.isBadgeEnabled()) {
            Intent enableIntent = new Intent("com.melnovio.theme.personalized.home.ACTION_NOTIFICATION_COMMAND_ENABLE");
            // setPackage keeps this broadcast inside this app.
            enableIntent.setPackage(getPackageName());
            sendBroadcast(enableIntent);

            for (AppEntry item : items) {
                if (item.target != AccessType.COMMON || AppUtils.hasIndividualBadge(item.getPackageName())) {
                    ResolveInfo info = item.resolveInfo;
                    // The type-0 entry and the info rows carry no resolveInfo and are skipped.
                    if (info != null) {
                        BadgeManager.enableBadge(info.activityInfo.packageName, info.activityInfo.name, item.target);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the floating guide window is showing, back closes it instead of leaving the
        // screen.
        LauncherFloatWindowManager manager = LauncherFloatWindowManager.getInstance();
        if (manager.isShowing()) {
            manager.onDetach();
            manager.dismissNormalGuide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LauncherFloatWindowManager.getInstance().isShowing()) {
            LauncherFloatWindowManager.getInstance().onDetach();
        }

        if (items != null) {
            if (!AppUtils.isPromptDisabled()) {
                List<String> groupPkgs = new ArrayList<>();
                Set<String> toRemoveKey = new HashSet<>();
                // Relies on the list order from getInitialItems: phone, SMS, Gmail and recommended
                // entries all come before any COMMON entry, so toRemoveKey already holds their
                // packages when the common ones are checked. Example: if another activity of the
                // default SMS package ended up COMMON, its package is already in toRemoveKey and
                // it stays out of groupPkgs.
                for (AppEntry item : items) {
                    ResolveInfo resolveInfo = item.resolveInfo;
                    if (resolveInfo != null) {
                        String pkg = resolveInfo.activityInfo.packageName;
                        String cls = resolveInfo.activityInfo.name;

                        if (item.target != AccessType.COMMON) {
                            toRemoveKey.add(pkg);
                        }

                        if (item.target == AccessType.COMMON && AppUtils.isBadgeAllowed(ComponentUtils.buildComponentName(pkg, cls))
                                && !AppUtils.hasIndividualBadge(pkg) && !toRemoveKey.contains(pkg)) {
                            groupPkgs.add(item.getPackageName());
                        }
                    }
                }
                // The toast shows when any package was grouped or the adapter has any checked
                // package; groupPkgs is saved even when it is empty.
                if (!groupPkgs.isEmpty() || !adapter.checkedPackages.isEmpty()) {
                    ToastUtils.show(R.string.a10, Toast.LENGTH_SHORT);
                }
                AppUtils.saveSyncedPackages(groupPkgs);
            }
            // Rows are redrawn whether or not the prompt is disabled.
            adapter.notifyDataSetChanged();
        }
    }
}
