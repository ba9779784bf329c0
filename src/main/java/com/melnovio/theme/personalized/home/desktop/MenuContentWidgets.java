/*
 * A menu page showing a four-column grid of items the user can place on the launcher desktop: a
 * clock-and-weather widget, a search bar, an optional Moment wind-chime item and a run of feature
 * shortcuts. The static featureKeys list sets both the adapter's item count and each position's
 * view type, so its order is the display order. Each holder tags its label with a marker view that
 * stays visible while the item is not yet on the desktop. A click hides the marker, logs analytics
 * and adds the item if it is missing; for the clock widget and for features it then snaps the
 * workspace to the new item's page and animates it in once layout settles, and a toast reports the
 * outcome.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.AnimatedLayout;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AppInfo;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.BoostEventTracker;
import com.melnovio.theme.personalized.home.ComponentUid;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.ActiveSession$15;
import com.melnovio.theme.personalized.home.ToyCollection;
import com.melnovio.theme.personalized.home.FeatureInfo;
import com.melnovio.theme.personalized.home.FolderInfo;
import com.melnovio.theme.personalized.home.GroupTitleFormatter;
import com.melnovio.theme.personalized.home.HomePrefs;
import com.melnovio.theme.personalized.home.AppEnvironment;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SearchPrefs;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.ToastUtils;
import com.melnovio.theme.personalized.home.ViewAnimations;
import com.melnovio.theme.personalized.home.desktop.widget.LauncherAppWidgetProviderInfo;
import com.melnovio.theme.personalized.home.ihs.CashCenterTest;
import com.melnovio.theme.personalized.home.weather.widget.WeatherClockWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuContentWidgets extends AnimatedLayout {
    static final String TAG = MenuContentWidgets.class.getSimpleName();

    /**
     * Shared by every instance and built once when the class loads, so flag changes after that do
     * not reshape the grid. getItemCount, getItemViewType, getSpanSize and FeatureViewHolder.bind
     * all index it by adapter position, so inserting or reordering keys changes which holder each
     * position gets.
     */
    private static List<String> featureKeys = new ArrayList<>();

    static {
        // These two keys are always first, so positions 0 and 1 always get view types 1 and 2 in
        // getItemViewType.
        Collections.addAll(featureKeys, "Clock_Weather", "Search_Bar");
        // The Moment item is listed only if the preference was on at class load; enabling it later
        // through onClick does not add it here.
        if (HomePrefs.isMomentEnabled()) {
            Collections.addAll(featureKeys, "Moment_Wind_Chime");
        }
        if (AppContext.isZmoji()) {
            featureKeys.add("zmoji");
        }
        AppContext.isDefaultEnabled();
        featureKeys.add("horoscope");
        if (ToyCollection.isLuckyFeatureEnabled()) {
            featureKeys.add("lucky");
        }
        if (AppContext.isBelowVersion226()) {
            featureKeys.add("settings");
        }
        // Each key in this block, like every key that is not one of the first three special ones,
        // is turned into a FeatureInfo by FeatureInfo.fromKey when its holder is bound.
        Collections.addAll(featureKeys,
                "wallpaper", "theme", "boost", "junk.cleaner", "battery", "boost.plus",
                "call.theme", "app.lock", "emoji", "one.tap.wallpaper", "effects", "data.usage",
                "flashlight", "app.manager", "update", "game.center");
        if (GroupTitleFormatter.isSafeBoxEnabled()) {
            featureKeys.add("safe.box");
        }
        if (CashCenterTest.hasCashCenter()) {
            featureKeys.add("cash.center");
        }
    }

    // UI handles
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Set by the holder constructors to the marker view of the most recently created holder of
     * that type; onClick compares against momentView to recognise the Moment item.
     */
    private View clockWeatherView;
    private View searchView;
    private View momentView;

    // Marker views of feature items, keyed by feature key
    private Map<String, View> viewsByKey = new HashMap<>();

    public MenuContentWidgets(Context context) {
        this(context, null);
    }

    public MenuContentWidgets(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuContentWidgets(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Replaces the superclass scroll tracker with the PageState variant defined below.
        scrollTracker = new PageState();
    }

    @Override
    public final void prepareForShow() {
        // nothing to do at the moment
    }

    @Override
    public final void prepareForHide() {
        // nothing to do at the moment
    }

    @Override
    public void onClick(View view) {
        // Every item label carries its marker under this tag, so the marker is hidden on any
        // click, before the branch below decides whether the item is actually added.
        View tagview = (View) view.getTag(R.id.ah);
        if (tagview != null && tagview.getVisibility() == View.VISIBLE) {
            tagview.setVisibility(View.GONE);
        }

        // The cast runs before the id check, so every view wired to this listener, including the
        // one found by R.id.b34 in onFinishInflate, has to be a TextView.
        final CharSequence itemText = ((TextView) view).getText();
        final ComponentUid model = launcher.model;
        // A single slot that records whether the clicked item is already on the desktop; it is set
        // in the clock and feature branches and read right after.
        final boolean[] hasAdded = new boolean[1];

        // Read once so the page snaps in both the widget and feature paths use the same duration.
        final int duration = launcher.getResources().getInteger(R.integer.t);
        if (view.getId() == R.id.b34) {
            Analytics.logEvent("Menu_Widgets_Detail_Clicked", "type", "System Widgets");
            launcher.alertHelper.startView(launcher.ensureAllWidgetsView(), 1, null);
        } else if (itemText.equals(launcher.getString(R.string.wh))) {
            // A screen id of zero or more means the widget already sits on some screen;
            // ClockWeatherViewHolder.bind shows the marker only when this id is -1.
            hasAdded[0] = ComponentUid.getClockWeatherScreenId() >= 0;
            Analytics.logEvent("Menu_Widgets_Detail_Clicked", "type", "Clock&Weather");
            if (!hasAdded[0]) {
                Analytics.logEvent("Menu_Widgets_Detail_Added", "type", "Clock&Weather");
                WeatherClockWidget internalObject = new WeatherClockWidget();
                LauncherAppWidgetProviderInfo providerInfo = new LauncherAppWidgetProviderInfo(launcher, internalObject);

                // Describes the widget to place as one row by four columns, the full width of the
                // spot found below.
                launcher.addInfo.itemType = 4;
                launcher.addInfo.spanY = 1;
                launcher.addInfo.spanX = 4;
                launcher.addInfo.minSpanY = 1;
                // A dedicated clock-weather cell is preferred; only when none is returned does the
                // code search for a free cell with a width of 4. The pair holds the screen id
                // first and the cell x, y second.
                Pair<Long, int[]> coords = ComponentUid.findClockWeatherCell();
                if (coords == null) {
                    coords = ComponentUid.findEmptyCell(null, new ArrayList<Long>(), 0, 4);
                }
                launcher.addInfo.cellX = coords.second[0];
                launcher.addInfo.cellY = coords.second[1];
                launcher.addWidget(-100, -100L, coords.first, null, providerInfo);

                final long screenId = coords.first;
                // Looks up which workspace page shows the target screen so the already existing
                // widget view there, if any, can be hidden.
                final int wsPage = launcher.workspace.getPageIndexForScreenId(screenId, false);
                View weatherClockView = launcher.getWeatherClockAt(wsPage);
                if (weatherClockView != null) {
                    // Shrinking to zero keeps the widget invisible until animateInWithDelay grows
                    // it back after the snap.
                    weatherClockView.setScaleX(0f);
                    weatherClockView.setScaleY(0f);
                }
                // The new widget is only laid out on a later workspace layout pass, so the snap
                // and animation wait for it. The listener removes itself first so it runs once,
                // not on every later layout.
                launcher.workspace.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        launcher.workspace.removeOnLayoutChangeListener(this);

                        Workspace workspace = launcher.workspace;
                        // The page index is looked up again after layout, since the add may have
                        // changed the workspace pages.
                        final int wsPage = workspace.getPageIndexForScreenId(screenId, true);
                        final String featureName = "Clock_Weather";
                        final boolean pulse = false;
                        // The runnable runs after the snap, so the animation plays on the page the
                        // user is now looking at.
                        workspace.snapToPage(wsPage, duration, new Runnable() {
                            @Override
                            public void run() {
                                View launcherWidget = null;
                                // featureName is fixed to "Clock_Weather" and pulse to false, so
                                // this always looks up the weather clock and always uses
                                // animateInWithDelay with no delay.
                                switch (featureName) {
                                    case "Clock_Weather":
                                        launcherWidget = launcher.getWeatherClockAt(wsPage);
                                        break;
                                }
                                // If no widget view is found on that page, nothing is animated and
                                // the widget keeps the zero scale set earlier.
                                if (launcherWidget == null) {
                                } else {
                                    Animator anim = null;
                                    if (pulse) {
                                        anim = ViewAnimations.pulse(launcherWidget);
                                    } else {
                                        anim = ViewAnimations.animateInWithDelay(launcherWidget, 0);
                                    }
                                    if (anim != null) {
                                        anim.start();
                                    }
                                }
                            }
                        });
                    }
                });
                // String.format puts the item label into the resource text; R.string.vi is used
                // after an add and R.string.vj when the item was already present.
                ToastUtils.show(String.format(getContext().getString(R.string.vi), itemText), Toast.LENGTH_SHORT);
            } else {
                ToastUtils.show(String.format(getContext().getString(R.string.vj), itemText), Toast.LENGTH_SHORT);
            }
        } else if (itemText.equals(launcher.getString(R.string.a6z))) {
            Analytics.logEvent("Menu_Widgets_Detail_Clicked", "type", "Search");
            // The preference is saved before the bar is shown, and SearchViewHolder.bind reads the
            // same preference, so the marker stays hidden on later binds.
            if (!SearchPrefs.isShowSearchBar()) {
                SearchPrefs.setShowSearchBar(true);
                launcher.showSearchBar();
                ToastUtils.show(String.format(getContext().getString(R.string.vi), itemText), Toast.LENGTH_SHORT);
            } else {
                ToastUtils.show(String.format(getContext().getString(R.string.vj), itemText), Toast.LENGTH_SHORT);
            }
        } else if (tagview != null && tagview.equals(momentView)) {
            Analytics.logEvent("Menu_Widgets_Detail_Clicked", "type", "Moment");
            // The Added event is logged only on the click that turns the preference on; later
            // clicks log only the Clicked event.
            if (!HomePrefs.isMomentEnabled()) {
                Analytics.logEvent("Menu_Widgets_Detail_Added", "type", "Moment");
            }
            // The toast choice depends on DesktopLauncher.isWindChimesSupported, not on whether
            // Moment was enabled before the click.
            if (DesktopLauncher.isWindChimesSupported()) {
                ToastUtils.show(String.format(getContext().getString(R.string.vj), itemText), Toast.LENGTH_SHORT);
            } else {
                ToastUtils.show(String.format(getContext().getString(R.string.vi), itemText), Toast.LENGTH_SHORT);
            }
            // Runs on every click of this item, so repeat clicks re-enable wind chimes and notify
            // BoostEventTracker again.
            HomePrefs.setMomentEnabled(true);
            launcher.setWindChimesEnabled(true);
            BoostEventTracker.onMomentEnabled();
        } else { // Features
            // FeatureViewHolder.bind stores the feature id under this tag; a view without it falls
            // through and nothing happens.
            final Object feature = view.getTag(R.id.ag);

            if (feature != null) {
                final int featureId = (Integer) feature;
                final String featureName = FeatureInfo.getEventName(featureId);
                Analytics.logEvent("Menu_Widgets_Detail_Clicked", "type", featureName);

                // Same rule as for the clock widget: a screen id of zero or more means the feature
                // is already on the desktop.
                hasAdded[0] = ComponentUid.getFeatureScreenId(featureId) >= 0;

                if (!hasAdded[0]) {
                    FeatureInfo featureInfo = FeatureInfo.fromId(featureId);
                    // A feature whose key is on the removed list is restored first: it is handed
                    // to the all-apps view as an app, its component is saved under
                    // "removed.feature.component", and ActiveSession$15 runs through
                    // ThreadUtils.execute with the launcher and that app.
                    if (FeatureInfo.getRemovedFeatureKeys().contains(featureInfo.featureKey)) {
                        AppInfo appInfo = featureInfo.toAppInfo();
                        List<AppInfo> apps = new ArrayList<>(1);
                        apps.add(appInfo);
                        launcher.allAppsView.updateApps(apps);
                        PrefsManager.getInstance(AppContext.context).putString("removed.feature.component", appInfo.componentName.flattenToShortString());
                        ThreadUtils.execute(new ActiveSession$15(launcher, appInfo));
                    }
                    // The target page is the default page, moved one page on when no custom
                    // content page exists; for example, default page 0 without a custom page gives
                    // page 1.
                    int currentPage = launcher.workspace.getCurrentDefaultPage();

                    if (!launcher.workspace.hasCustomContentPage()) {
                        currentPage++;
                    }

                    // Placement is asynchronous: the callback gets the bound view, hides it at
                    // zero scale, waits for the next workspace layout, snaps to its page and then
                    // animates it in.
                    model.addFeature(launcher, featureInfo, currentPage, new ComponentUid.ItemBindListener() {
                        @Override
                        public void onItemBindComplete(final View newItem) {
                            newItem.setScaleX(0f);
                            newItem.setScaleY(0f);
                            launcher.workspace.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                                @Override
                                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                    launcher.workspace.removeOnLayoutChangeListener(this);
                                    // The screen id is read again inside the callback because the
                                    // feature has only now been placed.
                                    long itemId = ComponentUid.getFeatureScreenId(featureId);
                                    ComponentUid model = launcher.model;
                                    Workspace workspace = launcher.workspace;

                                    final int wsPage = workspace.getPageIndexForScreenId(itemId, true);
                                    // A non-null folder means the feature was placed inside a
                                    // folder, so the folder icon is animated instead of the
                                    // feature view, and the folder's container decides the branch
                                    // below.
                                    final FolderInfo folder = ComponentUid.getFeatureFolder(featureId);
                                    final boolean pulse = false;
                                    workspace.snapToPage(wsPage, duration, new Runnable() {
                                        @Override
                                        public void run() {
                                            long itemId;
                                            View launcherFunctionView;
                                            if (folder != null) {
                                                launcherFunctionView = launcher.findFolderIcon(folder);
                                                if (launcherFunctionView == null) {
                                                    new StringBuilder("Feature shall be in folder but cannot find its folder icon: ").append(FeatureInfo.getName(featureId));
                                                    return;
                                                }
                                                itemId = folder.container;
                                            } else {
                                                launcherFunctionView = launcher.findViewInLayout(featureId, wsPage, null);
                                                // If the view cannot be found, the method returns
                                                // before any animation starts and the view keeps its
                                                // zero scale.
                                                if (launcherFunctionView == null) {
                                                    new StringBuilder("Feature shall be on desktop page ").append(wsPage)
                                                            .append(" but cannot find its view: ").append(FeatureInfo.getName(featureId));
                                                    return;
                                                }
                                                // The container comes from the FeatureInfo that the
                                                // found view carries as its tag.
                                                itemId = ((FeatureInfo) launcherFunctionView.getTag()).container;
                                            }
                                            Animator anim = null;
                                            if (pulse) {
                                                anim = ViewAnimations.pulse(launcherFunctionView);
                                            } else {
                                                anim = ViewAnimations.animateInWithDelay(launcherFunctionView, 0);
                                            }
                                            // -101 is the hotseat container
                                            if (itemId == -101L) {
                                                // The menu panel is closed and the animation starts
                                                // a second after this call instead of straight away.
                                                launcher.getMenuPanel().close();
                                                final Animator pendingAnim = anim;
                                                postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        pendingAnim.start();
                                                    }
                                                }, 1000);
                                            } else {
                                                anim.start();
                                            }
                                        }
                                    });
                                }
                            });
                            // Logged inside the bind callback, so the Added event is recorded only
                            // once the model reports the item bound.
                            Analytics.logEvent("Menu_Widgets_Detail_Added", "type", featureName);
                        }
                    });
                    // Shown straight after the addFeature call, without waiting for the bind
                    // callback.
                    ToastUtils.show(String.format(getContext().getString(R.string.vi), itemText), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(String.format(getContext().getString(R.string.vj), itemText), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (AppContext.isSecurityOrPowerful() && !featureKeys.contains("antivirus")) {
            // Inserts into the shared static list at position 3. Which key ends up before it
            // depends on the flags read in the static block. For example, with Moment and zmoji
            // on, it lands after "Moment_Wind_Chime" and before "zmoji". The list belongs to the
            // class, not the instance, so the key is inserted only once across inflations.
            featureKeys.add(3, "antivirus");
        }
        // The view found by R.id.b34 opens the full widget list in onClick.
        findViewById(R.id.b34).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.b35);
        adapter = new ItemAdapter();
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Every key gets a span of 1, so each item takes one of the four columns.
                String feature = featureKeys.get(position);
                switch (feature) {
                    case "Clock_Weather":
                        return 1;
                    case "Search_Bar":
                        return 1;
                }
                return 1;
            }
        };
        // Four columns match the four-cell width used for the clock widget.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The superclass works on contentContainer, and animateIn passes it to setViewsVisible.
        contentContainer = recyclerView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Resets the tracker and transition flags, shows the grid and marks the page ready, then
     * rebinds all items so each marker matches the current desktop and preferences, and returns
     * the list to its top.
     */
    @Override
    public final void animateIn() {
        scrollTracker.interacting = true;
        scrollTracker.interacting = false;
        transitioning = false;
        setViewsVisible(contentContainer);
        ready = true;

        // refresh the items and show them from the top
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    /**
     * Maps the first three special keys to their own holders and every other key to
     * FeatureViewHolder, all built from one layout.
     */
    final class ItemAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater = LayoutInflater.from(getContext());

        /**
         * Label, icon and listener are set once in the constructor since this holder only ever
         * shows the clock item; bind only updates the marker.
         */
        final class ClockWeatherViewHolder extends BaseViewHolder {

            ClockWeatherViewHolder(View itemView) {
                super(itemView);
                BubbleTextView bubbleView = (BubbleTextView) itemView.findViewById(R.id.b31);
                clockWeatherView = itemView.findViewById(R.id.b32);

                Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ahq);
                // Only BitmapDrawable icons are wrapped in FastBitmapDrawable; any other drawable
                // type is used as it is.
                if (icon instanceof BitmapDrawable) {
                    icon = new FastBitmapDrawable(((BitmapDrawable) icon).getBitmap());
                }
                bubbleView.setCompoundDrawables(null, icon, null, null);
                bubbleView.setText(getContext().getString(R.string.wh));
                bubbleView.setTextColor(getResources().getColor(R.color.iy));
                bubbleView.applyStyle(BubbleTextView.Style.MENU);
                bubbleView.setOnClickListener(MenuContentWidgets.this);
                // The marker tag is what onClick reads and hides first.
                bubbleView.setTag(R.id.ah, clockWeatherView);
            }

            @Override
            final void bind(int position) {
                // The marker shows only when the screen id is exactly -1.
                clockWeatherView.setVisibility(ComponentUid.getClockWeatherScreenId() == -1 ? View.VISIBLE : View.GONE);
            }
        }

        final class SearchViewHolder extends BaseViewHolder {

            SearchViewHolder(View itemView) {
                super(itemView);
                BubbleTextView bubbleView = (BubbleTextView) itemView.findViewById(R.id.b31);
                searchView = itemView.findViewById(R.id.b32);

                Drawable search = ContextCompat.getDrawable(getContext(), R.drawable.ahp);
                if (search instanceof BitmapDrawable) {
                    search = new FastBitmapDrawable(((BitmapDrawable) search).getBitmap());
                }
                bubbleView.setCompoundDrawables(null, search, null, null);
                bubbleView.setText(getContext().getString(R.string.a6z));
                bubbleView.setTextColor(getResources().getColor(R.color.iy));
                bubbleView.applyStyle(BubbleTextView.Style.MENU);
                bubbleView.setOnClickListener(MenuContentWidgets.this);
                bubbleView.setTag(R.id.ah, searchView);
            }

            @Override
            final void bind(int position) {
                // The marker is the inverse of the search bar preference: shown while the bar is
                // off.
                searchView.setVisibility(SearchPrefs.isShowSearchBar() ? View.GONE : View.VISIBLE);
            }
        }

        final class MomentViewHolder extends BaseViewHolder {

            MomentViewHolder(View itemView) {
                super(itemView);
                BubbleTextView bubbleView = (BubbleTextView) itemView.findViewById(R.id.b31);
                momentView = itemView.findViewById(R.id.b32);

                Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.arv);
                if (icon instanceof BitmapDrawable) {
                    icon = new FastBitmapDrawable(((BitmapDrawable) icon).getBitmap());
                }
                bubbleView.setCompoundDrawables(null, icon, null, null);
                bubbleView.setText(getContext().getString(R.string.t9));
                bubbleView.setTextColor(getResources().getColor(R.color.iy));
                bubbleView.applyStyle(BubbleTextView.Style.MENU);
                bubbleView.setOnClickListener(MenuContentWidgets.this);
                bubbleView.setTag(R.id.ah, momentView);
            }

            @Override
            final void bind(int position) {
                // Shown until the Moment preference is turned on, which onClick does on the first
                // click.
                momentView.setVisibility(HomePrefs.isMomentEnabled() ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * The same holder can be rebound to different feature keys, so all label, icon and tag
         * setup happens in bind, not in the constructor.
         */
        final class FeatureViewHolder extends BaseViewHolder {

            FeatureViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            final void bind(int position) {
                String featureKey = featureKeys.get(position);
                final FeatureInfo featureInfo = FeatureInfo.fromKey(featureKey);
                BubbleTextView bubbleView = (BubbleTextView) itemView.findViewById(R.id.b31);
                Drawable featureIcon;
                // "boost" and "one.tap.wallpaper" use local drawables, wrapped like the others;
                // every other feature gets its icon from FeatureInfo through the environment's
                // labelLoader.
                if (TextUtils.equals(featureKey, "boost")) {
                    featureIcon = ContextCompat.getDrawable(getContext(), R.drawable.aho);
                    if (featureIcon instanceof BitmapDrawable) {
                        featureIcon = new FastBitmapDrawable(((BitmapDrawable) featureIcon).getBitmap());
                    }
                } else if (TextUtils.equals(featureKey, "one.tap.wallpaper")) {
                    featureIcon = ContextCompat.getDrawable(getContext(), R.drawable.wallpaper_change_whole);
                    if (featureIcon instanceof BitmapDrawable) {
                        featureIcon = new FastBitmapDrawable(((BitmapDrawable) featureIcon).getBitmap());
                    }
                } else {
                    featureIcon = new FastBitmapDrawable(featureInfo.getIcon(AppEnvironment.getInstance().labelLoader));
                }
                bubbleView.setCompoundDrawables(null, featureIcon, null, null);
                bubbleView.setText(featureInfo.title.toString());
                bubbleView.setTextColor(getResources().getColor(R.color.iy));
                bubbleView.applyStyle(BubbleTextView.Style.MENU);

                View featureIcons = itemView.findViewById(R.id.b32);
                bubbleView.setOnClickListener(MenuContentWidgets.this);
                bubbleView.setTag(R.id.ah, featureIcons);
                // onClick reads this tag as an Integer feature id in its feature branch.
                bubbleView.setTag(R.id.ag, featureInfo.featureId);
                viewsByKey.put(featureInfo.featureKey, featureIcons);
                ComponentUid model = launcher.model;
                // The marker is hidden once the model reports the feature key as added.
                featureIcons.setVisibility(ComponentUid.isFeatureAdded(featureInfo.featureKey) ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * Every view type inflates the same R.layout.ng layout; only the holder class differs.
         * Inflating with a null parent means no layout params come from the RecyclerView.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            BaseViewHolder baseViewHolder;
            switch (viewType) {
                case 1:
                    view = inflater.inflate(R.layout.ng, null);
                    baseViewHolder = new ClockWeatherViewHolder(view);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.ng, null);
                    baseViewHolder = new SearchViewHolder(view);
                    break;
                case 3:
                    view = inflater.inflate(R.layout.ng, null);
                    baseViewHolder = new MomentViewHolder(view);
                    break;
                default:
                    view = inflater.inflate(R.layout.ng, null);
                    baseViewHolder = new FeatureViewHolder(view);
                    break;
            }
            return baseViewHolder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Every holder made by onCreateViewHolder is a BaseViewHolder, so bind always runs.
            if (holder instanceof BaseViewHolder) {
                ((BaseViewHolder) holder).bind(position);
            }
        }

        @Override
        public final int getItemCount() {
            // One item per key, so the grid is empty only if featureKeys is empty.
            return featureKeys.size();
        }

        @Override
        public final int getItemViewType(int position) {
            // Types 1, 2 and 3 pick the special holders in onCreateViewHolder; 0 falls to its
            // default case.
            String feature = featureKeys.get(position);
            switch (feature) {
                case "Clock_Weather":
                    return 1;
                case "Search_Bar":
                    return 2;
                case "Moment_Wind_Chime":
                    return 3;
                default:
                    return 0;
            }
        }

        class BaseViewHolder extends RecyclerView.ViewHolder {

            BaseViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * The default bind does nothing; every concrete holder overrides it.
             */
            void bind(int position) {

            }
        }
    }

    /**
     * Clears the forward flag when a touch is released and the backward flag when scrolling
     * settles, each only while no interaction is in progress.
     */
    static final class PageState extends ScrollTracker {

        private PageState() {
        }

        @Override
        public final void onTouchReleased() {
            if (!interacting && scrollingForward) {
                scrollingForward = false;
            }
        }

        @Override
        public final void onScrollSettled() {
            if (!interacting && scrollingBackward) {
                scrollingBackward = false;
            }
        }
    }
}
