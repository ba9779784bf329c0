/*
 * Runs the home screen activity's lifecycle, search, widget and folder adding, and back-press
 * handling. onSaveInstanceState stores the current page, state and any pending widget placement,
 * while onStop and onDestroy release views, receivers, listeners and singleton references. The
 * addingWidget flag ties these steps together: starting a result-returning activity or intent
 * sender with a non-negative request code sets it, which then allows drops through isAddingEnabled
 * and makes onSaveInstanceState save the widget placement. pauseLauncherWork sets isResumed, and
 * both onSaveInstanceState and onStop call it only while that flag is false, so whichever of them
 * runs first does the work. onBackPressed tries the open layers in a fixed order and stops at the
 * first one that consumes the press.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import com.melnovio.theme.personalized.home.boost.plus.BoostPlusActivity;
import com.melnovio.theme.personalized.home.desktop.AlternativeDropTargetBar;
import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.desktop.CellLayout;
import com.melnovio.theme.personalized.home.desktop.CleanCenterView;
import com.melnovio.theme.personalized.home.desktop.DragLayer;
import com.melnovio.theme.personalized.home.desktop.Hotseat;
import com.melnovio.theme.personalized.home.desktop.LauncherRootView;
import com.melnovio.theme.personalized.home.desktop.MenuPanel;
import com.melnovio.theme.personalized.home.desktop.ScreenManagerHint;
import com.melnovio.theme.personalized.home.desktop.Workspace;
import com.melnovio.theme.personalized.home.desktop.folder.FolderIcon;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;
import com.melnovio.theme.personalized.home.desktop.hideapps.HideAppsFeatureView;
import com.melnovio.theme.personalized.home.desktop.quicksettings.SettingsFeatureView;
import com.melnovio.theme.personalized.home.desktop.search.SearchBar;
import com.melnovio.theme.personalized.home.desktop.search.SearchLayout;
import com.melnovio.theme.personalized.home.desktop.search.SearchLayoutContainer;
import com.melnovio.theme.personalized.home.desktop.smalltip.CleanCenterGuideView;
import com.melnovio.theme.personalized.home.desktop.smalltip.GestureGuideTriggerView;
import com.melnovio.theme.personalized.home.desktop.wallpaper.WallpaperLayout;
import com.melnovio.theme.personalized.home.desktop.widget.LauncherAppWidgetProviderInfo;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;
import com.melnovio.theme.personalized.home.horoscope.HoroscopeLottieAnimationView;
import com.melnovio.theme.personalized.home.permission.RequestPermissionGuide;
import com.melnovio.theme.personalized.home.view.AdvancedPageIndicator;
import java.util.HashMap;

/**
 * Receives touch, drag, page, config, search and model events through the interfaces it
 * implements; the methods here cover lifecycle, search, adding items and back navigation.
 */
