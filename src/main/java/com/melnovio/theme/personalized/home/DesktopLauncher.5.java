/*
 * Handles the home screen's long presses, shake gestures and switches between the workspace and
 * its overlay pages: all apps, widgets, search, the menu layout, the screen manager and moment.
 * The `state` field records the launcher's mode, while `alertHelper` (a PageNavigator) tracks
 * which overlay page is current, and every is...Showing query reads that page's type. Opening an
 * overlay goes through `alertHelper.startView`, usually together with an animator built on
 * `animationController`. Returning home goes through switchToWorkspace, which sets `state` back to
 * WORKSPACE only once its animation callback runs. A long press can start a drag through Workspace
 * and DragController, with an action sheet attached for app and folder icons.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.text.SpannableStringBuilder;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import com.melnovio.theme.personalized.home.actionsheet.ActionSheetContainer;
import com.melnovio.theme.personalized.home.boost.animation.AnimatedBubbleTextView;
import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.desktop.CellLayout;
import com.melnovio.theme.personalized.home.desktop.CleanCenterView;
import com.melnovio.theme.personalized.home.desktop.DragLayer;
import com.melnovio.theme.personalized.home.desktop.Hotseat;
import com.melnovio.theme.personalized.home.desktop.LauncherRootView;
import com.melnovio.theme.personalized.home.desktop.MenuLayout;
import com.melnovio.theme.personalized.home.desktop.MenuPanel;
import com.melnovio.theme.personalized.home.desktop.ScreenManagerHint;
import com.melnovio.theme.personalized.home.desktop.ScreenManagerLayer;
import com.melnovio.theme.personalized.home.desktop.Workspace;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsContainerView;
import com.melnovio.theme.personalized.home.desktop.folder.FolderIcon;
import com.melnovio.theme.personalized.home.desktop.hideapps.HideAppsFeatureView;
import com.melnovio.theme.personalized.home.desktop.search.SearchBar;
import com.melnovio.theme.personalized.home.desktop.search.SearchLayoutContainer;
import com.melnovio.theme.personalized.home.desktop.smalltip.GestureGuideTriggerView;
import com.melnovio.theme.personalized.home.desktop.wallpaper.WallpaperLayout;
import com.melnovio.theme.personalized.home.desktop.widget.AllWidgetsContainerView;
import com.melnovio.theme.personalized.home.desktop.widget.LauncherAppWidgetProviderInfo;
import com.melnovio.theme.personalized.home.dialog.ChargingScreenGuideView;
import com.melnovio.theme.personalized.home.moment.chimes.MomentLayout;
import com.melnovio.theme.personalized.home.moment.chimes.WindChimesContainer;
import com.melnovio.theme.personalized.home.moment.chimes.WindChimesView;
import com.melnovio.theme.personalized.home.view.AdvancedPageIndicator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Default launcher application.
 */
