/*
 * Runs the home screen activity. It holds the workspace, hotseat, drag layer, all-apps view and
 * the current LauncherState, which the nested touch blocker reads before letting the drag layer
 * block touches. It also drives the set-as-default prompt, which logs analytics events and runs a
 * delayed check 30 seconds later to log whether the launcher became default. It clears flag 16 on
 * all items of a package and redraws their workspace icons. It runs the one-time welcome flow and
 * a one-time locale fetch, and shows or hides the search bar with a relayout.
 */
package com.melnovio.theme.personalized.home;
import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;
import com.melnovio.theme.personalized.home.desktop.AlternativeDropTargetBar;
import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.desktop.DragLayer;
import com.melnovio.theme.personalized.home.desktop.FastBitmapDrawable;
import com.melnovio.theme.personalized.home.desktop.Hotseat;
import com.melnovio.theme.personalized.home.desktop.MenuPanel;
import com.melnovio.theme.personalized.home.desktop.ScreenManagerHint;
import com.melnovio.theme.personalized.home.desktop.Workspace;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsContainerView;
import com.melnovio.theme.personalized.home.desktop.search.SearchBar;
import com.melnovio.theme.personalized.home.moment.chimes.WindChimesContainer;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;

public class ActiveSession extends BaseLauncherActivity implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
        Workspace.PageCallback, EventObserver, InsetsObserver, DragController.DragListener, DropController.DropListener,
        PageTracker.PageListener, LayoutHost.LayoutListener, FolderManager.FolderListener, HomeLoader.Callbacks,
        HomeLoader.BindCallbacks, ItemUpdateListener, DefaultHomeHost {
    /**
     * getAppInfoCache hands this shared static map back as is, so callers see whatever instance,
     * or null, it holds.
     */
    protected static HashMap<String, TextSource> appInfoCache;
    public HomeLoader model;
    public DeviceProfile deviceProfile;
    /**
     * Starts as WORKSPACE. WorkspaceTouchBlocker only allows touch blocking while the state is
     * WORKSPACE.
     */
    public LauncherState state = LauncherState.WORKSPACE;
    public DragLayer dragLayer;
    public Hotseat hotseat;
    public Workspace workspace;

    public AllAppsContainerView allAppsView;
    public AlternativeDropTargetBar dropTargetBar;
    public WindChimesContainer windChimes;
    /**
     * Set to 500 by the static initializer at the end of the class.
     */
    static int animDuration;
    public OverlayHelper contentHelper;
    public OverviewHelper animationController;
    public QsbProvider dragSession;
    MenuPanel menuPanel;
    private boolean isFlagA;
    public boolean shakeSupported = true;
    WidgetAdapter dragSource;
    public boolean allowDrop = true;
    HashMap<View, AppWidgetProviderInfo> widgetInfoMap = new HashMap<>();
    /**
     * Holds a deferred boost-icon click from showWelcomeIfNeeded when the icon could not be found
     * yet. It is set to null once the icon is found directly.
     */
    Runnable pendingCallback;
    /**
     * Holds the locale from fetchLocale's callback until markLocaleFetched reads it and resets it
     * to null.
     */
    private String fetchedLocale = null;
    public NavigationState alertHelper = new NavigationState();
    /**
     * Receives any nonzero result of SetAsHomeSource.performSetDefault from
     * DefaultHomeCallback.applyDefaultHome.
     */
    int setAsDefaultResult = 0;
    private boolean addingWidget;
    private Intent launchIntent;
    private boolean isFlagC;
    private WelcomeScreen backPressHandler2;
    private boolean hasQsbBar;
    TouchBlocker touchBlocker = new WorkspaceTouchBlocker();

    /**
     * True only when the guide pref is still false, GroupTitleFormatter is enabled, the config
     * flag is true, s is in the Gallery app list and the opened-time count is exactly 2. For
     * example, a count of 3 gives false.
     */
    private static boolean shouldShowSafeBoxCardGuide(String s) {
        boolean flag = false;
        // The gallery checks below run only after all three outer conditions pass.
        if(!PrefsManager.getInstance("optimizer_safe_box").getBoolean("PREF_KEY_SAFE_BOX_CARD_GUIDE_SHOWED", false) && GroupTitleFormatter.isEnabled() && ConfigReader.getBoolean(false, new String[]{"Application", "HidePhotos", "HidePhotosBackAlbumGuide"})) {
            PrefsManager s1 = PrefsManager.getInstance("optimizer_safe_box");
            // A null s short-circuits before the gallery list is read.
            if (s != null && LocalConfig.getList("Application", "AppLists", "Gallery").contains(s) && s1.getInt("PREF_KEY_SAFE_BOX_GALLERY_OPENED_TIME") == 2)
                flag = true;
        }
        return flag;
    }

    /**
     * Intent.getStringExtra returns null when the extra is absent.
     */
    private String getLoadThemeOnLaunch() {
        return launchIntent.getStringExtra("load.theme.on.launch");
    }

    /**
     * Lets a caller block drag-layer touches only while the launcher is on the plain workspace.
     */
    final class WorkspaceTouchBlocker implements TouchBlocker {

        @Override
        public final boolean isWorkspaceState() {
            return state == LauncherState.WORKSPACE;
        }

        @Override
        public final boolean blockTouchIfWorkspace() {
            // The return value tells the caller whether blocking happened, and so whether it
            // should call unblockTouch later.
            if (state == LauncherState.WORKSPACE) {
                dragLayer.setBlockTouch(true);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public final void unblockTouch() {
            // Unblocks whatever the current state is.
            dragLayer.setBlockTouch(false);
        }
    }

    /**
     * Shows one of two prompts, chosen by SetAsDefaultManager.isFeatureEnabled. Each branch logs a
     * start event and schedules a check 30000 ms (30 seconds) later that logs a "_Succeed" event
     * if the launcher is default by then.
     */
    private void showSetDefaultPrompt(SetAsDefaultManager.StatusSource guidetype) {
        if (SetAsDefaultManager.isFeatureEnabled()) {
            // The callback's shouldAddShortcut is true only when backPressHandler2 is null at this
            // moment.
            GuideManager2.getInstance().start(new DefaultHomeCallback(this, backPressHandler2 == null), guidetype);
            if (guidetype == GuideManager2.GuideType.OPENING) {
                Analytics.logEvent("Opening_SetAsHome_SetDefaultFL");
                TaskScheduler.runDelayed(() -> DisplayUtils.checkDefaultLauncher((flag) -> {
                    if (flag) {
                        Analytics.logEvent("Opening_SetAsHome_SetDefaultFL_Succeed");
                    }
                }), 30000L);
            } else if (guidetype == GuideManager2.GuideType.ALL_APPS_BANNER || guidetype ==GuideManager2.GuideType.SETTINGS || guidetype == GuideManager2.GuideType.NOTIFICATION_SET || guidetype == GuideManager2.GuideType.NOTIFICATION_CLEAR) {
                Analytics.logEvent("Other_SetAsHome_SetDefaultFL");
                // The source name is read once and captured, so the delayed lambda logs the same
                // value.
                String sourceName = SetAsHomeSource.getSourceName(guidetype);
                TaskScheduler.runDelayed(() -> DisplayUtils.checkDefaultLauncher((flag) -> {
                    if (flag) {
                        Analytics.logEvent("Other_SetAsHome_SetDefaultFL_Succeed", new String[]{"type", sourceName});
                    }
                }), 30000L);
            }
        } else {
            // When the feature is off, a warning activity is started for every guide type.
            SetAsHomeSource.startWarningActivity(this, guidetype);
            // The strategy name is read once and reused by both the immediate and the delayed
            // events.
            String strategyName = DefaultLauncherStrategy.getStrategyName();
            if (guidetype == GuideManager2.GuideType.OPENING) {
                Analytics.logEvent("Opening_SetAsHome_NewSetDefaultAlert", new String[]{"type", strategyName});
                TaskScheduler.runDelayed(() -> DisplayUtils.checkDefaultLauncher((flag) -> {
                    if (flag) {
                        Analytics.logEvent("Opening_SetAsHome_NewSetDefaultAlert_Succeed", new String[]{"type", strategyName});
                    }
                }), 30000L);
            } else if (guidetype == SetAsDefaultManager.StatusSource.ALL_APPS_BANNER || guidetype == SetAsDefaultManager.StatusSource.SETTINGS || guidetype == SetAsDefaultManager.StatusSource.NOTIFICATION_SET || guidetype == SetAsDefaultManager.StatusSource.NOTIFICATION_CLEAR) {
                String sourceName = SetAsHomeSource.getSourceName(guidetype);
                TaskScheduler.runDelayed(() -> DisplayUtils.checkDefaultLauncher((flag) -> {
                    if (flag) {
                        Analytics.logEvent("Other_SetAsHome_NewSetDefaultAlert_Succeed", new String[]{"type", sourceName, "type2", strategyName});
                    }
                }), 30000L);
                // This event uses keys type1 and type2, while the delayed success event above uses
                // type and type2.
                Analytics.logEvent("Other_SetAsHome_NewSetDefaultAlert", new String[]{"type1", strategyName, "type2", sourceName});
            }
        }
        // The timestamp is written on every call, whichever branch ran.
        PrefsManager.getInstance(AppContext.context).putLong("PREF_KEY_LAST_SET_DEFAULT_TIME", System.currentTimeMillis());
    }

    @Override
    public final void showShakeHint(int screen) {
        // Does nothing unless the workspace screen is showing.
        if (!isWorkspaceScreenShowing())
            return;
        ScreenManagerHint screenManagerHint;
        screenManagerHint = getScreenManagerHint();
        // The shake hint needs shake support, a current drop layout, and that layout accepting the
        // workspace's shake state.
        if (shakeSupported && workspace.getCurrentDropLayout() != null && workspace.getCurrentDropLayout().canShake(workspace.getShakeState())) {
            // The screen index is reported 1-based. An id at index 2 is logged as "Screen_3".
            Analytics.logEvent("Menu_ScreenManager_ShakeEnable", new String[]{"type", "Screen_" + (workspace.indexOfScreenId(workspace.getScreenIdAt(screen)) + 1)});
            screenManagerHint.setHintContent(getString(R.string.a6u), R.drawable.ic_shake_hint);
            screenManagerHint.showWithFrequency(ScreenManagerHint.ShowFrequency.EVERY_PAGE);
        } else if (screenManagerHint.getShowFrequency() == ScreenManagerHint.ShowFrequency.EVERY_PAGE) {
            screenManagerHint.hide();
        }
    }

    /**
     * Both overloads size the drawable from the current deviceProfile.
     */
    public final FastBitmapDrawable toFastBitmapDrawable(Bitmap bitmap) {
        return FastBitmapDrawable.create(bitmap, deviceProfile);
    }
    public final FastBitmapDrawable toFastBitmapDrawable(Drawable drawable) {
        return FastBitmapDrawable.create(drawable, deviceProfile);
    }

    @Override
    public void dump(String s, FileDescriptor filedescriptor, PrintWriter printwriter, String[] as) {
        super.dump(s, filedescriptor, printwriter, as);
    }

    public static HashMap<String, TextSource> getAppInfoCache() {
        return appInfoCache;
    }

    /**
     * Each mode the launcher UI can be in. state holds the current one.
     */
    public enum LauncherState {NONE, WORKSPACE, WORKSPACE_OVERVIEW, ALL_APPS, ALL_APPS_SPRING_LOADED, WIDGETS, WIDGETS_SPRING_LOADED, SHARED_FOLDER, HIDE_APPS,
    MENU_LAYOUT, MENU_PANEL, NEWS, CUSTOM_CONTENT, SEARCH, SETTINGS_FEATURE, MOMENT }

    /**
     * blockTouchIfWorkspace returning true pairs with a later unblockTouch call.
     */
    public interface TouchBlocker {
        boolean isWorkspaceState();
        boolean blockTouchIfWorkspace();
        void unblockTouch();
    }

    public static interface PageIndexListener {
        void onIndexChanged(int i);
    }

    public static interface StateListener {
        void onOpen();
        void onClose();
        void onPageChanged(int i);
        void onCancel();
    }

    /**
     * For a non-empty theme_package_name extra, clears flag 16 on each shortcut item of that
     * package through updateItemInfo, then posts two events. A missing or empty extra does
     * nothing.
     */
    final class ThemeChangeReceiver implements IntentHandler {
        @Override
        public final void handleIntent(Context context, Intent intent) {
            String s = intent.getStringExtra("theme_package_name");
            if (!TextUtils.isEmpty(s)) {
                StringBuilder stringbuilder = new StringBuilder("Remove theme app ");
                stringbuilder.append(s).append(" new app mark as theme is applied");
                // Items that are null or not ShortcutInfo are skipped.
                for(ItemInfo itemInfo : HomeLoader.getItemsForPackage(s, AppFilter.getInstance()))
                    if (itemInfo != null && itemInfo instanceof ShortcutInfo)
                        updateItemInfo(itemInfo);

                // Both events are posted only after every matching item has been updated.
                EventBus.post("theme_changed_for_weather_clock");
                EventBus.post("hotseat_app_label_visibility_changed");
            }
        }
        private ThemeChangeReceiver() {
        }
    }

    static final class PendingAddInfo {
        int cellX;
        int requestCode;
        int cellY;
        Intent intent;
        int appWidgetId;
        long container;
        long screenId;
    }

    /**
     * The four direction constants are 1 to 4 in order. copyValues returns a clone, so callers
     * cannot change VALUES.
     */
    public static final class DragDirection {
        public static final int FIRST;
        public static final int SECOND;
        public static final int THIRD;
        public static final int FOURTH;
        private static final int VALUES[];

        static {
            FIRST = 1;
            SECOND = 2;
            THIRD = 3;
            FOURTH = 4;
            VALUES = new int[]{FIRST, SECOND, THIRD, FOURTH};
        }

        public static int[] copyValues() {
            return VALUES.clone();
        }

        protected DragDirection() {
        }
    }

    /**
     * Receives set-as-default status callbacks for the launcher that created it.
     */
    public static final class DefaultHomeCallback implements SetAsDefaultManager.StatusListener {
        ActiveSession launcher;
        @Deprecated
        private final boolean shouldAddShortcut;
        public DefaultHomeCallback(ActiveSession activeSession, boolean flag) {
            launcher = activeSession;
            shouldAddShortcut = flag;
        }

        @Override
        public final ActiveSession getLauncher() {
            return launcher;
        }

        @Override
        public final void applyDefaultHome(boolean flag) {
            // A result of 0 stops the manager. Any other result is stored on the launcher instead.
            int i = SetAsHomeSource.performSetDefault(launcher, 16, flag);
            if (i == 0) {
                SetAsDefaultManager.getInstance().stop();
            } else {
                launcher.setAsDefaultResult = i;
            }
        }

        @Override
        public final void onComplete() {
            // With shouldAddShortcut false, completion does nothing.
            if (!shouldAddShortcut) return;

            ActiveSession.showWelcomeIfNeeded(launcher);
            // The shortcut step is passed to runOnce under the key PREF_KEY_SHORTCUT_ADDED.
            PrefsManager.getInstance(AppContext.context).runOnce(new Runnable() {
                @Override
                public void run() {
                    ActiveSession.addShortcutsIfNeeded(launcher);
                }
            }, "PREF_KEY_SHORTCUT_ADDED");
        }
    }

    /**
     * Does nothing on a destroyed activity or once PREF_KEY_WELCOME_SHOWED is true. Otherwise it
     * opens Zmoji, starts CustomizeActivity, or simulates a click on the boost icon, in that order
     * of preference.
     */
    static void showWelcomeIfNeeded(ActiveSession launcher) {
        if (!launcher.isDestroyed()) {
            PrefsManager prefs = PrefsManager.getInstance(AppContext.context);
            if (!prefs.getBoolean("PREF_KEY_WELCOME_SHOWED", false)) {
                // The flag is written before any UI starts, so the welcome is not repeated even if
                // the step below fails.
                prefs.putBoolean("PREF_KEY_WELCOME_SHOWED", true);
                if (AppContext.isZmoji()) {
                    launcher.openZmoji(true);
                } else if (AppContext.isWallpaperOrNut()) {
                    Analytics.logEvent("Opening_wallpaper_Live_3D_AutoShowed");
                    ActivityLauncher.start(launcher, CustomizeActivity.createIntent(launcher, "Auto start", 1));
                } else {
                    // p[0] receives the page that holds the icon
                    final int p[] = new int[1];
                    // findBoostIcon writes the icon's page into p[0].
                    final BubbleTextView tv = launcher.workspace.findBoostIcon(p);
                    if (tv != null) {
                        // When the icon is on another page, the click runs only after the snap
                        // finishes, so the icon is on screen when clicked.
                        if (launcher.workspace.getCurrentPage() != p[0]) {
                            launcher.workspace.snapToPage(p[0], new Runnable() {
                                @Override
                                public void run() {
                                    launcher.onBoostClicked(tv, true);
                                }
                            });
                        } else {
                            launcher.onBoostClicked(tv, true);
                        }
                        // A boost icon was found, so any earlier deferred click is dropped.
                        launcher.pendingCallback = null;
                    } else {
                        // The deferred click repeats the lookup later and does nothing if the icon
                        // is still missing.
                        launcher.pendingCallback = new Runnable() {
                            @Override
                            public void run() {
                                BubbleTextView view = launcher.workspace.findBoostIcon(p);
                                if (view != null) {
                                    launcher.onBoostClicked(view, true);
                                }
                            }
                        };
                    }
                }
            }
        }
    }

    /**
     * Skipped once locale.fetched is true. The callback ignores location results and keeps only
     * the locale.
     */
    private void fetchLocale() {
        if (!PrefsManager.getInstance(AppContext.context).getBoolean("locale.fetched", false))
            LocationFetcher.fetch(2, LocationResolver.LookupMode.IP, new LocationFetcher.Callback() {
                @Override
                public void onLocaleFetched(String s) {
                    fetchedLocale = s;
                    // The flag is set only for a non-empty locale, so an empty result lets a later
                    // call fetch again.
                    markLocaleFetched();
                }
                @Override
                public void onLocationFetched(boolean flag, double d, double d1) {
                }
            });
    }

    private void markLocaleFetched() {
        if (!TextUtils.isEmpty(fetchedLocale)) {
            fetchedLocale = null;
            PrefsManager.getInstance(AppContext.context).putBoolean("locale.fetched", true);
        }
    }

    /**
     * Acts only on items that have flag 16 set. It clears the flag on the item, persists it,
     * redraws every workspace shortcut of the same package, then posts a ShortcutHighlighter to
     * the model.
     */
    final void updateItemInfo(ItemInfo info) {
        if (info != null && info.hasFlag(16)) {
            String packageName = info.getPackageName();

            // A null or empty package name becomes "" so the equals checks below cannot throw.
            if (TextUtils.isEmpty(packageName)) {
                packageName = "";
            }

            // An id of -1 means the item is looked up among loaded items by package. With an empty
            // package nothing matches, and the passed info is used.
            if (info.id == -1) {
                for (ItemInfo itemInfo : HomeLoader.getItemsForPackage(packageName, AppFilter.getInstance())) {
                    if (itemInfo != null && !TextUtils.isEmpty(packageName) && packageName.equals(itemInfo.getPackageName())) {
                        info = itemInfo;
                        break;
                    }
                }
            }

            // The flag is cleared before HomeLoader.updateItem, so the stored copy no longer has
            // it.
            info.setFlag(16, false);
            HomeLoader.updateItem(this, info);

            ArrayList<ShortcutAndWidgetContainer> containers = this.workspace.getAllShortcutAndWidgetContainers();
            int total_containers = containers.size();
            // Walks every child of every container. Shortcut views whose package matches get the
            // flag cleared and are redrawn through applyItemInfo.
            for (int i = 0; i < total_containers; i++) {
                ShortcutAndWidgetContainer container = containers.get(i);
                int j = 0;
                for (int l = container.getChildCount(); j < l; j++) {
                    View view = container.getChildAt(j);

                    ItemInfo containerItemInfo = (ItemInfo) view.getTag();
                    if (containerItemInfo != null && containerItemInfo instanceof ShortcutInfo) {
                        String containerItemPkgName = containerItemInfo.getPackageName();
                        if (containerItemPkgName != null && containerItemPkgName.equals(packageName)) {
                            containerItemInfo.setFlag(16, false);
                            ((BubbleTextView) view).applyItemInfo(containerItemInfo);
                        }
                    }
                }
            }

            ArrayList installQueue = new ArrayList<>();
            if (model != null) {
                // The highlight task is queued only when a model exists.
                model.post(new ShortcutHighlighter(this, packageName, installQueue, info));
            }
        }
    }

    /**
     * 0 is View.VISIBLE. Alpha is reset to 1 in case the bar was faded, and the relayout then
     * gives it space.
     */
    public final void showSearchBar() {
        View view = getSearchBarView();
        if (view != null) {
            view.setVisibility(0);
            view.setAlpha(1.f);
            deviceProfile.relayout(this, true);
        }
    }

    final void hideSearchBar() {
        View view = getSearchBarView();
        if (view != null) {
            // 8 is View.GONE, so the bar gives up its space before the relayout.
            view.setVisibility(8);
            deviceProfile.relayout(this, true);
        }
    }

    /**
     * Returns the drop target bar's normal view only when it is a SearchBar. Otherwise, including
     * when dropTargetBar is null, it returns null.
     */
    private View getSearchBarView() {
        View view;
        if (dropTargetBar != null) {
            view = dropTargetBar.getNormalView();
        } else {
            view = null;
        }
        return !(view instanceof SearchBar) ? null : view;
    }

    /**
     * Resolves the activity behind the context. It throws IllegalArgumentException, naming the
     * context, when that activity is not an ActiveSession.
     */
    public static ActiveSession getLauncher(Context context) {
        Activity activity = ActivityUtils.getActivity(context);
        if(!(activity instanceof ActiveSession))
            throw new IllegalArgumentException((new StringBuilder("Context should be launcher instance , now is :")).append(context.toString()).toString());
        else
            return (ActiveSession)activity;
    }

    static
    {
        animDuration = 500;
    }
}
