/*
 * Builds the horizontal, paged app drawer list. Apps are kept in a map keyed by component and
 * user. Every add, remove or replace rebuilds a sorted app list, grouped by section label under a
 * Simplified Chinese locale. The rebuild then regenerates the adapter rows in a fixed order: a
 * header row, up to two rows of recent apps, the apps or search results, and a closing bottom ad.
 * The header row is a set-as-home placeholder, a top ad or promotion suggestions. Ads are placed
 * or preloaded only when the page layout leaves room for them.
 */
package com.melnovio.theme.personalized.home;

import android.os.SystemClock;

import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsPagedView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class HorizontalAppList extends AppDrawerDataBase {
    /**
     * One adapter row entry. The type is one of the ItemType constants, and fullRow entries count
     * as a whole row of cells when page fill is computed.
     */
    public static final class ListItem {
        public Object data;
        public int type;
        boolean fullRow;

        public static final class ItemType {
            public static final int APP = 1;
            public static final int RECENT_APP = 2;
            public static final int PLACEHOLDER = 3;
            public static final int TOP_AD = 4;
            public static final int SUGGESTION = 5;
            public static final int BOTTOM_AD = 6;
            private static final int[] VALUES = {APP, RECENT_APP, PLACEHOLDER, TOP_AD, SUGGESTION, BOTTOM_AD};

            /**
             * Returns a copy, so callers cannot change the shared constant array.
             */
            public static int[] values() {
                return VALUES.clone();
            }
        }

        ListItem(Object data, int type) {
            this.data = data;
            this.type = type;
        }

        // Items created with this constructor take up a whole row
        ListItem(Object data, int type, byte ignored) {
            this(data, type);
            fullRow = true;
        }
    }

    AllAppsPagedView pagedView;
    AppSorter sortConfig;

    @Override
    final void replaceApps(List<AppInfo> apps) {
        appsByComponent.clear();
        insertApps(apps);
    }

    @Override
    final List<AppInfo> getApps() {
        return apps;
    }

    @Override
    final void addApps(List<AppInfo> apps) {
        insertApps(apps);
    }

    /**
     * Keying by component and user means that adding an app already present replaces the stored
     * entry instead of duplicating it.
     */
    @Override
    final void insertApps(List<AppInfo> apps) {
        for (AppInfo app : apps) {
            appsByComponent.put(new ItemInfo(app.componentName, app.user), app);
        }
        rebuildAppDataSet();
    }

    /**
     * Rebuilds the flat app list from the map and then refreshes the adapter rows. The sort by the
     * app comparator happens first, so each section bucket below keeps that order inside it.
     */
    private void rebuildAppDataSet() {
        long startMarker = SystemClock.elapsedRealtime();
        apps.clear();
        apps.addAll(appsByComponent.values());
        Collections.sort(apps, sortConfig.appComparator);
        Locale locale = DisplayUtils2.getLocale(pagedView.getContext());
        // Matches any locale whose string form begins with that of Simplified Chinese.
        boolean chineseLocale = locale.toString().startsWith(Locale.SIMPLIFIED_CHINESE.toString());
        if (chineseLocale) {
            // The TreeMap orders the section buckets with the section comparator, and the buckets
            // are then flattened back into apps.
            Map<String, ArrayList<AppInfo>> buckets = new TreeMap<>(sortConfig.sectionComparator);
            SectionLabeler extractor = SectionLabeler.Holder.INSTANCE;
            for (AppInfo app : apps) {
                String key = extractor.label(app.title);
                ArrayList<AppInfo> bucket = buckets.get(key);
                if (bucket == null) {
                    bucket = new ArrayList<>();
                    buckets.put(key, bucket);
                }
                bucket.add(app);
            }
            ArrayList<AppInfo> grouped = new ArrayList<>(apps.size());
            for (Map.Entry<String, ArrayList<AppInfo>> entry : buckets.entrySet()) {
                grouped.addAll(entry.getValue());
            }
            apps.clear();
            apps.addAll(grouped);
        }
        onDataChanged();
        long x = SystemClock.elapsedRealtime() - startMarker;
        StringBuilder sb = new StringBuilder();
        sb.append("updateAllAppDataSet (horizontal):");
        sb.append(x);
    }

    @Override
    final void reset() {
    }

    @Override
    protected final String getLayoutName() {
        return "Horizontal";
    }

    /**
     * Row order matters to paging. The header row and the recent apps come before the app rows,
     * and the bottom ad is appended last, so it lands after all apps.
     */
    @Override
    final void onDataChanged() {
        super.onDataChanged();
        List<ListItem> adapterItems;
        int columnCount = pagedView.getCellCountX();
        List<String> hiddenComponents = HideAppsPrefs.getHiddenPackages();
        adapterItems = new ArrayList<>();
        if (!isSearching()) {
            if (!DisplayUtils.isDefaultLauncher()) {
                Analytics.logEvent("AppDrawer_SetAsHome_Show", true);
                // Type 3 is PLACEHOLDER, shown as a full row while this launcher is not the
                // default home.
                adapterItems.add(new ListItem(null, 3, (byte) 0));
            } else if (adsEnabled) {
                if (topAd != null) {
                    adapterItems.add(new ListItem(topAd, 4, (byte) 0));
                } else {
                    DesktopLauncher launcher = DesktopLauncher.getLauncher(pagedView.getContext());
                    ThemePromotionConfig promotionConfig = launcher.getAppDrawerFolder();
                    // Without a loaded top ad, the header row instead lists promotion items whose
                    // packages are not installed, at most one per grid column.
                    ListStream.from(promotionConfig.items).filter(item ->
                            !DisplayUtils.isPackageInstalled(item.packageName)).limit(launcher.deviceProfile.info.columns).forEach(new AddItemCallback(adapterItems));
                }
            }
        }
        predictedApps.clear();
        if (componentNames != null && !componentNames.isEmpty() && !isSearching()) {
            for (ItemInfo recentApp : componentNames) {
                if (!hiddenComponents.contains(recentApp.componentName.flattenToShortString())) {
                    AppInfo info = appsByComponent.get(recentApp);
                    if (info != null) {
                        predictedApps.add(info);
                        adapterItems.add(new ListItem(info, ListItem.ItemType.RECENT_APP));
                    }
                    // Recent apps are capped at two rows, for example 10 apps with 5 columns;
                    // hidden apps don't count toward the cap.
                    if (predictedApps.size() == columnCount * 2) {
                        break;
                    }
                }
            }
        }
        if (isSearching()) {
            for (AppInfo searchResult : getSearchApps()) {
                if (!hiddenComponents.contains(searchResult.componentName.flattenToShortString())) {
                    visibleApps.add(searchResult);
                    adapterItems.add(new ListItem(searchResult, ListItem.ItemType.APP));
                }
            }
        } else {
            for (AppInfo allApp : apps) {
                if (!hiddenComponents.contains(allApp.componentName.flattenToShortString()))
                    adapterItems.add(new ListItem(allApp, ListItem.ItemType.APP));
            }
        }
        boolean showAdsForItems = shouldShowBottomAd(adapterItems);
        pagedView.setCanShowBottomAd(showAdsForItems);
        // Preloads two ads only when no top or bottom ad loader exists yet, while not searching,
        // and when the layout has room.
        if (!isSearching() && topAdLoader == null && bottomAdLoader == null && showAdsForItems) {
            preloadAds(2);
        }
        if (!isSearching() && bottomAd != null && showAdsForItems) {
            adapterItems.add(new ListItem(bottomAd, ListItem.ItemType.BOTTOM_AD, (byte) 0));
        }
        pagedView.setItems(adapterItems);
    }

    /**
     * Type 5 is SUGGESTION.
     */
    static final void addAppItem(List list, PromotionItem item) {
        list.add(new ListItem(item, 5));
    }

    /**
     * Counts filled cells, with full-row items taking a whole row, and allows a bottom ad only
     * when the last page is partly filled and still has at least one free row. With 4 columns and
     * 5 rows, a page is 20 cells; a placeholder, 8 recent apps and 30 apps fill 4+8+30 = 42 cells,
     * and 42 % 20 = 2 ≤ 16, so the result is true.
     */
    private boolean shouldShowBottomAd(List<ListItem> items) {
        int columnCount = pagedView.getCellCountX();
        int rowCount = pagedView.getCellCountY();
        int layoutRows = columnCount * rowCount;
        int filledItems = 0;
        for (ListItem item : items) {
            filledItems = item.fullRow ? filledItems + columnCount : filledItems + 1;
        }
        int layoutResidual = filledItems % layoutRows;
        return layoutResidual != 0 && layoutResidual <= columnCount * (rowCount - 1);
    }

    @Override
    final void removeApps(List<AppInfo> apps) {
        for (AppInfo app : apps) {
            appsByComponent.remove(new ItemInfo(app.componentName, app.user));
        }
        rebuildAppDataSet();
    }

    /**
     * The previous top ad is released before it is replaced, and the rows are rebuilt so the new
     * ad appears.
     */
    @Override
    protected final void setTopAd(NativeAdAdapter ad) {
        if (topAd != null) {
            topAd.release();
        }
        this.topAd = ad;
        onDataChanged();
    }

    /**
     * Unlike the top ad, this does not rebuild the rows; the paged view receives the ad directly.
     */
    @Override
    protected final void setBottomAd(NativeAdAdapter ad) {
        if (bottomAd != null) {
            bottomAd.release();
        }
        bottomAd = ad;
        pagedView.setBottomAd(ad);
    }
}
