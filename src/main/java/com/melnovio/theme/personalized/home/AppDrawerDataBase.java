/*
 * Holds the app drawer's shared data: a map of installed apps keyed by component and user, the
 * ordered and visible app lists, the recent components used for predictions, the search filter,
 * and a top and a bottom native ad. Subclasses fill the map and rebuild their rows in
 * onDataChanged, which setAllowedComponents and the ad setters trigger. loadComponents appends
 * built-in feature entries after the caller's recent components and records how many it added in
 * addedCount. loadTopAd and loadBottomAd request ads and pass the first one returned to the
 * subclass. reportAdAnalysis logs whether each slot filled and resets the flags, and releaseAds
 * drops the loaders.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AppDrawerDataBase {

    private static final String tag = AppDrawerDataBase.class.getSimpleName();
    final List<AppInfo> apps;
    /**
     * Keyed by ItemInfo, which pairs component and user. Search and prediction look apps up here,
     * so an ItemInfo with no entry is skipped.
     */
    final HashMap<ItemInfo, AppInfo> appsByComponent;
    public List<AppInfo> visibleApps;
    List<ItemInfo> componentNames;
    List<AppInfo> predictedApps;
    protected NativeAdAdapter topAd;
    protected AdLoaderHolder topAdLoader;
    private boolean topAdLoaded;
    protected boolean adsEnabled;
    protected NativeAdAdapter bottomAd;
    protected AdLoaderHolder bottomAdLoader;
    private boolean bottomAdLoaded;
    /**
     * Number of feature entries loadComponents appended after the caller's components, which lets
     * subclasses tell the two parts of componentNames apart.
     */
    int addedCount;
    private boolean bottomAdRequested;
    /**
     * Null outside search. Any non-null list, even an empty one, puts the drawer in search mode.
     */
    ArrayList<ItemInfo> allowedComponents;
    static List<ItemInfo> featureComponents;

    static {
        featureComponents = new ArrayList<>();
        AppEntry2 self = AppEntry2.myUserHandle();
        String[] comps;
        // The list is built once at class load, so a later change to the lucky-feature flag does
        // not alter it.
        if (ToyCollection.isLuckyFeatureEnabled()) {
            comps = new String[]{"game.center", "junk.cleaner", "theme", "wallpaper", "emoji", "lucky"};
        } else {
            comps = new String[]{"game.center", "junk.cleaner", "theme", "wallpaper", "emoji"};
        }
        for (String c : comps) {
            // Each entry uses the package "feature", which the vertical list detects by the prefix
            // of the flattened component string.
            featureComponents.add(new ItemInfo(new ComponentName("feature", c), self));
        }
    }

    {
        this.apps = new ArrayList<>();
        this.appsByComponent = new HashMap<>();
        this.visibleApps = new ArrayList<>();
        this.componentNames = new ArrayList<>();
        this.predictedApps = new ArrayList<>();

        // Defaults to false when the config key is absent. It is set in an instance initializer,
        // so it is ready before any subclass constructor body runs.
        adsEnabled = ConfigReader.getBoolean(false, new String[]{"Application", "AppDrawerAdsEnabled"});
    }

    /** Back closes a search that has text only when it found nothing; otherwise it just hides the keyboard. */
    boolean allowsBackDismiss() {
        return visibleApps.isEmpty();
    }

    abstract List<AppInfo> getApps();

    abstract void replaceApps(List<AppInfo> newApps);

    abstract void addApps(List<AppInfo> newApps);

    abstract void insertApps(List<AppInfo> newApps);

    abstract void removeApps(List<AppInfo> appNames);

    abstract void reset();

    void loadComponents(List<ItemInfo> componentNames) {
        // The grid's column count caps how many feature entries are considered.
        int limit = AppEnvironment.getInstance().screenMetrics.columns;
        this.componentNames.clear();
        this.componentNames.addAll(componentNames);
        int originSize = this.componentNames.size();
        // The filter drops features already among the caller's components, so they are not
        // appended a second time.
        ListStream stream = ListStream.of(featureComponents).limit(limit).filter(new RecentExclusionFilter(this));
        List features = new ArrayList<>();
        while (stream.iterator.hasNext()) {
            features.add(stream.iterator.next());
        }
        this.componentNames.addAll(features);
        // Example: 3 components passed in and 2 features appended give 5 entries and an addedCount
        // of 2.
        this.addedCount = this.componentNames.size() - originSize;
    }

    void onDataChanged() {
        adsEnabled = ConfigReader.getBoolean(false, new String[]{"Application", "AppDrawerAdsEnabled"});
    }

    protected abstract void setTopAd(NativeAdAdapter ad);

    protected abstract void setBottomAd(NativeAdAdapter ad);

    protected abstract String getLayoutName();

    final void setAllowedComponents(ArrayList<ItemInfo> allowedComponents) {
        // Lists are compared by reference, so passing the same instance again does not rebuild,
        // even if its contents changed. Passing null leaves search mode.
        if (this.allowedComponents != allowedComponents) {
            this.allowedComponents = allowedComponents;
            onDataChanged();
        }
    }

    public final boolean isSearchResultEmpty() {
        return allowedComponents != null && visibleApps.isEmpty();
    }

    public final boolean isSearching() {
        return allowedComponents != null;
    }

    final List<AppInfo> getSearchApps() {
        ArrayList<AppInfo> searchApps = new ArrayList<>();
        // Call only while searching, because a null list cannot be iterated. Results follow the
        // allowed list's order, and components with no app in the map are dropped.
        for (ItemInfo componentName : allowedComponents) {
            AppInfo app = appsByComponent.get(componentName);
            if (app != null) {
                searchApps.add(app);
            }
        }
        return searchApps;
    }

    static void preloadAds(int adCount) {
        AdLoaderFactory.preload(adCount, AdPlacement.APP_DRAWER);
    }

    final void loadTopAd() {
        if (adsEnabled) {
            // A new loader is created on every call while ads are enabled.
            topAdLoader = AdLoaderFactory.create(AdPlacement.APP_DRAWER);
            topAdLoader.load(new AdLoaderHolder.LoadCallback() {
                @Override
                public final void onLoaded(List<NativeAdAdapter> ads) {
                    // An empty result or a failure leaves topAdLoaded false, and reportAdAnalysis
                    // logs that as an unfilled slot. Only the first ad of the list is used.
                    if (ads.isEmpty()) {
                    } else {
                        topAdLoaded = true;
                        setTopAd(ads.get(0));
                    }
                }

                @Override
                public final void onFailed() {

                }
            });
        } else {
        }
    }

    public final void loadBottomAd() {
        // The null check allows a single bottom request until releaseAds clears the loader.
        if (adsEnabled && bottomAdLoader == null) {
            bottomAdLoader = AdLoaderFactory.create(AdPlacement.APP_DRAWER);
            bottomAdLoader.load(new AdLoaderHolder.LoadCallback() {
                @Override
                public final void onLoaded(List<NativeAdAdapter> ads) {
                    if (ads.isEmpty()) {
                    } else {
                        bottomAdLoaded = true;
                        setBottomAd(ads.get(0));
                    }
                }

                @Override
                public final void onFailed() {

                }
            });
            // This is set as soon as the request is issued, whatever its outcome, so the report
            // covers the bottom slot even when no ad arrives.
            bottomAdRequested = true;
        }
    }

    final void releaseAds() {
        if (topAdLoader != null) {
            topAdLoader.release();
            topAdLoader = null;
        }
        if (bottomAdLoader != null) {
            bottomAdLoader.release();
            bottomAdLoader = null;
        }
    }

    final void reportAdAnalysis() {
        if (adsEnabled) {
            AdController.recordShown(AdPlacement.APP_DRAWER, topAdLoaded);
            Analytics.logEvent("AppDrawerAndFolderAdAnalysis", new String[]{"ad_show_from", "AppDrawer_" + topAdLoaded});

            if (bottomAdRequested) {
                AdController.recordShown(AdPlacement.APP_DRAWER, bottomAdLoaded);
                Analytics.logEvent("AppDrawerAndFolderAdAnalysis", new String[]{"ad_show_from", "AppDrawer_" + bottomAdLoaded});
                Analytics.logEvent("AppDrawer_Bottom_Ad_Analysis", new String[]{"Type", getLayoutName() + "=" + bottomAdLoaded});

            }
        }
        // The flags reset even when ads are disabled, so each report covers only the loads since
        // the previous report.
        topAdLoaded = false;
        bottomAdLoaded = false;
        bottomAdRequested = false;
    }
}