public class DesktopLauncher extends BaseLauncherActivity
        implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
        Workspace.PageMovingListener, EventCallback,
        LauncherLifecycleListener, ConfigChangeNotifier.ConfigChangeListener,
        PageEventNotifier.PageEventListener, PagedWorkspace.WorkspacePageListener,
        SearchCoordinator.SearchCoordinatorListener, DragController.DragControllerListener,
        HomeLoader.ModelCallbacks, HomeLoader.ItemBindListener, AppStateListener,
        ThemeAwareView {

    /**
     * Layers the launcher can show; onSaveInstanceState stores the ordinal of the current one, so
     * reordering these constants changes what an earlier saved bundle restores to.
     */
    public enum LauncherState {
        NONE, WORKSPACE, WORKSPACE_OVERVIEW,
        ALL_APPS,
        ALL_APPS_SPRING_LOADED,
        WIDGETS,
        WIDGETS_SPRING_LOADED,
        SHARED_FOLDER,
        HIDE_APPS,
        MENU_LAYOUT, MENU_PANEL, NEWS, CUSTOM_CONTENT,
        SEARCH, SETTINGS_FEATURE, MOMENT
    }

    /**
     * Lets callers block drag-layer touches, but only while the launcher is in the WORKSPACE
     * state; WorkspaceTouchBlocker implements it.
     */
    public interface TouchBlocker {
        boolean isWorkspaceState();
        boolean blockTouchIfWorkspace();
        void unblockTouch();
    }

    public interface StateListener {
        void onOpen();
        void onPageChanged(int index);
        void onClose();
        void onCancel();
    }

    public interface PageIndexListener {
        void onIndexChanged(int index);
    }

    public boolean isStarted;

    static int animDuration = 500;
    /**
     * Current layer; onSaveInstanceState saves WORKSPACE instead while a set-as-default flow is
     * pending.
     */
    public LauncherState state = LauncherState.WORKSPACE;

    LauncherRootView rootView;
    public DragLayer dragLayer;
    public WeatherLayout weatherLayout;
    public Workspace workspace;
    public WallpaperLayout wallpaperLayout;
    private GestureGuideTriggerView gestureGuide;
    public AdvancedPageIndicator pageIndicator;
    private HoroscopeLottieAnimationView horoscopeView;
    public Hotseat hotseat;

    public AlternativeDropTargetBar dropTargetBar;
    public SharedFolder sharedFolder;
    public HideAppsFeatureView hideAppsView;
    private SearchLayoutContainer searchContainer;
    private SettingsFeatureView settingsFeature;
    MenuPanel menuPanel;
    public CleanCenterView cleanCenterView;
    CleanCenterGuideView cleanCenterGuide;

    public boolean allowDrop = true;
    /**
     * An inner-class instance, so it reads the live state field of this activity rather than a
     * copy.
     */
    TouchBlocker touchBlocker = new WorkspaceTouchBlocker();
    /**
     * The map is written whole to the instance-state bundle with putSerializable, which needs a
     * Serializable type; HashMap qualifies, a SparseArray does not.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Integer> viewIds = new HashMap<>();
    public DragController dragController;
    private boolean pendingRestore = false;
    /**
     * Target placement for the item being added; -1 container or screen means no target, and
     * resetAddInfo restores those values.
     */
    public ItemInfo addInfo = new ItemInfo();
    public LauncherAppWidgetProviderInfo widgetProviderInfo;
    /**
     * -1 means no widget is waiting; completeAddAppWidget sets it together with widgetProviderInfo
     * before starting the configure activity.
     */
    private int pendingWidgetId = -1;
    /**
     * Typed text that startSearch uses as the query when it is passed null; null here means no
     * text.
     */
    public SpannableStringBuilder mSearchBuffer = null;

    public HomeLoader model;
    public IconBadgeListener appWidgetHost;

    HashMap<View, AppWidgetProviderInfo> widgetInfoMap = new HashMap<>();

    public DragControllerInfo dragSession;
    public InsetHandler insetHandler;
    public QsbProvider dragHandler;
    private ThemeChangeListener bindingTask;

    // Non-zero while the set-as-default flow is pending.
    int setAsDefaultResult = 0;

    /**
     * While its isCallRinging flag is set, pauseLauncherWork leaves back navigation untouched;
     * onStop unregisters it from the event bus.
     */
    private CallStateObserver layoutHelper = new CallStateObserver();
    /**
     * Set by pauseLauncherWork; while it is true, onStop and onSaveInstanceState skip calling that
     * method again.
     */
    private boolean isResumed;

    /**
     * Set by markAddingWidget for any non-negative request code; read by isAddingEnabled and by
     * the placement check in onSaveInstanceState.
     */
    private boolean addingWidget;

    public NavigationState alertHelper = new NavigationState();
    private ViewStub hintStub;

    /**
     * Opens the permission guide only when notification access is missing, but records the
     * badge-hint click and clears the hint on the icon in both cases.
     */
    private void onBadgeClicked(BubbleTextView bubbleTextView) {
        if (!NotificationCleanerUtils.isNotificationAccessGranted(this)) {
            Intent intent = new Intent(this, RequestPermissionGuide.class);

            intent.putExtra("type", "Notification");
            intent.putExtra("EXTRA_START_FROM", "unread_message_desktop_badge");
            startActivity(intent);
        }

        PrefsManager.getInstance(AppContext.context)
                .putBoolean("PREF_KEY_BADGE_HINT_CLICKED", true);
        bubbleTextView.clearBadgeHint();
    }
    /**
     * When set and it reports an interception, onBackPressed returns at once.
     */
    private BackInterceptor backInterceptor;

    public boolean isDesktopHidden;
    private BadgeManager badgeManager;

    public TouchHelper touchHelper;
    public PageSwitchHelper pageSwitchHelper;
    public SearchCoordinator searchCoordinator;
    public OverviewHelper animationController;
    private ConfirmationDialog dialogHelper;
    private ScreenManagerHint screenManagerHint;
    private DesktopTipsController badgeController;

    private BackNavigation backNavigation;
    private HomeKeyWatcher backPressHandler;

    private UninstallPopupView uninstallPopup;
    private boolean hasQsbBar;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // An empty workspace has no current page, so no screen key is written.
        if (workspace.getChildCount() > 0) {
            outState.putInt("launcher.current_screen", workspace.getCurrentPageOffsetFromCustomContent());
        }

        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");

        super.onSaveInstanceState(outState);

        // Local copy, so a pending set-as-default flow can change what is saved without changing
        // the live state field.
        LauncherState state = this.state;

        // Example: state ALL_APPS with setAsDefaultResult 1 saves WORKSPACE's ordinal 1 plus
        // result 1 instead of ALL_APPS.
        if (setAsDefaultResult != 0) {
            state = LauncherState.WORKSPACE;
            outState.putInt("launcher.set_as_default_result", setAsDefaultResult);
        }

        outState.putInt("launcher.state", state.ordinal());
        // Placement is saved only for a widget add in progress: container not -1, screen 0 or
        // more, and addingWidget set. After resetAddInfo the container is -1, so nothing is
        // written.
        if (addInfo.container != -1L && addInfo.screenId > -1L && addingWidget) {
            outState.putLong("launcher.add_container", addInfo.container);
            outState.putLong("launcher.add_screen", addInfo.screenId);
            outState.putInt("launcher.add_cell_x", addInfo.cellX);
            outState.putInt("launcher.add_cell_y", addInfo.cellY);
            outState.putInt("launcher.add_span_x", addInfo.spanX);
            outState.putInt("launcher.add_span_y", addInfo.spanY);
            outState.putParcelable("launcher.add_widget_info", widgetProviderInfo);
            outState.putInt("launcher.add_widget_id", pendingWidgetId);
        }
        outState.putSerializable("launcher.view_ids", viewIds);

        // Pauses here only when the workspace is not in transition, neither the shared folder nor
        // the hide-apps view is open, and pausing has not already run; a hide-apps view that was
        // never inflated skips this step.
        if (!workspace.inTransition && !sharedFolder.isOpen() && hideAppsView != null && !hideAppsView.isOpen()
                && !isResumed) {
            pauseLauncherWork();
        }
    }

    @Override
    public void onStop() {
        isDesktopHidden = true;
        isStarted = false;
        // An IllegalArgumentException from the framework stop is logged and swallowed so the rest
        // of the teardown below still runs.
        try {
            super.onStop();
        } catch (IllegalArgumentException e) {
            ErrorLogger.log(e);
        }

        // A flow in state 1 moves to 2 when the activity stops. Only if the config value
        // Application/RestartWhenNotDefault is true (it defaults to false) is the time recorded
        // and the launcher restarted.
        if (setAsDefaultResult == 1) {
            setAsDefaultResult = 2;

            if (ConfigReader.getBoolean(false, new String[]{"Application", "RestartWhenNotDefault"})) {
                SetAsDefaultManager.getInstance().timeMillis = System.currentTimeMillis();
                LauncherSettings.restartLauncher(getApplicationContext());
            }
        }

        AppIconLoader.onLauncherStop(this);
        hideWindChimes();

        cleanupTransient();

        ForegroundTracker.setForeground(false);
        LauncherFloatWindowManager.getInstance().onHide();
        // Skipped when onSaveInstanceState already paused and set isResumed.
        if (!isResumed) {
            pauseLauncherWork();
        }
        EventBus.unregister(layoutHelper);
    }

    /**
     * Marks pausing as done, then continues only if the activity tracker exists, its boostCount is
     * zero or less and no call is ringing. It clears the pending back-navigation flag, updates its
     * state, and deactivates the top alert-stack page if that page is active.
     */
    private void pauseLauncherWork() {
        isResumed = true;

        LauncherActivityTracker glassBoxReceiver = ((LauncherApplication) getApplication()).activityCallbacks;
        if (glassBoxReceiver != null && glassBoxReceiver.boostCount <= 0 && !layoutHelper.isCallRinging) {
            BackNavigation backPressHandler = this.backNavigation;
            backPressHandler.pending = false;
            backPressHandler.updateState(true);

            final StackEntry top = this.alertHelper.stack.peek();
            // A null or already inactive top entry is left as it is.
            if (top != null && top.active) {
                StringBuilder sb = new StringBuilder();
                sb.append(top.page.getDescription());
                sb.append(" stop");
                top.active = false;
                top.page.setActive(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        new StringBuilder("Launcher ").append(this).append(" onDestroy");

        // Nulling the field after unregistering means this step runs at most once.
        if (backPressHandler != null) {
            backPressHandler.unregister();
            backPressHandler = null;
        }

        backNavigation.listeners.clear();
        alertHelper.stack.clear(false);

        // The guide singleton keeps its state beyond this activity, so every view, callback and
        // list it holds is cleared to keep the destroyed activity's views from staying reachable
        // through it.
        GuideManager guideManager = GuideManager.getInstance();
        guideManager.currentGuide = null;
        guideManager.anchorView = null;
        guideManager.callbacks.onShown = null;
        guideManager.callbacks.onHidden = null;
        guideManager.callbacks.onClicked = null;
        guideManager.pendingGuides.clear();
        guideManager.shownGuides.clear();
        guideManager.guideViews.clear();

        SharedFolder sharedFolder = this.sharedFolder;
        if (sharedFolder.activeBinder != null) {
            sharedFolder.activeBinder.release();
            sharedFolder.activeBinder = null;
        }

        if (settingsFeature != null) {
            SettingsFeatureView.releaseAll();
        }

        // The search web view is removed from its parent before stopLoading and destroy. Any
        // throwable is ignored so teardown continues, and the field is nulled either way.
        if (searchContainer != null) {
            SearchLayoutContainer container = searchContainer;
            if (container.searchLayout != null) {
                SearchLayout searchLayout = container.searchLayout;
                if (searchLayout.webView != null) {
                    WebView webView = searchLayout.webView;
                    if (webView != null) {
                        try {
                            ViewGroup parent = (ViewGroup) webView.getParent();
                            if (parent != null) {
                                parent.removeView(webView);
                            }
                            webView.stopLoading();
                            webView.destroy();
                        } catch (Throwable ignored) {
                        }
                    }
                    searchLayout.webView = null;
                }
            }
        }

        if (gestureGuide != null && gestureGuide.guideShowing) {
            gestureGuide.dismissGuide();
        }

        if (cleanCenterGuide.isVisibleNow()) {
            cleanCenterGuide.hide(true);
        }

        DesktopTipsController dialogManagerController = this.badgeController;
        if (dialogManagerController.tipsPresenter != null) {
            dialogManagerController.tipsPresenter.release();
        }

        // The search bar's receiver is unregistered with the application context and nulled before
        // the bar itself is destroyed.
        if (getSearchBarView() != null) {
            SearchBar searchBar = (SearchBar) getSearchBarView();
            if (searchBar.receiver != null) {
                ReceiverRegistry.unregister(AppContext.getContext(), searchBar.receiver);
                searchBar.receiver = null;
            }
            searchBar.destroy();
        }

        EventBus.post("launcher.destroy");
        EventBus.unregister(this);
        ThemeCache.getInstance().removeListener(chargingListener);

        // Unregisters this activity before dropping the controller so it no longer calls back into
        // a destroyed launcher.
        if (dragController != null) {
            dragController.removeDragListener(this);
            dragController = null;
        }

        // Removes both queued message codes and the posted redraw; this has to happen while
        // workspace is still non-null, because it is nulled below.
        autoAdvanceHandler.removeMessages(1);
        autoAdvanceHandler.removeMessages(0);
        workspace.removeCallbacks(redrawRunnable);

        AppEnvironment appEnvironment = AppEnvironment.getInstance();
        // Clears the global launcher reference only when the model's current callbacks are this
        // instance, so a newer launcher that has already registered keeps its reference.
        if (this.model != null && this.model.isCurrentCallbacks((HomeLoader.ModelCallbacks) this)) {
            appEnvironment.setLauncher((DesktopLauncher) null);
        }

        LauncherHolder.getInstance().callbacks = null;

        // A null host makes stopListening throw NullPointerException; catching it lets teardown go
        // on.
        try {
            appWidgetHost.stopListening();
        } catch (NullPointerException e) {
            new StringBuilder("problem while stopping AppWidgetHost during Launcher destruction:").append(e);
        }
        appWidgetHost = null;
        widgetInfoMap.clear();

        TextKeyListener.getInstance().release();

        ConfigManager2.getInstance().removeListener(this);
        ConfigChangeNotifier.getInstance().removeListener(this);

        // The workspace is emptied from its parent, released and then nulled; from that point
        // isDestroyed returns true.
        this.dragLayer.release();
        Workspace workspace = this.workspace;
        ((ViewGroup) workspace.getParent()).removeAllViews();
        workspace.release();
        workspace.setPageMovingListener(null);
        this.workspace = null;

        dialogHelper.release();
        AnimatorUtils.cancelAll();

        // The theme task is cancelled, removed from the theme manager's listeners and stripped of
        // its callback so the manager no longer holds this activity.
        if (this.bindingTask != null) {
            ThemeChangeListener task = this.bindingTask;
            ThemeManager themeManager = ThemeManager.getInstance();
            task.cancel();
            themeManager.listeners.remove(task);
            task.callback = null;
            this.bindingTask = null;
        }

        if (receiverHolder != null) {
            ReceiverRegistry.unregister(this, receiverHolder);
            receiverHolder = null;
        }

        badgeManager.destroy();

        PrefsManager.getInstance().remove("show_return_to_default_page_tips");
    }

    /**
     * Derives the destroyed state from workspace being null, which onDestroy sets, not from the
     * framework's own flag.
     */
    @Override
    public boolean isDestroyed () {
        return workspace == null;
    }

    /**
     * Any non-negative request code marks a widget add in progress before the activity is started.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        markAddingWidget(requestCode);

        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Marks a widget add like startActivityForResult and turns a send failure into
     * ActivityNotFoundException, so callers handle both start paths with the same exception.
     */
    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode,
                                           Intent fillInIntent, int flagsMask, int flagsValues,
                                           int extraFlags, Bundle options) {
        markAddingWidget(requestCode);

        try {
            super.startIntentSenderForResult(intent, requestCode,
                    fillInIntent, flagsMask, flagsValues, extraFlags, options);
        } catch (IntentSender.SendIntentException e) {
            throw new ActivityNotFoundException();
        }
    }

    /**
     * Negative codes leave the flag as it is; nothing in this method clears it.
     */
    private void markAddingWidget(int requestCode) {
        if (requestCode >= 0) {
            addingWidget = true;
        }
    }

    /**
     * Fills in a null query from mSearchBuffer and null app data with source launcher-search. Only
     * when there is no drag session and the system names a global search activity does it start
     * that activity in a new task. Either way it returns to the workspace at the end.
     */
    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, boolean globalSearch) {
        if (initialQuery == null) {
            initialQuery = mSearchBuffer != null ? mSearchBuffer.toString() : null;
        }
        if (appSearchData == null) {
            appSearchData = new Bundle();
            appSearchData.putString("source", "launcher-search");
        }

        Rect sourceBounds = new Rect();
        // Without a drop target bar, the source bounds stay an empty Rect.
        if ((dropTargetBar != null)) sourceBounds = dropTargetBar.getNormalViewBounds();

        if (dragSession == null) {

            ComponentName globalSearchActivity = ((SearchManager) getSystemService(SEARCH_SERVICE)).
                    getGlobalSearchActivity();
            if (globalSearchActivity != null) {
                Intent intent = new Intent("android.search.action.GLOBAL_SEARCH");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.setComponent(globalSearchActivity);
                // Make sure that we have a Bundle to put source in
                Bundle gSearchAppSearchData;
                // The copy lets the source be added without changing the caller's bundle; a caller
                // bundle without a source gets the package name.
                if (appSearchData == null) {
                    gSearchAppSearchData = new Bundle();
                } else {
                    gSearchAppSearchData = new Bundle(appSearchData);
                }
                // Set source to package name of app that starts global search, if not set already.
                if (!gSearchAppSearchData.containsKey("source")) {
                    gSearchAppSearchData.putString("source", getPackageName());
                }
                intent.putExtra(SearchManager.APP_DATA, gSearchAppSearchData);
                if (!TextUtils.isEmpty(initialQuery)) {
                    intent.putExtra(SearchManager.QUERY, initialQuery);
                }
                if (selectInitialQuery) {
                    intent.putExtra(SearchManager.EXTRA_SELECT_QUERY, selectInitialQuery);
                }
                intent.setSourceBounds(sourceBounds);
                // A missing search activity is swallowed, and the workspace switch below still
                // runs.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    new StringBuilder("Global search activity not found: ").append(globalSearchActivity);
                }
            }
        }
        switchToWorkspace(-1, true, null);
    }

    /**
     * Leaves widget resize mode and returns false, so no options menu is shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu ( menu );

        workspace.exitWidgetResizeMode();

        if (dragSession != null) {
        }
        return false;
    }

    /**
     * Called when the user signals the desire to start a search.
     */
    @Override
    public boolean onSearchRequested() {
        // Passes a null query so the buffered text is used, and returns true to report the request
        // as handled.
        startSearch(null, false, null, true);
        return true;
    }

    /**
     * True when drops are generally allowed or a widget add is in progress; addFolder passes it to
     * addInScreen.
     */
    private boolean isAddingEnabled() {
        return allowDrop || addingWidget;
    }

    /**
     * Sets container, screen, cell and span back to -1 (no target) and the minimum span to 1 by 1,
     * and clears the drop position.
     */
    public final void resetAddInfo() {
        addInfo.container = -1L;
        addInfo.screenId = -1L;
        addInfo.cellY = addInfo.cellX = -1;
        addInfo.spanY = addInfo.spanX = -1;
        addInfo.minSpanY = addInfo.minSpanX = 1;
        addInfo.dropPos = null;
    }

    public final void addAppWidget(int appWidgetId, ItemInfo info, AppWidgetHostView hostView, LauncherAppWidgetProviderInfo appWidgetInfo) {
        completeAddAppWidget(appWidgetId, info, hostView, appWidgetInfo, 0);
    }

    /**
     * Does nothing when the provider is null. If the provider has a configure activity, it stores
     * the provider and id and starts that activity with request code 5, so the widget is added
     * once the activity returns. Otherwise it adds the widget at info's container and screen right
     * away, finishes the add after the given delay (0 from addAppWidget), and then posts the
     * spring-loaded open with 300.
     */
    private void completeAddAppWidget(int appWidgetId, ItemInfo info, AppWidgetHostView hostView,
                                      LauncherAppWidgetProviderInfo appWidgetInfo, int delay) {
        if (appWidgetInfo != null) {
            // Widgets with a configure activity are added once that activity returns.
            if (appWidgetInfo.configure != null) {
                widgetProviderInfo = appWidgetInfo;
                pendingWidgetId = appWidgetId;
                dragHandler.startConfigActivity(appWidgetInfo, appWidgetId, this,
                        appWidgetHost, 5);
            } else {
                Runnable runnable = new Runnable() {
                    @Override
                    public final void run() {
                        DesktopLauncher.this.postSpringLoadedOpen(true, 300);
                    }
                };

                addWidget(appWidgetId, info.container, info.screenId, hostView, appWidgetInfo);
                workspace.finishAddItem(true, runnable, delay);
            }
        }
    }

    /**
     * Titles the folder from autoName, or from the shared folder's default name when autoName is
     * empty, and writes it to the database before caching it by id. It then adds a 1x1 icon at the
     * given cell and measures it at once so the icon has a size before the next layout pass.
     */
    public final FolderIcon addFolder(CellLayout layout, long container, long screenId, final int cellX, final int cellY,
                                      String autoName) {
        FolderInfo2 folderInfo = new FolderInfo2();
        folderInfo.setSharedFolder(sharedFolder);

        if (TextUtils.isEmpty(autoName)) {
            folderInfo.title = sharedFolder.getAutoDefaultFolderName();
        } else {
            folderInfo.title = autoName;
        }
        folderInfo.setFlag(64, true);

        // Update the model
        HomeLoader.addItemToDatabase(this, folderInfo, container, screenId, cellX, cellY);
        folderCache.put(folderInfo.id, folderInfo);

        // Create the view
        FolderIcon newFolder = FolderIcon.fromInfo(this, layout, folderInfo);
        workspace.addInScreen(newFolder, container, screenId, cellX, cellY, 1, 1,
                isAddingEnabled());
        workspace.getParentCellLayoutForView(newFolder).getShortcutsAndWidgets().measureChild(newFolder);
        return newFolder;
    }

    /**
     * Returns 1 when there is no shared folder.
     */
    public final int nextFolderIndex() {
        return this.sharedFolder != null ? this.sharedFolder.getNewFolderIndex() : 1;
    }

    /**
     * Static, so every launcher instance shares it and it outlives any single activity;
     * removeFolderIcon drops an entry by folder id.
     */
    private static IterableLongSparseArray<FolderInfo2> folderCache = new IterableLongSparseArray<>();

    private static void removeFolderIcon(FolderInfo2 folderInfo) {
        folderCache.remove(folderInfo.id);
    }

    // Consumes the home key in both directions so it never reaches the default handling.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_HOME:
                    return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_HOME:
                    return true;
            }
        }

        // Every key other than home, and every other action, goes through normal dispatch.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Tries each layer in order and stops at the first that consumes the press: interceptor, inset
     * animation, drag session, active drag, drop animation, float windows, desktop tips, alert
     * stack, uninstall popup. If none consumes it, it leaves overview and resize modes, dismisses
     * the inset and closes any action sheet.
     */
    @Override
    public void onBackPressed() {
        if (backInterceptor != null && backInterceptor.interceptBackPress()) {
            return;
        }

        // While the inset animates, a press with active set only clears active. Otherwise the
        // inset is dismissed, the gesture trigger is reset, and the checks below continue.
        if (insetHandler.isAnimating()) {
            if (insetHandler.active) {
                insetHandler.active = false;
                return;
            }
            insetHandler.dismiss(true);
            getGestureGuideTrigger().triggered = false;
        }

        if (dragSession != null && dragSession.isSupported()) {
            return;
        }

        // A press during a drag refreshes the overlays and is consumed.
        if (dragController.isDragging()) {
            refreshOverlays();
            return;
        }

        if (dragController.isAnimatingDrop) {
            return;
        }

        // With a float window showing, the boost-plus window is replaced by its activity and any
        // other window is detached; either way the press is consumed.
        if (LauncherFloatWindowManager.getInstance().isShowing()) {
            if (BaseFloatManager.getInstance().isShowing(BoostPlusHelper.class)) {
                hideOverlays();
                startActivity(new Intent(this, BoostPlusActivity.class));
            } else {
                LauncherFloatWindowManager.getInstance().onDetach();
            }
            return;
        }

        DesktopTipsController badgeController = this.badgeController;
        boolean handled;
        // Tips shown less than 2000 ms ago let the press pass. Example: shownAtMillis 1000 and now
        // 2500 gives 1500, so handled is false and the alert stack is tried next.
        if (SystemClock.elapsedRealtime() - badgeController.shownAtMillis >= 2000L) {
            boolean tipDismissed;
            if (badgeController.tipsPresenter != null) {
                TipsPresenter tips = badgeController.tipsPresenter;
                if (tips.pendingTip != null) {
                    tips.dismissTip(tips.pendingTip);
                    tips.pendingTip = null;
                }
                if (tips.activeTip != null) {
                    // Pending and active tips are both dismissed, but the press counts as handled
                    // here only if the active tip was actually showing.
                    tipDismissed = tips.activeTip.isShowing();
                    tips.dismissTip(tips.activeTip);
                    tips.activeTip = null;
                } else {
                    tipDismissed = false;
                }
            } else {
                tipDismissed = false;
            }
            // Each hide call is tried in turn, and the first one that returns true ends the chain.
            // If none does, an existing desktop tip is hidden and logged, and only that counts as
            // handled.
            if (!tipDismissed && !badgeController.hideAllOnBack(true)
                    && !badgeController.hidePopupOnBack(true) && !badgeController.hideBannerOnBack(true)) {
                if (badgeController.desktopTip == null) {
                    handled = false;
                } else {
                    badgeController.desktopTipShown = false;
                    UsageTracker.logEvent("DesktopTips_Content");
                    badgeController.desktopTip.hide(true);
                    handled = true;
                }
            } else {
                handled = true;
            }
        } else {
            handled = false;
        }

        if (handled || alertHelper.handleBack()) return;

        // The popup is treated as open only while it is still a child of the root view.
        if (uninstallPopup != null && rootView.indexOfChild(uninstallPopup) != -1) {
            uninstallPopup.onBackClick();
            uninstallPopup = null;
            return;
        }

        new StringBuilder("onBackPressed c == ").append(workspace.getPageState());

        if (workspace.isInOverviewMode()) {
            workspace.exitOverviewMode(true);
        }

        workspace.exitWidgetResizeMode();

        insetHandler.dismiss(true);

        if (findActionSheet() != null) {
            dismissActionSheet();
        }
    }

    /**
     * blockTouchIfWorkspace blocks drag-layer touch and returns true only in the WORKSPACE state;
     * unblockTouch clears the block in any state.
     */
    final class WorkspaceTouchBlocker implements TouchBlocker {

        @Override
        public final boolean isWorkspaceState() {
            return DesktopLauncher.this.state == LauncherState.WORKSPACE;
        }

        @Override
        public final boolean blockTouchIfWorkspace() {
            if (DesktopLauncher.this.state == LauncherState.WORKSPACE) {
                DesktopLauncher.this.dragLayer.setBlockTouch(true);
                return true;
            }
            return false;
        }

        @Override
        public final void unblockTouch() {
            DesktopLauncher.this.dragLayer.setBlockTouch(false);
        }
    }

    WidgetAdapter dragSource;

    private LayoutInflater inflater;
    View contentView;
    private ThemeChangeReceiver receiverHolder;

    /**
     * Restarts widget updates on a data change, but only when a host exists.
     */
    @Override
    public final void onDataChanged() {
        if (this.appWidgetHost != null) {
            this.appWidgetHost.startListening();
        }
    }

    /**
     * Inflated into the drag layer on the first call and reused afterwards. Because attachToRoot
     * is true, inflate returns the drag layer, so the view is looked up by id.
     */
    public final void inflateHideAppsView() {
        if (hideAppsView == null) {
            hideAppsView = (HideAppsFeatureView) inflater.inflate(
                    com.melnovio.theme.personalized.home.R.layout.hide_apps_feature_view, dragLayer, true)
                    .findViewById(com.melnovio.theme.personalized.home.R.id.hide_apps_feature_view);
            hideAppsView.setDragController(dragController);
        }
    }

    /**
     * Inflated lazily into the drag layer the same way as the hide-apps view and kept for later
     * calls.
     */
    public final MenuPanel getMenuPanel() {
        if (menuPanel == null) {
            menuPanel = (MenuPanel) inflater.inflate(
                    com.melnovio.theme.personalized.home.R.layout.menu_panel, dragLayer, true)
                    .findViewById(com.melnovio.theme.personalized.home.R.id.menu_panel);
        }
        return menuPanel;
    }

    /**
     * Returning false leaves every touch to the view's own handling.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
