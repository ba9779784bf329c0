/*
 * Rebuilds a launcher home screen from loader callbacks and animates its workspace between display
 * states. startBinding clears screens, the hotseat and the per-bind collections. bindScreens,
 * bindAll and bindItems then add screens, shortcut views and folder icons. Each bind entry point
 * goes through postOrQueue, which stores a retry of the same call in mPendingRunnables while
 * `paused` is true and lets it run at once otherwise. createStateTransition works out target
 * alpha, scale and translation for every workspace page, the hotseat and the page indicator,
 * either animates them or applies them at once, and then records the new workspace state.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.appwidget.AppWidgetProviderInfo;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.DecelerateInterpolator;
import com.melnovio.theme.personalized.home.desktop.CellLayout;
import com.melnovio.theme.personalized.home.desktop.CleanCenterView;
import com.melnovio.theme.personalized.home.desktop.DragLayer;
import com.melnovio.theme.personalized.home.desktop.Hotseat;
import com.melnovio.theme.personalized.home.desktop.LauncherRootView;
import com.melnovio.theme.personalized.home.desktop.MenuPanel;
import com.melnovio.theme.personalized.home.desktop.Workspace;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsContainerView;
import com.melnovio.theme.personalized.home.desktop.folder.FolderIcon;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;
import com.melnovio.theme.personalized.home.desktop.hideapps.HideAppsFeatureView;
import com.melnovio.theme.personalized.home.desktop.smalltip.GestureGuideTriggerView;
import com.melnovio.theme.personalized.home.desktop.wallpaper.WallpaperLayout;
import com.melnovio.theme.personalized.home.view.AdvancedPageIndicator;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ActiveSession extends BaseLauncherActivity implements
        View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
        Workspace.Callbacks, EventCallback, LauncherLifecycleListener,
        PageEventNotifier.PageEventListener, ScreenEventNotifier.WorkspacePageListener,
        PagedView.PageSwitchListener, DragNotifier.DragControllerListener, DragController.Listener,
        HomeLoader.ModelCallbacks, HomeLoader.ItemBindListener, AppStateListener, ThemeAwareView {
    /**
     * Delay in milliseconds before bindItems snaps the workspace to the page of the last animated
     * item.
     */
    private static int PRESS_DELAY_MS = 500;
    /**
     * Multiplied by 1000 to get the millisecond threshold in bindItems; with 5 it is 5000 ms since
     * the last drag started.
     */
    private static int sMaxCount = 5;
    /**
     * Delay in milliseconds before the bounce animations from bindItems start, counted after the
     * page snap when one is needed.
     */
    static int animDuration = 500;
    /**
     * Static, so it is shared by every instance; bindFolders replaces it with a copy of the
     * folders it is given.
     */
    private static IterableLongSparseArray<FolderInfo2> folderCache = new IterableLongSparseArray<>();
    public DragController dragController;
    public OverviewHelper animationController;
    public CleanCenterView cleanCenterView;
    MenuPanel menuPanel;
    public Workspace workspace;
    private GestureGuideTriggerView gestureGuide;
    View contentView;
    public HideAppsFeatureView hideAppsView;
    public boolean resumePending;
    public WallpaperLayout wallpaperLayout;
    public WidgetHost dragHandler;
    public AllAppsContainerView allAppsView;
    public boolean isAttached;
    private WelcomeScreen backPressHandler2;
    /**
     * Set only when a reload is requested while paused.
     */
    private boolean reloadOnResume;
    private boolean hasQsbBar;
    /**
     * Run by bindItems each time it binds an app item whose status is 0, followed by
     * onPendingDone.
     */
    Runnable pendingCallback;
    LauncherRootView rootView;
    public SharedFolder sharedFolder;
    public Hotseat hotseat;
    public DeviceProfile deviceProfile;
    public AdvancedPageIndicator pageIndicator;
    public QsbProvider dragSession;
    public OverlayHelper secondaryHelper;
    public DragLayer dragLayer;
    public OverlayHelper contentHelper;
    boolean isChargingShown;

    /**
     * Read by the touch blocker and by the spring-loaded open methods to decide whether they act.
     */
    public LauncherState state = LauncherState.WORKSPACE;
    TouchBlocker touchBlocker = new WorkspaceTouchBlocker();
    private boolean needsLayoutPass = false;
    private boolean bindingComplete = false;
    public SpannableStringBuilder mSearchBuffer = null;
    public boolean allowDrop = true;
    /**
     * Starts true, so until something clears it, every bind call routed through postOrQueue is
     * queued instead of run.
     */
    public boolean paused = true;
    /**
     * Bind calls deferred by postOrQueue; startBinding empties it so retries from an earlier bind
     * pass are dropped.
     */
    private ArrayList<Runnable> mPendingRunnables = new ArrayList<>();
    /**
     * Emptied at the start of every bind pass.
     */
    HashMap<View, AppWidgetProviderInfo> widgetInfoMap = new HashMap<>();
    private List<WeakReference<Refreshable>> deferredHolders = new ArrayList<>();
    public NavigationState alertHelper = new NavigationState();

    public interface StateListener {

        void onOpen();

        void onPageChanged(int x);

        void onClose();

        void onCancel();
    }

    public interface PageIndexListener {
        void onIndexChanged(int x);
    }

    /**
     * The only implementation in this class is WorkspaceTouchBlocker, which ties touch blocking to
     * the WORKSPACE state.
     */
    public interface TouchBlocker {
        boolean isWorkspaceState();

        boolean blockTouchIfWorkspace();

        void unblockTouch();
    }

    public enum LauncherState {
        NONE,
        WORKSPACE,
        WORKSPACE_OVERVIEW,
        ALL_APPS,
        ALL_APPS_SPRING_LOADED,
        WIDGETS,
        WIDGETS_SPRING_LOADED,
        SHARED_FOLDER,
        HIDE_APPS,
        MENU_LAYOUT,
        MENU_PANEL,
        NEWS,
        CUSTOM_CONTENT,
        SEARCH,
        SETTINGS_FEATURE,
        MOMENT
    }

    /**
     * Reads the enclosing session's state and toggles touch blocking on dragLayer.
     */
    final class WorkspaceTouchBlocker implements TouchBlocker {
        @Override
        public final boolean isWorkspaceState() {
            return state == LauncherState.WORKSPACE;
        }

        @Override
        public final boolean blockTouchIfWorkspace() {
            // Blocks touch only in the WORKSPACE state and returns true only when it did, so the
            // caller can tell whether an unblock is owed.
            if (state == LauncherState.WORKSPACE) {
                dragLayer.setBlockTouch(true);
                return true;
            }

            return false;
        }

        @Override
        public final void unblockTouch() {
            // Clears the block whatever the current state is.
            dragLayer.setBlockTouch(false);
        }
    }

    @Override
    public final boolean requestReloadOnResume() {
        // While paused the reload is only recorded and true is returned; when running, false is
        // returned and nothing is recorded.
        if (paused) {
            reloadOnResume = true;
            return true;
        }
        return false;
    }

    /**
     * Resets everything a bind pass fills: drop permission, deferred holders, queued retries,
     * workspace screens and the widget map; the hotseat is emptied and resized to `count` cells.
     */
    @Override
    public final void startBinding(int count) {
        allowDrop = true;
        deferredHolders.clear();
        mPendingRunnables.clear();
        workspace.mapOverItems(false, new Runnable() {
            @Override
            public final void run() {
                ActiveSession.this.workspace.removeAllScreens();
            }
        });
        workspace.removeAllScreens();
        widgetInfoMap.clear();

        if (hotseat != null) {
            hotseat.content.removeAllViewsInLayout();

            // Clamped so the hotseat grid never has zero cells; a count of 0 becomes a 1 by 1
            // grid.
            count = Math.max(1, count);
            // Landscape on a non-large screen gives a single column, otherwise a single row; with
            // count 5 this is setGridSize(1, 5) or setGridSize(5, 1).
            if (deviceProfile.isLandscape && !deviceProfile.isLargeScreen) {
                hotseat.getLayout().setGridSize(1, count);
            } else {
                hotseat.getLayout().setGridSize(count, 1);
            }
        }
    }

    @Override
    public final void bindScreens(ArrayList<Long> orderedScreenIds) {
        addScreens(orderedScreenIds);
        // An empty id list still has its screens added (none), then falls back to the workspace's
        // no-screens handling.
        if (orderedScreenIds.size() == 0) {
            workspace.handleNoScreens();
        }
        // Deferred until the news-scope preferences are ready; the switch is set from the
        // Application/NewsOpen config entry and the same value is logged as YES or NO.
        PrefsManager.get(AppContext.newsScope).runWhenReady(new Runnable() {
            @Override
            public final void run() {
                if (AppIconLoader.isNewsAvailable()) {
                    boolean yesOrNo =
                            ConfigReader.getBoolean(false, new String[]{"Application", "NewsOpen"});
                    NewsSwitch.setEnabled(yesOrNo);
                    Analytics.logEvent("News_Open", new String[]{"Type", yesOrNo ? "YES" : "NO"});
                }
            }
        }, "custom.content.show.switcher");

        // Workspace notification and the destroy check happen only when updateStateFlag returns
        // true.
        if (updateStateFlag()) {
            Workspace workspace = this.workspace;
            new StringBuilder("bindScreens:").append(orderedScreenIds);
            workspace.onScreensBound();
            checkDestroyed();
        }
    }

    /**
     * Inserts each id, in list order, at the position of the -201 entry in screenOrder, or at the
     * end when there is none.
     */
    private void addScreens(ArrayList<Long> screens) {
        int count = screens.size();
        for (int i = 0; i < count; i++) {
            Workspace workspace = this.workspace;
            long screenId = screens.get(i);
            // The index is looked up again for every id; with a screenOrder of size 3 and no -201
            // entry, the first id goes to index 3.
            int insertIndex = workspace.screenOrder.indexOf(-201L);
            if (insertIndex < 0) {
                insertIndex = workspace.screenOrder.size();
            }
            workspace.insertNewScreen(screenId, insertIndex);
        }
    }

    @Override
    public final View bindAll(final ArrayList<Long> orderedScreenIds, final ArrayList<ItemInfo> workspaceItems,
            final ArrayList<ItemInfo> deskItems, final ArrayList<AppInfo> apps) {
        View firstView = null;
        // When paused, a retry with the same four lists is queued and null is returned; nothing is
        // bound now.
        if (!postOrQueue(new Runnable() {
            @Override
            public final void run() {
                ActiveSession.this.bindAll(orderedScreenIds, workspaceItems, deskItems, apps);
            }
        }, false)) {
            if (orderedScreenIds != null) {
                addScreens(orderedScreenIds);
            }

            View workspaceView = null;
            if (workspaceItems != null && !workspaceItems.isEmpty()) {
                // bindItems treats its count argument as the exclusive end index, so passing 0 and
                // the size covers the whole list.
                workspaceView = bindItems(workspaceItems, 0, workspaceItems.size(), false);
            }

            // When both lists bind, the workspace items' view is returned; with only desk items,
            // theirs; with neither, null.
            if (deskItems != null && !deskItems.isEmpty()) {
                firstView = bindItems(deskItems, 0, deskItems.size(), true);
                if (workspaceView != null) {
                    firstView = workspaceView;
                }
            } else {
                firstView = workspaceView;
            }
            // The workspace is told items are bound only when no drag is in progress.
            if (!dragController.inProgress) {
                workspace.onItemsBound();
            }
            if (apps != null && allAppsView != null) {
                allAppsView.updateApps(apps);
            }
        }

        return firstView;
    }

    public final void bindItemToFolder(final ShortcutInfo item, final FolderInfo2 folder) {
        // While paused, a runnable that calls this method again with the same arguments is queued.
        if (postOrQueue(new Runnable() {
            @Override
            public final void run() {
                ActiveSession.this.bindItemToFolder(item, folder);
            }
        }, false)) {}
    }

    @Override
    public final void bindFolders(final IterableLongSparseArray<FolderInfo2> folders) {
        // When not paused, the static cache is replaced by a copy; when paused, the call is queued
        // to repeat later.
        if (!postOrQueue(new Runnable() {
            @Override
            public final void run() {
                ActiveSession.this.bindFolders(folders);
            }
        }, false)) {
            folderCache = folders.copy();
        }
    }

    private void showLoadingView() {
        // Guarded by isAttached, so the body runs once until that flag is cleared elsewhere.
        if (!isAttached) {
            isAttached = true;
            // Workspace, hotseat and indicator are hidden first; the runnable below sets up the
            // desktop and makes contentView opaque again.
            workspace.setAlpha(0.0F);
            hotseat.setAlpha(0.0F);
            pageIndicator.setAlpha(0.0F);
            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    PrefsManager.getInstance().putBoolean("not_show_desktop_loading_view", false);
                    ActiveSession.this.setupDesktop();
                    ActiveSession.this.contentView.setAlpha(1.0F);
                }
            };
            // runWhenReady is consulted only when backPressHandler2 is null, because of
            // short-circuit evaluation; the runnable runs here only if hasQsbBar is also true.
            if ((backPressHandler2 != null
                    || !PrefsManager.get(AppContext.mainScope).runWhenReady(runnable, "show_loading_view"))
                    && hasQsbBar) {
                runnable.run();
            }
            onLoadingStarted();
            LauncherTracker.register(this);
            refreshWorkspace();
            applyPendingState();
        }
    }

    /**
     * Binds items from index start up to, but not including, index count; when paused, a retry
     * with the same arguments is queued and null is returned.
     */
    @Override
    public final View bindItems(final ArrayList<ItemInfo> workspaceItems,
            final int start, final int count, final boolean deskItems) {

        View firstView = null;
        if (postOrQueue(new Runnable() {
            @Override
            public final void run() {
                ActiveSession.this.bindItems(workspaceItems, start, count, deskItems);
            }
        }, false)) {
            new StringBuilder("Posting bindItems: ").append(start).append(", ").append(count);
        } else {
            new StringBuilder("Executing bindItems: ").append(start).append(", ").append(count);
            final AnimatorSet anim = AnimatorUtils.newAnimatorSet();
            final Collection<Animator> bounceAnims = new ArrayList<>();
            // Only desk bindings can bounce; for them, animation also needs an old enough drag and
            // a passed welcome check.
            boolean animateIcons = deskItems;

            if (animateIcons) {
                long uptimeMillis = SystemClock.uptimeMillis();
                DragController controller = this.dragController;
                // During a drag this is roughly zero, which blocks the animation; otherwise it is
                // the time since controller.startTime, e.g. 7500 − 1000 = 6500 ms, which is more
                // than 5000.
                long dragStarted = uptimeMillis - (controller.inProgress ? SystemClock.uptimeMillis() : controller.startTime);

                boolean welcomeOpened = false;
                // With backPressHandler2 set, WelcomeScreen.shouldShow() decides; otherwise the
                // welcome_progress preference must equal 3, and it defaults to 0.
                if (backPressHandler2 != null ? WelcomeScreen.shouldShow() :
                        PrefsManager.getInstance().getInt("welcome_progress", 0) == 3) {
                    welcomeOpened = true;
                }

                if (dragStarted > sMaxCount * 1000 && welcomeOpened) {
                    animateIcons = true;
                } else {
                    animateIcons = false;
                }
            }

            View item = null;
            long lastScreenId = -1;

            Workspace workspace1 = workspace;
            for (int i = start; i < count; i++) {
                ItemInfo itemInfo = workspaceItems.get(i);
                // Items in container -101 are skipped entirely when there is no hotseat.
                if (itemInfo.container != -101L || hotseat != null) {
                    // Types 0, 1, 6 and 7 become shortcut views, type 2 becomes a folder icon, and
                    // any other type throws.
                    switch (itemInfo.itemType) {
                        case 0:
                        case 1:
                        case 6:
                        case 7:
                            item = createItemView((ShortcutInfo) itemInfo);
                            // Only items in container -100 whose screen exists are checked against
                            // the cell grid; other containers are added without a check.
                            if (itemInfo.container == -100L) {
                                CellLayout cellLayout = workspace.getScreenWithId(itemInfo.screenId);
                                if (cellLayout != null) {
                                    // Out-of-range coordinates are thrown and caught below, so
                                    // they take the same delete-and-skip path as a collision; with
                                    // countX 4, cellX 4 fails.
                                    try {
                                        int cellX = itemInfo.cellX;
                                        int cellY = itemInfo.cellY;
                                        if (cellX >= cellLayout.countX || cellY >= cellLayout.countY) {
                                            throw new RuntimeException("Position exceeds the bound of this CellLayout");
                                        }
                                        // The target cell is taken: drop the item instead of overlapping it
                                        if (cellLayout.occupied[cellX][cellY]) {
                                            View occupant = cellLayout.getChildAt(itemInfo.cellX, itemInfo.cellY);
                                            if (occupant != null) {
                                                Object occupantTag = occupant.getTag();
                                                new StringBuilder("Collision while binding workspace item: ")
                                                        .append(itemInfo).append(". Collides with ").append(occupantTag);
                                            }
                                            HomeLoader.deleteItemFromDatabase(this, itemInfo);
                                            // continue skips adding, the pending callback and the
                                            // animation for this item.
                                            continue;
                                        }
                                    } catch (RuntimeException e) {
                                        HomeLoader.deleteItemFromDatabase(this, itemInfo);
                                        continue;
                                    }
                                }
                            }
                            break;
                        case 2:
                            FolderInfo2 folderInfo = (FolderInfo2) itemInfo;
                            // Contents are copied to a list first; each shortcut is then added to
                            // sharedFolder at its index in that list before the folder is bound.
                            ArrayList folderInfoItemsList = new ArrayList(folderInfo.contents);
                            int size = folderInfoItemsList.size();
                            for (int folderItemIndex = 0; folderItemIndex < size; folderItemIndex++) {
                                ShortcutInfo itemInfoAtFolderPosition = (ShortcutInfo) folderInfoItemsList.get(folderItemIndex);
                                sharedFolder.addItemAt(folderInfo, itemInfoAtFolderPosition, folderItemIndex);
                            }
                            folderInfo.bindFolder(sharedFolder);
                            // The folder icon is created against the current page's child, even if
                            // the item lives on another screen.
                            item = FolderIcon.create(this,
                                    (ViewGroup) workspace1.getChildAt(workspace1.getCurrentPage()),
                                    folderInfo);
                            break;
                        default:
                            throw new RuntimeException("Invalid Item Type");
                    }
                    // Each view is added with a 1 by 1 span at the item's own container, screen
                    // and cell.
                    workspace1.addInScreen(item, itemInfo.container, itemInfo.screenId, itemInfo.cellX, itemInfo.cellY,
                            1, 1, false, true);
                    ItemInfo tag = (ItemInfo) item.getTag();
                    // The callback runs for every status-0 app item bound while it is non-null,
                    // not only the first.
                    if (pendingCallback != null) {
                        if (tag instanceof AppItemInfo) {
                            AppItemInfo appTag = (AppItemInfo) tag;
                            if (appTag.status == 0) {
                                pendingCallback.run();
                                onPendingDone();
                            }
                        }
                    }
                    if (animateIcons) {
                        // The loop index sets each icon's start delay, so later items bounce
                        // later; lastScreenId ends on the screen of the last animated item.
                        bounceAnims.add(AnimatorUtils.animateInWithDelay(item, i));
                        lastScreenId = itemInfo.screenId;
                    }
                }
            }
            // The returned view is the one most recently created in the loop, or null if none was.
            firstView = item;

            // If the last animated item is off the page being scrolled to, the workspace snaps
            // there after PRESS_DELAY_MS and bounces animDuration later (500 + 500 = 1000 ms);
            // otherwise the bounce starts after animDuration.
            if (animateIcons && lastScreenId > -1) {
                long currentScreenId = workspace.getScreenIdForPageIndex(workspace.getNextPage());
                final int newScreen = workspace.getPageIndexForScreenId(lastScreenId, true);
                final Runnable bounceAnimatorSet = new Runnable() {
                    @Override
                    public final void run() {
                        anim.playTogether(bounceAnims);
                        anim.start();
                    }
                };
                if (lastScreenId != currentScreenId) {
                    workspace.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // The posted snap can run after the activity is destroyed, so it does
                            // nothing in that case.
                            if (!ActiveSession.this.isDestroyed()) {
                                ActiveSession.this.workspace.snapToPage(newScreen);
                                ActiveSession.this.workspace.postDelayed(bounceAnimatorSet, ActiveSession.animDuration);
                            }
                        }
                    }, PRESS_DELAY_MS);
                } else {
                    workspace.postDelayed(bounceAnimatorSet, animDuration);
                }
            }

            // A single layout request after all views are added, rather than one per item.
            workspace1.requestLayout();
            new StringBuilder("Done executing bindItems: ").append(start).append(", ").append(count);
        }
        return firstView;
    }

    // Queues the runnable while binding is paused; returns true when it was queued
    private boolean postOrQueue(Runnable runnable, boolean z) {
        if (paused) {
            if (z) {
                while (this.mPendingRunnables.remove(runnable)) {}
            }
            this.mPendingRunnables.add(runnable);
            return true;
        }
        return false;
    }

    public final int getCurrentScreen() {
        // After destruction, 2 is returned instead of reading the workspace.
        return !isDestroyed() ? this.workspace.getCurrentPage() : 2;
    }

    public final void openAllAppsSpringLoaded() {
        // Acts only in the ALL_APPS_SPRING_LOADED state.
        if (state == LauncherState.ALL_APPS_SPRING_LOADED) {
            allAppsView.setOpenWay("Click");
            showAllApps(true, false, null);
        }
    }

    public final void postSpringLoadedOpen(final boolean showToast, final int delay) {
        // The state is tested when posting, but read again when the delayed runnable runs, so the
        // finishAction given to the overlay is the state at that later moment.
        if (state == LauncherState.ALL_APPS_SPRING_LOADED || state == LauncherState.WIDGETS_SPRING_LOADED) {
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (isFsuShowing()) {
                        contentHelper.finishAction = state;
                        alertHelper.finishView(true, contentHelper);
                    } else if (isSecondaryShowing()) {
                        secondaryHelper.finishAction = state;
                        alertHelper.finishView(true, secondaryHelper);
                        // The toast is shown only on the secondary-overlay path and only when
                        // showToast is false.
                        if (!showToast) {
                            ToastUtils.show(R.string.rx, 0);
                        }
                    }
                }
            }, delay);
        }
    }

    /**
     * Builds the change from the workspace's current state to newState. The returned set is null
     * when not animated, since then everything is applied at once. The workspace state is updated
     * before returning.
     */
    public final Animator createStateTransition(Workspace.WorkspaceState newState, int page, boolean animated,
            HashMap<View, Integer> layerViews) {
        this.workspace.getState();
        Workspace workspace = this.workspace;
        final WorkspaceStateTransition transition = workspace.stateTransition;
        Workspace.WorkspaceState oldState = workspace.currentState;
        ((AccessibilityManager) transition.launcher.getSystemService("accessibility")).isEnabled();
        TransitionStates states = new TransitionStates(oldState, newState);
        int duration;
        // Precedence: a hidden indicator uses hideDuration; otherwise either decelerate flag uses
        // decelerateDuration; otherwise defaultDuration.
        if (states.hidesIndicator) {
            duration = transition.hideDuration;
        } else if (!states.decelerateAll && !states.decelerateIndicator) {
            duration = transition.defaultDuration;
        } else {
            duration = transition.decelerateDuration;
        }
        int childCount = transition.pagedView.getChildCount();
        // The four per-page alpha arrays are reallocated only when the page count differs from
        // lastChildCount.
        if (transition.lastChildCount != childCount) {
            transition.oldBackgroundAlphas = new float[childCount];
            transition.oldAlphas = new float[childCount];
            transition.newBackgroundAlphas = new float[childCount];
            transition.newAlphas = new float[childCount];
        }
        // A running state animation is given zero duration and cancelled so it stops driving the
        // same views before the new one is built.
        if (transition.stateAnimator != null) {
            transition.stateAnimator.setDuration(0L);
            transition.stateAnimator.cancel();
        }
        transition.stateAnimator = null;
        if (animated) {
            transition.stateAnimator = AnimatorUtils.newAnimatorSet();
        }
        // Targets: page backgrounds show for spring-loaded or overview, the hotseat for normal or
        // spring-loaded; the workspace shifts for spring-loaded or overview, the indicator only
        // for overview.
        float backgroundAlpha = states.toSpringLoaded || states.toOverview ? 1.0F : 0.0F;
        float hotseatAlpha = states.toNormal || states.toSpringLoaded ? 1.0F : 0.0F;
        float finalTranslationY = states.toSpringLoaded || states.toOverview
                ? WorkspaceStateTransition.workspaceTranslationY : 0.0F;
        float finalIndicatorTranslationY = states.toOverview ? WorkspaceStateTransition.indicatorTranslationY : 0.0F;
        float indicatorAlpha = states.hidesIndicator ? 0.0F : 1.0F;
        int pageCount = transition.pagedView.getChildCount();
        int customPageCount = transition.pagedView.getCustomPageCount();
        // Normal keeps scale 1; spring-loaded and overview use the transition's scales, and hidden
        // uses 2.0.
        transition.newScale = 1.0F;
        if (states.fromOverview) {
            ((PagedView) transition.pagedView).setEnableFreeScroll(false);
        }
        if (!states.toNormal) {
            if (states.toSpringLoaded) {
                transition.newScale = transition.springLoadedScale;
            } else if (states.toOverview) {
                transition.newScale = transition.overviewScale;
            } else if (states.toHidden) {
                transition.newScale = 2.0F;
            }
        }
        int snapDuration;
        // A page of -1 means the current page; if that is page 0 and the custom page is hidden, it
        // moves to the first non-custom page with an animated snap, otherwise it is set
        // immediately.
        if (page == -1) {
            page = transition.pagedView.getCurrentPage();
            if (page == 0 && !PageConfig.isCustomPageVisible()) {
                page = transition.pagedView.getCustomPageCount();
                snapDuration = duration;
            } else {
                snapDuration = 0;
            }
        } else {
            snapDuration = duration;
        }
        if (snapDuration != 0) {
            transition.pagedView.snapToPageWithDuration(page, snapDuration, transition.interpolator);
        } else {
            transition.pagedView.setCurrentPageImmediately(page);
        }
        for (int i = 0; i < pageCount; i++) {
            CellLayout cell = (CellLayout) transition.pagedView.getChildAt(i);
            boolean isCurrentPage = i == page;
            float currentAlpha = cell.getShortcutsAndWidgets().getAlpha();
            float finalAlpha;
            // With hideOtherPages going to normal, only the target page and custom pages stay
            // visible; page 2 with one custom page gives alphas 1, 0, 1 for pages 0 to 2.
            if (states.toHidden) {
                finalAlpha = 0.0F;
            } else if (states.toNormal && transition.hideOtherPages) {
                finalAlpha = i != page && i >= customPageCount ? 0.0F : 1.0F;
            } else {
                finalAlpha = 1.0F;
            }
            transition.oldAlphas[i] = currentAlpha;
            transition.newAlphas[i] = finalAlpha;
            // When animated, the background alphas are only recorded for the animators built
            // below; otherwise both alphas are applied now.
            if (animated) {
                transition.oldBackgroundAlphas[i] = cell.getBackgroundAlpha();
                transition.newBackgroundAlphas[i] = backgroundAlpha;
            } else {
                cell.setBackgroundAlpha(backgroundAlpha);
                cell.setShortcutAndWidgetAlpha(finalAlpha);
            }
            // Leaving overview resets every page to full size; entering overview shrinks all but
            // the target page to 0.85.
            if (states.fromOverview) {
                cell.setScaleX(1.0F);
                cell.setScaleY(1.0F);
            } else if (states.toOverview) {
                if (isCurrentPage) {
                    cell.setScaleX(1.0F);
                    cell.setScaleY(1.0F);
                } else {
                    cell.setScaleX(0.85F);
                    cell.setScaleY(0.85F);
                }
            }
        }
        View hotseatView = transition.launcher.hotseat;
        View pageIndicator = transition.pagedView.getPageIndicator();
        if (animated) {
            // One 0 to 1 animator drives scale and translation through the listener, which is
            // given the starting scale and translation and the final translation.
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            scaleAnimator.setDuration(duration).setInterpolator(transition.interpolator);
            float scaleX = transition.pagedView.getScaleX();
            float scaleY = transition.pagedView.getScaleY();
            float translationY = transition.pagedView.getTranslationY();
            scaleAnimator.addUpdateListener(
                    new WorkspaceScaleListener(transition, scaleX, scaleY, translationY, finalTranslationY));
            transition.stateAnimator.play(scaleAnimator);
            for (int i = 0; i < pageCount; i++) {
                CellLayout cell = (CellLayout) transition.pagedView.getChildAt(i);
                float currentAlpha = cell.getShortcutsAndWidgets().getAlpha();
                // Pages invisible both before and after get their final values directly, with no
                // animator and no layer entry.
                if (transition.oldAlphas[i] == 0.0F && transition.newAlphas[i] == 0.0F) {
                    cell.setBackgroundAlpha(transition.newBackgroundAlphas[i]);
                    cell.setShortcutAndWidgetAlpha(transition.newAlphas[i]);
                } else {
                    if (layerViews != null) {
                        layerViews.put(cell, 0);
                    }
                    // An alpha animator is added only when the target differs from the recorded
                    // start or the live alpha.
                    if (transition.oldAlphas[i] != transition.newAlphas[i] || currentAlpha != transition.newAlphas[i]) {
                        LauncherViewAnimator alphaAnimator = new LauncherViewAnimator(cell.getShortcutsAndWidgets());
                        alphaAnimator.alpha(transition.newAlphas[i]).setDuration(duration)
                                .setInterpolator(transition.interpolator);
                        transition.stateAnimator.play(alphaAnimator);
                    }
                    // A background animator is added unless the background is 0 at both ends.
                    if (transition.oldBackgroundAlphas[i] != 0.0F || transition.newBackgroundAlphas[i] != 0.0F) {
                        ValueAnimator bgAnimator = ObjectAnimator.ofFloat(cell, "backgroundAlpha",
                                new float[]{transition.oldBackgroundAlphas[i], transition.newBackgroundAlphas[i]});
                        AnimatorUtils.ofFloat(0.0F, 1.0F);
                        bgAnimator.setInterpolator(transition.interpolator);
                        bgAnimator.setDuration(duration);
                        transition.stateAnimator.play(bgAnimator);
                    }
                }
            }
            Animator indicatorAnimator;
            // Without an indicator, a 0 to 0 animator stands in so the interpolator, duration and
            // play calls below still have a target.
            if (pageIndicator != null) {
                indicatorAnimator = new LauncherViewAnimator(pageIndicator).alpha(indicatorAlpha)
                        .translationY(finalIndicatorTranslationY).withLayer();
                indicatorAnimator.addListener(new VisibilityUpdateListener(pageIndicator));
                if (layerViews != null) {
                    layerViews.put(pageIndicator, 1);
                }
            } else {
                indicatorAnimator = ValueAnimator.ofFloat(0.0F, 0.0F);
            }
            LauncherViewAnimator hotseatAnimator = new LauncherViewAnimator(hotseatView).alpha(hotseatAlpha);
            hotseatAnimator.addListener(new VisibilityUpdateListener(hotseatView));
            // Layer type 2 is View.LAYER_TYPE_HARDWARE; when the caller passes layerViews, the
            // hotseat is recorded there instead of the animator managing its layer.
            hotseatView.setLayerType(2, null);
            if (layerViews != null) {
                layerViews.put(hotseatView, 1);
            } else {
                hotseatAnimator.withLayer();
            }
            // decelerateAll slows both the indicator and the hotseat; decelerateIndicator slows
            // only the indicator and clears the hotseat's interpolator.
            if (states.decelerateAll) {
                indicatorAnimator.setInterpolator(new DecelerateInterpolator(2.0F));
                hotseatAnimator.setInterpolator(new DecelerateInterpolator(2.0F));
            } else if (states.decelerateIndicator) {
                indicatorAnimator.setInterpolator(new DecelerateInterpolator(2.0F));
                hotseatAnimator.setInterpolator(null);
            }
            indicatorAnimator.setDuration(duration);
            hotseatAnimator.setDuration(duration);
            transition.stateAnimator.play(hotseatAnimator);
            transition.stateAnimator.play(indicatorAnimator);
            // Clearing the field on end keeps the next call from cancelling a set that has already
            // finished.
            transition.stateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    transition.stateAnimator = null;
                }
            });
        } else {
            // Without animation the final values are applied directly, and the view visibilities
            // are updated from the new alphas.
            hotseatView.setAlpha(hotseatAlpha);
            VisibilityUpdateListener.updateVisibility(hotseatView);
            if (pageIndicator != null) {
                pageIndicator.setTranslationY(finalIndicatorTranslationY);
                pageIndicator.setAlpha(indicatorAlpha);
                VisibilityUpdateListener.updateVisibility(pageIndicator);
            }
            transition.pagedView.updateChildrenLayers();
            transition.pagedView.setScaleX(transition.newScale);
            transition.pagedView.setScaleY(transition.newScale);
            transition.pagedView.setTranslationY(finalTranslationY);
        }
        // Captured before resetTransitionState runs; null when not animated.
        AnimatorSet workspaceAnimator = transition.stateAnimator;
        workspace.setState(newState);
        if (newState == Workspace.WorkspaceState.SPRING_LOADED) {
            workspace.updateChildrenLayers();
        }
        resetTransitionState();
        return workspaceAnimator;
    }
}