public class DesktopLauncher extends BaseLauncherActivity
        implements View.OnClickListener,
        View.OnLongClickListener,
        View.OnTouchListener,
        Workspace.WorkspaceListener,
        EventCallback,
        LauncherLifecycleListener,
        ConfigChangeNotifier.ConfigChangeListener,
        PageEventNotifier.PageEventListener,
        PagedWorkspace.WorkspacePageListener,
        SearchCoordinator.SearchCoordinatorListener,
        DragController.DragControllerListener,
        ComponentUid.ModelCallbacks,
        ComponentUid.ItemBindListener,
        AppStateListener,
        ThemeAwareView {

    /**
     * Mode stored in the `state` field. Touch blocking and long-press editing only act in
     * WORKSPACE, or WORKSPACE and WORKSPACE_OVERVIEW. switchState only accepts ALL_APPS and
     * WIDGETS as targets.
     */
    public enum LauncherState {
        // Workspace states
        NONE, WORKSPACE, WORKSPACE_OVERVIEW,

        // Drawer states
        ALL_APPS, ALL_APPS_SPRING_LOADED, WIDGETS, WIDGETS_SPRING_LOADED,

        // Folder state
        SHARED_FOLDER,

        // Feature states
        HIDE_APPS, MENU_LAYOUT, MENU_PANEL, NEWS, CUSTOM_CONTENT, SEARCH, SETTINGS_FEATURE, MOMENT
    }

    public interface StateListener {

        void onOpen();

        void onPageChanged(int page);

        void onClose();

        void onCancel();

    }

    /**
     * Links SetAsDefaultManager status events to one launcher. applyDefaultHome asks
     * SetAsHomeSource for a result: 0 stops the manager, and any other value is left on the
     * launcher in setAsDefaultResult. onComplete can then add a home shortcut.
     */
    public static final class DefaultHomeCallback implements SetAsDefaultManager.StatusListener {

        /**
         * Package-private reference, read by getLauncher and by both callbacks. Nothing in this
         * class clears it, so it holds the launcher for as long as the callback lives.
         */
        DesktopLauncher launcher;

        /**
         * Fixed at construction. It is the only switch for the shortcut step in onComplete.
         */
        @Deprecated
        private final boolean shouldAddShortcut;

        public DefaultHomeCallback(DesktopLauncher launcher, boolean shouldAddShortcut) {
            this.launcher = launcher;
            this.shouldAddShortcut = shouldAddShortcut;
        }

        @Override
        public final DesktopLauncher getLauncher() {
            return launcher;
        }

        @Override
        public final void applyDefaultHome(boolean isActive) {
            // The local copy shadows the field, so the rest of the method works on one launcher
            // reference.
            DesktopLauncher launcher = this.launcher;
            int result = SetAsHomeSource.performSetDefault(launcher, 16, isActive);
            // A zero result stops the whole set-as-default flow. Any other result is kept for the
            // launcher to act on later, and the manager keeps running.
            if (result == 0) {
                SetAsDefaultManager.getInstance().stop();
            } else {
                launcher.setAsDefaultResult = result;
            }
        }

        @Override
        public final void onComplete() {
            // prepareDefaultHomeShortcut runs on every completion while the flag is set.
            // addDefaultHomeShortcut is handed to runOnce under the PREF_KEY_SHORTCUT_ADDED key,
            // so repeated completions share that one stored key.
            if (shouldAddShortcut) {
                launcher.prepareDefaultHomeShortcut();
                PrefsManager.getInstance(AppContext.context).runOnce(new Runnable() {
                    @Override
                    public final void run() {
                        launcher.addDefaultHomeShortcut();
                    }
                }, "PREF_KEY_SHORTCUT_ADDED");
            }
        }
    }

    public interface TouchBlocker {

        boolean isWorkspaceState();

        boolean blockTouchIfWorkspace();

        void unblockTouch();

    }

    /**
     * Inner class, so it reads the enclosing launcher's `state` and `dragLayer` directly. It has
     * no state of its own.
     */
    final class WorkspaceTouchBlocker implements TouchBlocker {

        @Override
        public final boolean isWorkspaceState() {
            return state == LauncherState.WORKSPACE;
        }

        @Override
        public final boolean blockTouchIfWorkspace() {
            // Touch is blocked only in the plain WORKSPACE state. The true result tells the caller
            // that a later unblockTouch is owed; unblockTouch clears the block whatever the state
            // is.
            if (state == LauncherState.WORKSPACE) {
                dragLayer.setBlockTouch(true);
                return true;
            }
            return false;
        }

        @Override
        public final void unblockTouch() {
            dragLayer.setBlockTouch(false);
        }

    }

    public interface PageIndexListener {

        void onIndexChanged(int index);

    }

    public SearchCoordinator searchCoordinator;
    /**
     * Page navigator whose current page answers every is...Showing query in this class. It also
     * opens each overlay through startView(page, animation, params).
     */
    public PageNavigator alertHelper = new PageNavigator();
    public LauncherTransitionController animationController;
    public QsbProvider dragSession;
    private PagedDrawerHost contentLayer;
    public WallpaperLayout wallpaperLayout;
    public Workspace workspace;
    public SpringLoadedPage contentHelper;
    public PagedDrawer drawerBooster;
    public AllAppsContainerView allAppsView;
    public Hotseat hotseat;
    public AdvancedPageIndicator pageIndicator;
    private MomentLayout momentLayout;
    private MenuLayout menuLayout;
    private SearchLayoutContainer searchContainer;
    WidgetHost dragHandler;
    public ScreenManagerPage screenManagerPage;
    public ComponentUid model;
    MenuPanel menuPanel;
    public DragController dragController;
    private GestureGuideTriggerView gestureGuide;
    private ChargingScreenGuideView chargingGuideView;
    private ImageTarget3.Callback imageTargetCallback;
    public TransitionEffect transitionEffect;
    private ScreenManagerHint screenManagerHint;
    public WindChimesContainer windChimes;
    public IconBadgeListener appWidgetHost;
    /**
     * Set by onLongClick to the workspace index of the page being reordered in the screen manager.
     */
    public int currentPage;
    public boolean isPending;
    boolean isWaiting;

    private LayoutInflater inflater;
    public DragLayer dragLayer;
    LauncherRootView rootView;
    /**
     * Starts as WORKSPACE. switchToWorkspace and switchState move it, and the touch blocker and
     * long-press checks read it.
     */
    public LauncherState state = LauncherState.WORKSPACE;
    /**
     * The default blocker only blocks touch in the WORKSPACE state.
     */
    TouchBlocker touchBlocker = new WorkspaceTouchBlocker();
    private boolean needsRefresh = false;
    public boolean shakeSupported = true;
    public int pendingPageIndex = -1;
    public ItemInfo addInfo = new ItemInfo();
    private int pendingWidgetId = -1;
    private int[] cellXY = new int[2];
    public SpannableStringBuilder mSearchBuffer = null;
    public boolean allowDrop = true;
    /**
     * switchToWorkspace sets this to true and switchState sets it to false, so it tells whether
     * the last of those two calls went back to the workspace.
     */
    boolean firstLaunch = true;
    /**
     * Keyed by view identity, since HashMap uses the View's equals and hashCode.
     */
    HashMap<View, AppWidgetProviderInfo> widgetInfoMap = new HashMap<>();
    public LauncherAppWidgetProviderInfo widgetProviderInfo;
    public CleanCenterView ccView;

    /**
     * The checks run in a fixed order. Search-bar and wind-chime presses are handled first, even
     * when locked or outside the workspace. After that the device must be unlocked, adding must be
     * off, and the state must be WORKSPACE or WORKSPACE_OVERVIEW. A press on the Workspace itself
     * opens the menu. A tagged item starts a drag, and an untagged view either reorders a page or
     * opens the menu.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v instanceof SearchBar) {
            // The runnable runs when the user confirms the guide. It saves the hidden-search-bar
            // preference before hiding the bar, so the choice outlives this view.
            GuideManager.getInstance().show(this,
                    GuideManager.GuideType.REMOVE_SEARCH_BAR_TIP,
                    new Runnable() {
                        @Override
                        public final void run() {
                            SearchPrefs.setShowSearchBar(false);
                            hideSearchBar();
                        }
                    });
            return true;
        } else {
            if (v instanceof WindChimesView) {
                GuideManager.getInstance().show(this,
                        GuideManager.GuideType.REMOVE_MOMENT_TIP,
                        new Runnable() {
                            @Override
                            public final void run() {
                                // Logged before the moment pref is turned off, so "type" records
                                // whether the moment was ever opened.
                                Analytics.logEvent("Desktop_WindChime_Remove_Alert_OK_Clicked",
                                        new String[]{
                                                "type", PrefsManager.getInstance(AppContext.context).getBoolean(
                                                "moment_opened", false)
                                                ? "Opened" : "Never Opened"
                                        });
                                // Teardown order: the preference and flag go off first, then the
                                // container is detached from dragLayer, emptied and unlinked from
                                // momentLayout. ensureWindChimes is called last, once moment is
                                // already disabled.
                                HomePrefs.setMomentEnabled(false);
                                setWindChimesEnabled(false);
                                dragLayer.removeView(windChimes);
                                windChimes.removeAllViews();
                                momentLayout.setWindChimeView(null);
                                ensureWindChimes();
                            }
                        });
                return true;
            }
        }

        // In the three early exits, returning false leaves the press unconsumed, so Android can
        // treat it as an ordinary press.
        if (!isUnlocked()) {
            return false;
        }

        if (isAddingEnabled()) {
            return false;
        }

        // Only the two workspace states allow editing. With all apps, widgets, search or any
        // feature state open, the press is ignored.
        if (state != LauncherState.WORKSPACE && state != LauncherState.WORKSPACE_OVERVIEW) {
            return false;
        }

        // Long-pressing the workspace itself opens the menu layout.
        if (v instanceof Workspace) {
            // If the menu can't be shown, the press is not consumed. If it can be shown but the
            // workspace is mid-switch or the screen manager is up, the press is consumed and
            // nothing happens.
            if (canShowMenu()) {
                if (!workspace.isSwitchingState() && !isWorkspaceScreenShowing()) {
                    Analytics.logEvent("Menu_New_PageViewed", new String[]{
                            "from", "Long Press",
                            "networktype", NetworkUtils.isConnectedToNetworkType(-1) ? "yes" : "no"
                    });
                    showMenuLayout();
                    // FLAG_IGNORE_VIEW_SETTING makes the vibration happen even if the workspace
                    // view has haptic feedback turned off.
                    workspace.performHapticFeedback(
                            HapticFeedbackConstants.LONG_PRESS,
                            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                }
                return true;
            }
            return false;
        }

        ItemInfo tag;
        CellLayout.DragInfo dragInfo;
        View dragOrBubble;

        // Only views tagged with an ItemInfo become drag candidates. In this method, dragInfo is
        // non-null exactly when dragOrBubble is, which the drag branch below depends on.
        if (v.getTag() instanceof ItemInfo) {
            tag = (ItemInfo) v.getTag();
            dragInfo = new CellLayout.DragInfo(v, tag);
            dragOrBubble = dragInfo.cell;
            resetAddInfo();
        } else {
            tag = null;
            dragInfo = null;
            dragOrBubble = null;
        }

        // When the drag controller's c is set, no drag, reorder or menu starts, yet the press is
        // still consumed by the final return true.
        if (!dragController.c) {
            if (dragOrBubble == null) {
                // long click on empty space: reorder in the screen manager or show the menu
                workspace.performHapticFeedback(
                        HapticFeedbackConstants.LONG_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                // In the screen manager, long-pressing a page starts reordering at its index.
                // indexOfChild returns -1 if v is not a direct child of the workspace.
                if (isWorkspaceScreenShowing()) {
                    currentPage = workspace.indexOfChild(v);
                    workspace.startReordering(v);
                } else {
                    Analytics.logEvent("Menu_New_PageViewed", new String[]{
                            "from", "Long Press",
                            "networktype", NetworkUtils.isConnectedToNetworkType(-1) ? "yes" : "no"
                    });
                    showMenuLayout();
                }
            } else {
                // Start drag
                DragOptions dragOptions = new DragOptions();
                // A featureType 0 item whose animated bubble is still animating is consumed
                // without starting a drag.
                if (tag instanceof FeatureInfo
                        && ((FeatureInfo) tag).featureType == 0) {
                    if (v instanceof AnimatedBubbleTextView
                            && ((AnimatedBubbleTextView) v).isAnimating()) {
                        return true;
                    }
                }
                // Only app icons and folder icons get an action sheet. A NameNotFoundException is
                // logged, and the drag then goes ahead with no delete drop target.
                if (dragOrBubble instanceof BubbleTextView || dragOrBubble instanceof FolderIcon) {
                    // Only for App icon and Folder icon
                    ActionSheetContainer dragAction = null;
                    try {
                        dragAction = ActionSheetContainer.create(dragOrBubble);
                    } catch (PackageManager.NameNotFoundException e) {
                        ErrorLogger.log(e);
                    }
                    if (dragAction != null) {
                        dragOptions.deleteDropTarget = new ActionSheetContainer.DeleteDropTarget(dragAction);
                    }
                }
                // Drag setup order: record dragInfo on the workspace, hide the original cell, let
                // its parent CellLayout prepare it, then begin the shared drag from a zero Point.
                // A container id of -101 is logged as a hotseat move.
                Workspace currentWorkspace = workspace;
                View child = dragInfo.cell;
                currentWorkspace.dragInfo = dragInfo;
                child.setVisibility(View.INVISIBLE);
                Workspace.getParentCellLayoutForView(child).prepareChildForDrag(child);
                if (dragInfo.container == -101L) {
                    Analytics.logEvent("Desktop_Hotseat_Move");
                }
                currentWorkspace.beginDragShared(child, new Point(), currentWorkspace, dragOptions);
            }
        }

        return true;
    }

    /**
     * Walks dragLayer's children from last to first, so the last-added, topmost showing sheet
     * wins. Returns null when no child is a showing ActionSheetContainer.
     */
    public final ActionSheetContainer findActionSheet() {
        // Finds the topmost action sheet that is showing.
        ActionSheetContainer dragAction = null;
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof ActionSheetContainer && ((ActionSheetContainer) child).isShowing) {
                dragAction = (ActionSheetContainer) child;
                break;
            }
        }
        return dragAction;
    }

    /**
     * Acts only when the activity is alive, the screen manager page is current, a drop layout
     * exists and that layout says it can rearrange. Otherwise a shake does nothing.
     */
    @Override
    public final void onShake() {
        if (isDestroyed()) {
            return;
        }

        CellLayout currentDropLayout = workspace.getCurrentDropLayout();
        if (currentDropLayout != null && isWorkspaceScreenShowing()
                && currentDropLayout.canRearrange(workspace.isLayoutRtl())) {
            boolean reversed = workspace.isLayoutRtl();
            currentDropLayout.setUseTempCoords(false);
            int countY = currentDropLayout.getCountY();
            int countX = currentDropLayout.getCountX();
            LinkedList<Integer> newLayout = new LinkedList<>();
            // Cells are collected row by row. RTL reverses both axes, so a 4x5 grid starts at
            // (3,4) and then (2,4), while LTR starts at (0,0) and then (1,0).
            if (reversed) {
                for (int y = countY - 1; y >= 0; y--) {
                    for (int x = countX - 1; x >= 0; x--) {
                        currentDropLayout.collectCellAt(newLayout, x, y);
                    }
                }
            } else {
                for (int y = 0; y < countY; y++) {
                    for (int x = 0; x < countX; x++) {
                        currentDropLayout.collectCellAt(newLayout, x, y);
                    }
                }
            }

            // The current page is mapped to a screen id and back to a page index, and the event
            // logs that index plus one. For example, page 2 is logged as "Screen_3".
            int idx = workspace.getPageIndexForScreenId(workspace.getScreenIdForPageIndex(
                    workspace.getCurrentPage()));
            Analytics.logEvent("Menu_ScreenManager_Shaked", new String[]{
                    "type", "Screen_" + (idx + 1)
            });
        }
    }

    /**
     * Compares by identity with the hotseat's own layout and returns false if either side is null.
     */
    public final boolean isHotseatLayout(View layout) {
        return hotseat != null && layout != null
                && (layout instanceof CellLayout) && layout == hotseat.getLayout();
    }

    /**
     * Returns the CellLayout of the specified container at the specified screen.
     */
    public final CellLayout getLayoutById(long container, long screenId) {
        if (container == -101L) {
            return hotseat == null ? null : hotseat.getLayout();
        } else if (isDestroyed()) {
            return null;
        } else {
            return workspace.getScreenWithId(screenId);
        }
    }

    /**
     * Like the other is...Showing checks, this tests the type of the navigator's current page. A
     * null page gives false.
     */
    public final boolean isAllAppsShowing() {
        LauncherStateHandler page = alertHelper.getCurrentPage();
        return page != null && page instanceof AllAppsContainerView;
    }

    public final boolean isAllWidgetsShowing() {
        LauncherStateHandler page = alertHelper.getCurrentPage();
        return page != null && page instanceof AllWidgetsContainerView;
    }

    private boolean isHideAppsShowing() {
        LauncherStateHandler page = alertHelper.getCurrentPage();
        return page != null && page instanceof HideAppsFeatureView;
    }

    private boolean isSearchShowing() {
        LauncherStateHandler page = alertHelper.getCurrentPage();
        return page != null && page instanceof SearchLayoutContainer;
    }

    /**
     * Refuses while the menu layout is already the current page, which stops a second menu from
     * stacking on the first.
     */
    private boolean canShowMenu() {
        return !isMenuLayoutShowing() && canShowDialog();
    }

    public final boolean isMenuLayoutShowing() {
        LauncherStateHandler page = alertHelper.getCurrentPage();
        return page != null && page instanceof MenuLayout;
    }

    public final boolean isMomentShowing() {
        LauncherStateHandler page = alertHelper.getCurrentPage();
        return page != null && page instanceof MomentLayout;
    }

    public final boolean isMenuPanelShowing() {
        LauncherStateHandler page = alertHelper.getCurrentPage();
        return page != null && page instanceof MenuPanel;
    }

    public final boolean isAllAppsSpringLoadedShowing() {
        LauncherStateHandler page = alertHelper.getCurrentPage();
        return page != null && page instanceof AppDrawerSpringLoadedState;
    }

    public final boolean isSecondaryShowing() {
        LauncherStateHandler page = alertHelper.getCurrentPage();
        return page != null && page instanceof AllWidgetsSpringLoadedState;
    }

    public final boolean isWorkspaceScreenShowing() {
        LauncherStateHandler page = alertHelper.getCurrentPage();
        return page != null && page instanceof ScreenManagerPage;
    }

    /**
     * The superclass always sees the trim first. SQLite's spare memory is released only for levels
     * of 20 or more.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        if (level >= 20) {
            SQLiteDatabase.releaseMemory();
        }
    }

    /**
     * Returns to the workspace state.
     */
    public final void switchToWorkspace(final int durationMillis, final boolean animated,
                                        final Runnable onCompleteRunnable) {
        if (isDestroyed()) {
            return;
        }

        setContentVisibility(View.VISIBLE);

        boolean toWorkspace =
                state != LauncherState.WORKSPACE
                        || workspace.getState() != Workspace.WorkspaceState.NORMAL;

        if (isWorkspaceScreenShowing()) {
            StatusBarUtils.clearFullScreen(this);

            // When leaving the screen manager, the chosen workspace effect is compared with the
            // `transitionEffect` field and logged only if it differs.
            TransitionEffect effect = workspace.getTransitionEffect();
            if (transitionEffect != null && !transitionEffect.equals(effect)) {
                Analytics.logEvent("Menu_Effects_Selected",
                        new String[]{"type", effect.toString()});
            }
        }

        if (state == LauncherState.WIDGETS) {
            StatusBarUtils.clearFullScreen(this);
        }

        // Undoes screen-manager decoration. The page indicator marker comes back, and each page's
        // ScreenManagerLayer is deactivated, loses its home and delete buttons, and stops taking
        // clicks. Pages without a layer are skipped.
        if (toWorkspace) {
            // Hide ScreenManagerHint
            getScreenManagerHint().hide();

            // screen manager mode ScreenManagerLayer active restore
            pageIndicator.setMarkerVisibility(IndicatorStyle.IndicatorShape.RECT, true);
            Workspace currentWorkspace = workspace;
            int childCount = currentWorkspace.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                CellLayout cell = (CellLayout) currentWorkspace.getChildAt(i);
                ScreenManagerLayer layer = cell.getScreenManagerLayer();
                if (layer == null) {
                    continue;
                }

                layer.active = false;
                layer.homeButton.setVisibility(View.GONE);
                layer.deleteButton.setVisibility(View.GONE);
                layer.setClickable(false);
                layer.setLongClickable(false);
            }

            // Runs after the state animation. It checks again for destroy, because the activity
            // can end while the animation plays. With animation and a page still current, the
            // state is left for that page to settle.
            Runnable onComplete = new Runnable() {
                @Override
                public final void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    if (alertHelper.getCurrentPage() == null || !animated) {
                        setState(LauncherState.WORKSPACE);
                    }
                    if (ccView != null) {
                        ccView.setVisibility(View.VISIBLE);
                    }
                    if (workspace != null) {
                        workspace.onWorkspaceShown();
                    }

                    if (onCompleteRunnable != null) {
                        onCompleteRunnable.run();
                    }
                }
            };

            animationController.animateStateChange(
                    workspace.getState(),
                    Workspace.WorkspaceState.NORMAL,
                    durationMillis, // duration
                    animated,
                    onComplete);

            // Unregisters the search sensor listener and nulls the manager. That makes later calls
            // skip this step instead of unregistering twice.
            SearchCoordinator coordinator = searchCoordinator;
            if (coordinator.sensorManager != null) {
                coordinator.sensorManager.unregisterListener(coordinator, coordinator.sensor);
                coordinator.sensorManager = null;
            }
        } else {
            if (alertHelper.getCurrentPage() == null) {
                setState(LauncherState.WORKSPACE);
            }
        }

        // Set on both branches, so even a call that needed no transition marks the workspace as
        // returned to.
        firstLaunch = true;

        updateAutoAdvance();

        if (toWorkspace) {
            getWindow().getDecorView()
                    .sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        }
    }

    /**
     * Opens the screen manager page with the caller's animation code and no params.
     */
    public final void showWorkspaceScreen(int animation) {
        alertHelper.startView(screenManagerPage, animation, null);
    }

    /**
     * "no.animation" is put in only when not animated, so receivers see the key missing rather
     * than false. The map is sized for two entries but may hold three.
     */
    public final void showAllApps(boolean animated, boolean updatePredictedApps, int[] mPivot) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("update.predicted.apps", updatePredictedApps);
        params.put("launch.mPivot", mPivot);
        if (!animated) {
            params.put("no.animation", true);
        }

        AllAppsContainerView.noop();
        HomemadeTopic.isInAppDrawerGuide();
        AutopilotEventLogger.logTopicEvent("topic-1536724241717-669", "appdrawer_open");

        alertHelper.startView(allAppsView, 1, params);

        // The gesture guide is hidden only if it exists and has been shown, so that it does not
        // sit over the drawer.
        if (gestureGuide != null && gestureGuide.guideShown) {
            gestureGuide.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The search page is started with its params first. Then the running transition is cancelled
     * and replaced by an animator that moves the workspace to NORMAL_HIDDEN, with the duration
     * read from resources. Scrolling stays off and search mode stays on until something later
     * resets them.
     */
    private void showSearchLayout(final String originalText, final boolean searchImmediately,
                                  final boolean fromTop) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("searching.string", originalText);
        params.put("search.immediately.after.anim", searchImmediately);
        params.put("from.top", fromTop);
        alertHelper.startView(searchContainer, 1, params);

        LauncherTransitionController c = animationController;
        final Workspace.WorkspaceState fromState = workspace.getState();
        // The old animator is cancelled before the field is overwritten, so two transitions never
        // drive the workspace at once.
        c.cancelAnimation();
        c.runningAnimator = ViewAnimations.newAnimatorSet();
        Animator workspaceAnim = c.launcher.createWorkspaceStateAnimator(
                Workspace.WorkspaceState.NORMAL_HIDDEN, -1, true, null);
        c.runningAnimator.play(workspaceAnim);
        int duration = c.launcher.getResources().getInteger(R.integer.a1);
        c.applyDropTargetState(c.runningAnimator, fromState, Workspace.WorkspaceState.NORMAL_HIDDEN,
                duration, null);
        c.runningAnimator.addListener(new LauncherTransitionController.SearchShownListener(c));
        c.runningAnimator.start();
        workspace.setEnableScroll(false);
        workspace.setSearchMode(true);
    }

    /**
     * The menu layout is inflated into dragLayer on first use and cached in `menuLayout`, so later
     * calls reuse the same view. The wind chimes are hidden while the menu is open.
     */
    private void showMenuLayout() {
        PageNavigator c = alertHelper;
        if (menuLayout == null) {
            menuLayout = (MenuLayout) inflater.inflate(R.layout.nc, dragLayer, true)
                    .findViewById(R.id.b2t);
        }
        c.startView(menuLayout, 0, null);
        // Hide moment view
        WindChimesContainer momentView = ensureWindChimes();
        if (momentView != null) {
            momentView.setVisibility(View.GONE);
        }

        refreshWorkspaceState();
    }

    /**
     * Only ALL_APPS and WIDGETS are accepted; anything else throws IllegalArgumentException.
     * Content is hidden before either zoom animator is built, and the method always returns true.
     */
    public final boolean switchState(LauncherState toState, boolean animated, int[] mPivot) {
        if (toState != LauncherState.ALL_APPS && toState != LauncherState.WIDGETS) {
            throw new IllegalArgumentException("toState must be State.ALL_APPS or State.WIDGETS");
        }

        setContentVisibility(View.INVISIBLE);
        // ALL_APPS zooms the workspace to NORMAL_HIDDEN, passing the search bar and the pivot, and
        // sets the state at once. WIDGETS keeps the workspace NORMAL, passes no search bar or
        // pivot, and does not call setState here.
        if (toState == LauncherState.ALL_APPS) {
            LauncherTransitionController c = animationController;
            Workspace.WorkspaceState fromWorkspaceState = workspace.getState();
            c.cancelAnimation();
            AllAppsContainerView toView = c.launcher.allAppsView;
            LauncherTransitionController.AllAppsShownCallback onCompleteRunnable =
                    new LauncherTransitionController.AllAppsShownCallback(c);
            c.runningAnimator = c.buildZoomAnimator(
                    fromWorkspaceState, Workspace.WorkspaceState.NORMAL_HIDDEN,
                    toView, toView.getContentView(),
                    toView.getSearchBarView(),
                    animated,
                    onCompleteRunnable,
                    mPivot);
            c.launcher.setState(LauncherState.ALL_APPS);
        } else {
            LauncherTransitionController c = animationController;
            Workspace.WorkspaceState fromWorkspaceState = workspace.getState();
            c.cancelAnimation();
            AllWidgetsContainerView toView = c.launcher.ensureAllWidgetsView();
            LauncherTransitionController.WidgetsShownCallback onCompleteRunnable =
                    new LauncherTransitionController.WidgetsShownCallback(c);
            c.runningAnimator =
                    c.buildZoomAnimator(fromWorkspaceState, Workspace.WorkspaceState.NORMAL,
                            toView, toView.getContentView(), null /* search */,
                            animated,
                            onCompleteRunnable,
                            null);
        }

        // Cleared here and set again by switchToWorkspace. The accessibility event below is sent
        // on every call, because a drawer always opens.
        firstLaunch = false;

        updateAutoAdvance();

        getWindow().getDecorView().sendAccessibilityEvent(
                AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);

        return true;
    }

    /**
     * Opens the moment layout with animation code 1 and no params, the same code used for all apps
     * and search.
     */
    public final void showMoment() {
        alertHelper.startView(momentLayout, 1, null);
    }
}
