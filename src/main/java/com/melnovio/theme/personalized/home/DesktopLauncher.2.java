/*
 * Runs the home-screen activity: the lifecycle callbacks refresh visible panels, consume one-shot
 * pending state, run queued runnables and reload the model when a restore or reload is pending.
 * Item and widget creation inflates icon views or widget host views, writes them through
 * LauncherModel and places them in the Workspace. Widgets with an Advanceable child are kept in
 * widgetInfoMap, and a handler message advances them while the activity is attached, firstLaunch
 * is set and the map is not empty. The state field records which panel is showing; touch blocking
 * and hint display depend on it. Several auxiliary views are created lazily on first request and
 * then reused.
 */
package com.melnovio.theme.personalized.home;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Advanceable;
import com.bravoria.cashcenter.lottery.LotteryWheelLayout;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.melnovio.theme.personalized.home.actionsheet.ActionSheetContainer;
import com.melnovio.theme.personalized.home.desktop.AlternativeDropTargetBar;
import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.desktop.CleanCenterView;
import com.melnovio.theme.personalized.home.desktop.DragLayer;
import com.melnovio.theme.personalized.home.desktop.LauncherRootView;
import com.melnovio.theme.personalized.home.desktop.MenuPanel;
import com.melnovio.theme.personalized.home.desktop.ScreenManagerHint;
import com.melnovio.theme.personalized.home.desktop.Workspace;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsContainerView;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;
import com.melnovio.theme.personalized.home.desktop.hideapps.HideAppsFeatureView;
import com.melnovio.theme.personalized.home.desktop.search.SearchBar;
import com.melnovio.theme.personalized.home.desktop.smalltip.CleanCenterGuideView;
import com.melnovio.theme.personalized.home.desktop.smalltip.GestureGuideTriggerView;
import com.melnovio.theme.personalized.home.desktop.wallpaper.WallpaperLayout;
import com.melnovio.theme.personalized.home.desktop.widget.AllWidgetsContainerView;
import com.melnovio.theme.personalized.home.desktop.widget.LauncherAppWidgetProviderInfo;
import com.melnovio.theme.personalized.home.dialog.ChargingScreenGuideView;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;
import com.melnovio.theme.personalized.home.game.GamePromotionDesktopView;
import com.melnovio.theme.personalized.home.moment.chimes.MomentLayout;
import com.melnovio.theme.personalized.home.moment.chimes.WindChimesContainer;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the launcher activity and as the target for many callback interfaces, so workspace,
 * drag, model and monitor events all end up in this one instance.
 */
public class DesktopLauncher extends BaseLauncherActivity implements View.OnClickListener,
                                                           View.OnLongClickListener,
                                                           View.OnTouchListener,
                                                           Workspace.LauncherHost,
                                                           EventListener,
                                                           FlashlightListener,
                                                           ConfigChangeMonitor.Listener,
                                                           PageEventMonitor.Listener,
                                                           WorkspacePageHelper.Listener,
                                                           ShakeDetector.Listener,
                                                           DragController.DragListener,
                                                           LauncherModel.Callbacks,
                                                           LauncherModel.ItemBindListener,
                                                           AppStateListener,
                                                           WelcomeHost {

    public interface TouchBlocker {
        boolean isWorkspaceState();
        boolean blockTouchIfWorkspace();
        void unblockTouch();
    }
    /**
     * Holds int constants 1 to 4 and a private array of them in declaration order.
     */
    public static final class DragDirection
    {

        /**
         * Returns a clone of VALUES, so a caller that changes the returned array leaves the shared
         * array as it was.
         */
        public static int[] copyValues()
        {
            return (int[])VALUES.clone();
        }

        protected DragDirection()
        {
        }
        public static final int FIRST = 1;
        public static final int SECOND = 2;
        public static final int THIRD = 3;
        public static final int FOURTH = 4;
        private static final int VALUES[] = {
            FIRST, SECOND, THIRD, FOURTH
        };
    }
    /**
     * Reads the outer activity's state on every call instead of caching it. Touch is blocked on
     * the drag layer only while the state is WORKSPACE. unblockTouch clears the block whatever the
     * current state is, so a block set on the workspace is still lifted after the state has moved
     * on.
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

    public interface PageIndexListener {
        void onIndexChanged(int index);
    }

    public static interface StateListener {
        void onPageChanged(int i);
        void onOpen();
        void onClose();
        void onCancel();
    }

    /**
     * stateFromOrdinal maps ints to these constants by ordinal, so reordering or inserting
     * constants changes which state a given int resolves to.
     */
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

    private static int PRESS_DELAY_MS = 500;
    LauncherRootView rootView;
    private LayoutInflater inflater;
    private IconLoader iconLoader;
    public WidgetHost dragHandler;
    public AllAppsContainerView allAppsView;
    AllWidgetsContainerView allWidgetsView;
    public SharedFolder sharedFolder;
    public boolean isForeground;
    private ViewStub hintStub;
    public WindChimesContainer windChimes;
    public Workspace workspace;
    public AlternativeDropTargetBar dropTargetBar;
    CleanCenterGuideView cleanCenterGuide;
    public CleanCenterView cleanCenterView;
    public WallpaperLayout wallpaperLayout;
    private GestureGuideTriggerView gestureGuide;
    private GamePromotionDesktopView gamePromotionView;
    private ChargingScreenGuideView chargingGuideView;
    private MomentLayout momentLayout;
    private ThemePromotionConfig guideController;
    public HideAppsFeatureView hideAppsView;
    private WelcomeScreen backPressHandler2;
    private ScreenManagerHint screenManagerHint;
    MenuPanel menuPanel;
    /**
     * Starts at WORKSPACE. The touch blocker and the hint shown in onResume both check it.
     */
    public LauncherState state = LauncherState.WORKSPACE;
    public DragController dragController;
    private BubbleTextView mPressedBubble;
    TouchBlocker touchBlocker = new WorkspaceTouchBlocker();
    public boolean isDesktopHidden;
    /**
     * Reset to -1 at the end of every drag.
     */
    public int pendingPageIndex = -1;
    public PendingAddInfo addInfo = new PendingAddInfo();
    public ShakeDetector shakeDetector;
    private int[] cellXY = new int[2];
    private boolean isLoading;
    private SettingsController settingsController;
    private ImageTarget.Callback imageCallback;
    /**
     * Read and acted on once in onResume, which then sets it back to NONE.
     */
    private LauncherState mPendingState = LauncherState.NONE;
    public SpannableStringBuilder mSearchBuffer = null;
    private long lastTimeMillis;
    /**
     * Holds the auto-advance delay in milliseconds left over when the timer was last stopped; -1
     * means none has been saved, and the default of 20000 ms is used instead.
     */
    private long lastId = -1L;
    public boolean allowDrop = true;
    private boolean isResumed;
    private boolean isPressed;
    public boolean isPaused = true;
    public boolean isAttached = false;
    private boolean windowFocused = false;
    private boolean receiverRegistered = false;
    private Intent launchIntent;
    /**
     * Run in insertion order and emptied at the end of onResume.
     */
    public ArrayList<Runnable> mPostResumeRunnables = new ArrayList<Runnable>();
    /**
     * Discarded without running when onResume reloads the model because of a pending restore or
     * reload.
     */
    private ArrayList<Runnable> mPendingRunnables = new ArrayList<Runnable>();
    /**
     * Maps each widget host view to its provider info when the widget has an Advanceable child;
     * auto-advance runs only while this map is not empty.
     */
    HashMap<View, AppWidgetProviderInfo> widgetInfoMap = new HashMap<>();
    boolean firstLaunch = true;
    private CallStateListener layoutHelper = new CallStateListener();
    /**
     * A value of 2 makes the next onStart reset it to 0 and resume the set-as-default flow.
     */
    int setAsDefaultResult = 0;
    /**
     * Holds weak references to the icon views made by inflateItemView, so recording them does not
     * keep removed views alive.
     */
    private List<WeakReference<Refreshable>> deferredHolders = new ArrayList<>();
    public PageNavigator alertHelper = new PageNavigator();
    private String mPendingSearchWord;
    private boolean autoAdvanceRunning = false;
    /**
     * Either this flag or pendingReload makes onResume reload the model. While it is set,
     * addWidget writes the database row but creates no host view.
     */
    private boolean pendingRestore;
    private boolean pendingReload;
    private boolean isAnimating;
    View overlayView;
    DesktopHelper desktopHelper;
    public LauncherStateController stateController;
    public DragLayer dragLayer;
    public LauncherModel model;
    public LauncherAppWidgetHost appWidgetHost;

    /**
     * Registers the call-state listener at every start.
     */
    @Override
    public void onStart() {
        EventBus.register("superapps_event_call_state_changed", layoutHelper);
        isResumed = false;
        // Runs only on the first start after the desktop was hidden. The wallpaper animation is
        // resumed and reloaded only when wallpaper layouts are supported and the layout already
        // has children.
        if (isDesktopHidden) {
            isDesktopHidden = false;
            AppEnvironment.getInstance().onLauncherShown();
            if (wallpaperLayout != null && WallpaperLayout.isSupported() && wallpaperLayout.getChildCount() > 0) {
                wallpaperLayout.resumeAnimation();
                wallpaperLayout.reloadWallpaper();
            }
            switchScreen(DragDirection.FIRST, true);
        }
        // An IllegalArgumentException from the superclass start is logged, not rethrown, so the
        // rest of this method still runs.
        try {
            super.onStart();
        }
        catch (IllegalArgumentException e) {
            ErrorLogger.log(e);
        }
        SystemUiHelper.setLauncherVisible(true);
        playPendingAnimation();
        BatteryMonitor.getInstance().refresh();
        PrefsManager.getDefault().putBoolean("live_wallpaper_is_preview_mode", false);

        // Consumes the marker value 2, so the setup flow resumes once per marker.
        if (setAsDefaultResult == 2) {
            setAsDefaultResult = 0;
            resumeSetupFlow();
        }
        ExpressAdManager.clearPlacement("Greeting");
        if (GreetingManager.isEnabled() && GreetingManager.isPending()) {
            GreetingManager.show();
        }
        // When the lock is active the method returns with isPressed still true, so the guide is
        // tried again on a later start. That early return also skips the SMS badge refresh below.
        if (isPressed) {
            if (LockSettings.isLocked()) {
                return;
            }
            new SafeBoxAlbumGuideView(this).show();
            isPressed = false;
            Analytics.logEvent("HidePhotos_BackAlbum_Guide_Show", true);
            PrefsManager.getInstance("optimizer_safe_box").putBoolean("PREF_KEY_SAFE_BOX_CARD_GUIDE_SHOWED", true);
        }
        // The SMS shortcut badge is refreshed only when it is already showing and the notification
        // permission is granted.
        BubbleTextView shortcutView = findShortcutViewByLabel("SMS");
        if (shortcutView != null) {
            if (shortcutView.badge.isShowing()) {
                if (NotificationCleanerUtils.isPermissionGranted(this)) {
                    shortcutView.refreshBadge();
                }
            }
        }
    }

    /**
     * Needs launchIntent to be set before this runs, because its extras are read right away.
     */
    @Override
    protected void onResume() {
        isForeground = true;
        isResumed = false;
        Intent intent = launchIntent;
        // Value 0 takes the theme from the saved preference string, 1 takes the theme currently
        // applied in the environment, and any other value leaves appliedTheme null, so no rate
        // view is scheduled.
        int dataSource = intent.getIntExtra("apply_theme_or_wallpaper", 0);
        ThemeItem appliedTheme = null;

        if (dataSource == 0) {
            String lastAppliedTheme = PrefsManager.getDefault().getString("customize_3d_theme_applied_result", "");
            if (!TextUtils.isEmpty(lastAppliedTheme)) {
                appliedTheme = StringLocalizer.parseTheme(lastAppliedTheme);
            }
        } else if (dataSource == 1) {
            appliedTheme = AppEnvironment.getInstance().themeState.appliedTheme;
        }
        if (appliedTheme != null) {
            // Keyed by "show_theme_rate_view" so the preference manager runs the task once.
            PrefsManager.getDefault().runOnce(new PostDelayedTask(this, appliedTheme), "show_theme_rate_view");
        }

        // The top navigation entry is started only if it is not yet active; setting the flag first
        // keeps later resumes from starting the same page again.
        final StackEntry stackEntry = alertHelper.stack.peek();
        if (stackEntry != null) {
            if (!stackEntry.active) {
                new StringBuilder().append(stackEntry.page.getDescription())
                        .append(" start");
                stackEntry.active = true;
                stackEntry.page.start();
            }
        }
        SettingsController settingsController = this.settingsController;
        // Marks the controller pending before asking it to update.
        settingsController.pending = true;
        settingsController.updateState(true);
        super.onResume();
        LauncherFloatWindowManager.getInstance().dismissTipView();

        // The callback clears two dispatcher entries and two badges when this is the default
        // launcher; otherwise it sets badge 1 to a drawable.
        DisplayUtils.checkDefault(isDefault -> {
            if (isDefault) {
                EventDispatcher.getInstance().dismiss(10007);
                EventDispatcher.getInstance().dismiss(10008);
                BadgeManager.setBadge(1, BadgeInfo.create());
                BadgeManager.setBadge(19, BadgeInfo.create());
            } else {
                BadgeManager.setBadge(1, BadgeInfo.fromResId(R.drawable.amf));
            }
        });
        // Pending states are handled in priority order: all apps, then search, then a pending
        // search word on the suggested app-lock list, otherwise the default-launcher prompt. With
        // mPressedBubble non-null, nifty_anim is true and the second argument becomes false.
        if (mPendingState == LauncherState.ALL_APPS) {
            boolean nifty_anim = false;
            if (mPressedBubble != null) {
                nifty_anim = true;
            }
            allAppsView.setOpenWay("Click");
            showAllApps(false, !nifty_anim, null);
        } else if (mPendingState == LauncherState.SEARCH) {
            // Stays empty unless the drop target bar's normal view is a SearchBar.
            String displayWord = "";
            if (dropTargetBar != null && (dropTargetBar.getNormalView() instanceof SearchBar)) {
                displayWord = ((SearchBar) dropTargetBar.getNormalView()).getDisplayTrendingWord();
            }
            showSearch(displayWord, false, true);
        } else if (!TextUtils.isEmpty(mPendingSearchWord) && AppLockLists.getSuggestedLockList().contains(mPendingSearchWord)) {
            PackageItemInfo packageItemInfo = AppEnvironment.getInstance().appList.findByPackage(mPendingSearchWord);
            ThreadUtils.execute(new AppLockGuideTracker(this, packageItemInfo));
            mPendingSearchWord = null;
        } else {
            // The navigator is reset, its stack disabled and then updated, and only when the
            // animating flag was set; the flag is cleared first.
            if (isAnimating) {
                isAnimating = false;
                final PageNavigator helper = alertHelper;
                helper.reset();
                helper.stack.setEnabled(false);
                helper.update(true);
            }
            OccasionManager.getInstance().addOccasion(new SetDefaultLauncherPrompt());
        }
        // A cached ad is shown only when it is recent enough. Example with both configured values
        // at their default of 1000 ms: cached 400 ms ago gives 400 < 1000, so the float view is
        // shown and the ad runnable posted after 1000 ms; cached 1500 ms ago fails the test and
        // the ad is replaced with null.
        InterstitialAdManager interstitialAdManager = InterstitialAdManager.getInstance();
        if (interstitialAdManager.adDisplayed) {
            interstitialAdManager.adDisplayed = false;
            AdCache adCache = interstitialAdManager.adCache;
            if (adCache.ad != null) {
                long currentTimeMillis = System.currentTimeMillis();
                new StringBuilder("current time = ").append(currentTimeMillis).append(", pending time = ").append(adCache.cachedTime);
                if (currentTimeMillis - adCache.cachedTime
                        < ConfigReader.getInt(1000, new String[]{"Application", "WallpaperThemeExitAds", "FacebookAdPendingTime"})) {
                    final DropTargetInfo dropTargetInfo = new DropTargetInfo(this);
                    showFloatView(dropTargetInfo);
                    ThreadUtils.postDelayed(new AdShowRunnable(adCache, this, dropTargetInfo),
                            ConfigReader.getInt(1000, new String[]{"Application", "WallpaperThemeExitAds", "FacebookAdLoadingInterval"}));
                } else {
                    adCache.replaceAd(null);
                }
            }
        }
        // Cleared after the branches above, so each pending state is acted on during only one
        // resume.
        mPendingState = LauncherState.NONE;
        // Sets the window background to a fully transparent color (0).
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        isPaused = false;
        // On a pending restore or reload the queued runnables are dropped, not run, before the
        // model reloads, and both flags are cleared so the next resume does not reload again.
        if (pendingRestore || pendingReload) {
            allowDrop = true;
            mPendingRunnables.clear();
            model.reload();
            pendingRestore = false;
            pendingReload = false;
        }
        if (mPendingRunnables.size() > 0) {
            // The size is read again on every pass, so runnables added by a running runnable are
            // also run before the list is cleared.
            for (int i = 0; i < mPendingRunnables.size(); i++) {
                mPendingRunnables.get(i).run();
            }
            mPendingRunnables.clear();
        }
        if (mPostResumeRunnables.size() > 0) {
            for (int i = 0; i < mPostResumeRunnables.size(); i++) {
                mPostResumeRunnables.get(i).run();
            }
            mPostResumeRunnables.clear();
        }
        if (mPressedBubble != null) {
            mPressedBubble.setStayPressed(false);
        }
        if (workspace.getCustomContentCallbacks() != null && workspace.isOnCustomContent()) {
            workspace.getCustomContentCallbacks().onShow();
        }
        workspace.refreshState();
        if (AppEnvironment.getInstance().clockState.needsUpdate(this)) {
            EventBus.post("clock_time_changed");
        }

        Workspace.State normalState = Workspace.State.NORMAL;
        workspace.getState();
        ignoreTryModes();
        workspace.resumeWorkspace();
        if (hideAppsView != null) {
            hideAppsView.showRootIfExpanded();
        }
        // The requested page is shifted by one when a custom content page exists; for example
        // "snap.to.page" 2 snaps to page 3. The extra is removed afterwards so a later resume does
        // not snap again.
        if (launchIntent.hasExtra("snap.to.page")) {
            int page = launchIntent.getIntExtra("snap.to.page", 0);
            if (workspace.hasCustomContentPage()) {
                page++;
            }
            workspace.snapToPage(page, 0, true, null);
            launchIntent.removeExtra("snap.to.page");
        }
        // Queued tasks are resumed here only while allowDrop is false.
        if (!allowDrop) {
            TaskQueue.resumeTasks(this);
        }
        markLocaleFetched();

        // The hint is shown only on the workspace, and only when there is no welcome screen or the
        // welcome screen still reports it should show.
        if (state == LauncherState.WORKSPACE && (backPressHandler2 == null || WelcomeScreen.shouldShow())) {
            DisplayUtils.showHint(this);
        }
        // Checked 1000 ms after resume; a shuffle wallpaper download starts only when no wallpaper
        // has been saved.
        autoAdvanceHandler.postDelayed(() -> {
            OneTapWallpaperManager.InstanceHolder.getInstance();
            if (!OneTapWallpaperManager.hasSavedWallpaper()) {
                OneTapWallpaperManager.InstanceHolder.getInstance().downloadNextShuffleWallpaper();
            }
        }, 1000L);
        // Pages are revealed once, after they have been bound; the flag stops it happening again.
        if (workspace.pagesBound && !workspace.pagesRevealed) {
            workspace.revealPages();
            workspace.pagesRevealed = true;
        }
        if (momentLayout != null && (momentLayout.contentView instanceof LotteryWheelLayout)) {
            ((LotteryWheelLayout) momentLayout.contentView).yU();
        }
    }

    @Override
    protected void onPause() {
        // Task suspension happens before the superclass pause. onResume resumes the tasks only
        // while allowDrop is false.
        TaskQueue.suspendTasks();
        super.onPause();
        isPaused = true;
        isForeground = false;
    }

    /**
     * If a welcome screen exists and no longer needs showing, the default-launcher state is reset
     * and the welcome screen jumps to the current step; otherwise the default status is checked
     * again.
     */
    private void resumeSetupFlow() {
        if (backPressHandler2 != null && !WelcomeScreen.shouldShow()) {
            SetAsDefaultManager.getInstance().reset();
            backPressHandler2.goToStep(DisplayUtils.currentStep());
        } else {
            SetAsDefaultManager.getInstance().checkDefaultStatus(this);
        }
    }

    @Override
    public final void onCleanFinished() {
        dismissCleanWindow();
    }

    @Override
    public final void dismissCleanWindow() {
        // Removes whichever float window the manager finds for the BoostPlusHelper class.
        LauncherFloatWindowManager.getInstance().removeWindow(
                LauncherFloatWindowManager.getInstance().findWindow(BoostPlusHelper.class));
    }

    @Override
    public final void onReturnFromCleanCancelled(List<HSAppMemory> list) {
        new StringBuilder("onReturnFromCleanCancelled: ").append(list);
        dismissCleanWindow();
    }

    /**
     * The model's loader task is stopped, under the model lock, only when this activity is the
     * model's current callbacks target. Boolean.TRUE is returned as the retained object.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        Boolean state = Boolean.TRUE;
        if (this.model.isCurrentCallbacks((LauncherModel.Callbacks) this)) {
            LauncherModel model = this.model;
            synchronized (model.lock) {
                if (model.loaderTask != null) {
                    model.loaderTask.stop();
                }
            }
        }
        return state;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        windowFocused = hasFocus;
    }

    /**
     * The contents are copied before the folder icon and database entry are removed, so the items
     * stay available for re-adding. Each item gets rank -1 and container -100, and the drop
     * container is set to -1 before the model re-adds them with -2. An empty folder is only
     * removed.
     */
    public final void dissolveFolder(FolderInfo folderInfo) {
        List<LauncherItemInfo> items = new ArrayList<LauncherItemInfo>(folderInfo.contents);
        removeFolderIcon(folderInfo);
        LauncherModel.deleteFolder(this, folderInfo);
        if (!items.isEmpty()) {
            for (LauncherItemInfo item : items) {
                item.rank = -1;
                item.container = -100L;
            }
            dragController.dropContainer = -1L;
            model.addItems(this, items, -2, this);
        }
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent keyEvent) {
        boolean handled;
        // The menu key always dismisses any action sheet and is reported as handled; the menu
        // layout opens and the event is logged only when canShowMenu allows it.
        if (keyCode == 82) {
            dismissActionSheet();
            if (this.canShowMenu()) {
                Analytics.logEvent("Menu_New_PageViewed", new String[] { "from", "Menu Button",
                        "networktype", NetworkUtils.isConnectedToNetworkType(-1) ? "yes" : "no" });
                MenuTipManager.getInstance().markShown();
                this.showMenuLayout();
            }
            handled = true;
        }
        else {
            handled = super.onKeyUp(keyCode, keyEvent);
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        final int unicodeChar = keyEvent.getUnicodeChar();
        // The superclass sees the key first; a key it handled is never typed into the search
        // buffer.
        final boolean onKeyDown = super.onKeyDown(keyCode, keyEvent);
        boolean isPrintable = false;
        if (unicodeChar > 0 && !Character.isWhitespace(unicodeChar)) {
            isPrintable = true;
        }
        final boolean canType = !onKeyDown && !((InputMethodManager) this.getSystemService("input_method")).isFullscreenMode();
        // Typing into the search buffer needs four things: the key was unhandled, the input method
        // is not fullscreen, the character is printable, and the buffer exists. For example, the
        // key for 'a' gives a positive non-whitespace character and can start a search, while
        // space is whitespace and cannot. A search is requested only once the buffer is non-empty.
        if (canType && isPrintable && this.mSearchBuffer != null
                && TextKeyListener.getInstance().onKeyDown(this.workspace, this.mSearchBuffer, keyCode, keyEvent)
                && this.mSearchBuffer.length() > 0) {
            return this.onSearchRequested();
        }
        // A long press on the menu key is consumed.
        if (keyCode == 82 && keyEvent.isLongPress()) {
            return true;
        }
        return onKeyDown;
    }

    /**
     * Searches linearly for the constant with this ordinal. Any unmatched value, such as -1 or one
     * past the last constant, gives WORKSPACE.
     */
    private static LauncherState stateFromOrdinal(final int ordinal) {
        LauncherState result = LauncherState.WORKSPACE;
        final LauncherState[] values = LauncherState.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].ordinal() == ordinal) {
                result = values[i];
                break;
            }
        }
        return result;
    }

    /**
     * Logs the click with type Complete or Normal, depending on the rating state, then routes to
     * the lottery screen with intent_source 1.
     */
    static final void openHoroscopeLottery() {
        Analytics.logEvent("HoroscopeStars_WidgetIcon_Click", new String[] { "type", HoroscopeController.Holder.INSTANCE.isFullyRated() ? "Complete" : "Normal" });
        final Bundle bundle = new Bundle();
        bundle.putInt("intent_source", 1);
        Router.getInstance();
        RouteRequest postcard = Router.build("/horoscope/LotteryActivity");
        postcard.extras = bundle;
        postcard.navigate();
    }

    /**
     * Does nothing when no action sheet is found.
     */
    public final void dismissActionSheet() {
        ActionSheetContainer container = findActionSheet();
        if (container != null) {
            container.dismiss();
        }
    }

    /**
     * Effects are compared by their string form. If the current effect prints the same as the new
     * one, nothing is replaced and nothing is saved, even when save is true. A different effect is
     * stored on the helper and, when save is true, written under "transition.effect".
     */
    public final void setTransitionEffect(TransitionEffect effect, boolean save) {
        TransitionEffectHelper helper = workspace.transitionHelper;
        boolean changed;
        if (helper.currentEffect != null && helper.currentEffect.toString().equals(effect.toString())) {
            changed = false;
        } else {
            helper.currentEffect = effect;
            changed = true;
        }
        if (changed && save) {
            PrefsManager.getInstance(DesktopPrefs.FILE_NAME).putString("transition.effect", effect.toString());
        }
    }

    /**
     * Inflates against the workspace's current page so that page supplies the layout parameters.
     */
    private View createItemView(final LauncherItemInfo itemInfo) {
        return this.createViewForItem((ViewGroup) workspace.getChildAt(workspace.getCurrentPage()), itemInfo);
    }

    /**
     * FeatureInfo items with featureType 0 or 28 get their own layouts for containers -100 and
     * -101. Any other item, or a feature item in another container, falls through. Container -101
     * uses its own layout, and every other container, -100 included, shares the default layout.
     */
    public final View createViewForItem(final ViewGroup viewGroup, final LauncherItemInfo itemInfo) {
        if (itemInfo instanceof FeatureInfo) {
            final FeatureInfo featureInfo = (FeatureInfo) itemInfo;
            if (featureInfo.featureType == 0 || featureInfo.featureType == 28) {
                if (featureInfo.container == -100L) {
                    return this.inflateItemView(viewGroup, itemInfo, R.layout.fw);
                }
                if (featureInfo.container == -101L) {
                    return this.inflateItemView(viewGroup, itemInfo, R.layout.fv);
                }
            }
        }
        if (itemInfo.container == -100L) {
            return this.inflateItemView(viewGroup, itemInfo, R.layout.el);
        }
        if (itemInfo.container == -101L) {
            return this.inflateItemView(viewGroup, itemInfo, R.layout.ej);
        }
        return this.inflateItemView(viewGroup, itemInfo, R.layout.el);
    }

    /**
     * Inflates without attaching, so the caller has to add the returned view to a parent. The view
     * is bound with the shared icon loader, clicks go to this activity, and a weak reference is
     * recorded.
     */
    private View inflateItemView(final ViewGroup viewGroup, final LauncherItemInfo itemInfo, final int layoutId) {
        final BubbleTextView bubbleTextView = (BubbleTextView) inflater.inflate(layoutId, viewGroup, false);
        bubbleTextView.bindItem(itemInfo, this.iconLoader, false);
        bubbleTextView.setOnClickListener(this);
        deferredHolders.add(new WeakReference<Refreshable>(bubbleTextView));
        return bubbleTextView;
    }

    /**
     * Uses the cell and span values staged in addInfo. With no provider info passed in, it is
     * looked up by widget id; if that lookup fails too, the method returns without resetting
     * addInfo. A custom widget is stored with id -100 instead of the real id.
     */
    public final void addWidget(final int widgetId, final long container, final long screenId,
                                final AppWidgetHostView hostView,
                                LauncherAppWidgetProviderInfo providerInfo) {
        final PendingAddInfo addInfo = this.addInfo;
        if (providerInfo == null) {
            final AppWidgetProviderInfo info = dragHandler.getAppWidgetInfo(widgetId);
            if (info == null) {
                return;
            }
            providerInfo = LauncherAppWidgetProviderInfo.fromProviderInfo(info);
        }
        int appWidgetId = widgetId;
        if (providerInfo.isCustomWidget) {
            appWidgetId = -100;
        }
        final AppWidgetInfo appWidgetInfo = new AppWidgetInfo(appWidgetId, providerInfo.provider);
        appWidgetInfo.spanX = addInfo.spanX;
        appWidgetInfo.spanY = addInfo.spanY;
        appWidgetInfo.minSpanX = addInfo.minSpanX;
        appWidgetInfo.minSpanY = addInfo.minSpanY;
        appWidgetInfo.profile = dragHandler.getProfile(providerInfo);
        // The database row is written before any view exists, so it is recorded even when
        // pendingRestore skips view creation.
        LauncherModel.addItemToDatabase(this, appWidgetInfo, container, screenId, addInfo.cellX, addInfo.cellY);
        if (!this.pendingRestore) {
            if (hostView == null) {
                appWidgetInfo.hostView = appWidgetHost.createView(this, appWidgetId, providerInfo);
            }
            else {
                appWidgetInfo.hostView = hostView;
            }
            appWidgetInfo.hostView.setTag(appWidgetInfo);
            appWidgetInfo.hostView.setVisibility(View.VISIBLE);
            appWidgetInfo.bindHost(this);
            // A supplied host view is reused, otherwise the widget host creates one; it is tagged
            // with its info, made visible and bound before being placed, and then registered for
            // auto-advance.
            workspace.addInScreen(appWidgetInfo.hostView, container, screenId, addInfo.cellX, addInfo.cellY,
                    appWidgetInfo.spanX, appWidgetInfo.spanY, this.isAddingEnabled());
            this.startAutoAdvance(appWidgetInfo.hostView, providerInfo);
        }
        // Runs on every path that gets past the provider lookup, so the staged position is not
        // reused by the next add.
        this.resetAddInfo();
    }

    @Override
    public void onAttachedToWindow() {
        windowDetached = false;
        super.onAttachedToWindow();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("unordered_screen_off");
        intentFilter.addAction("unordered_screen_on");
        // Registers for the screen on and off actions; receiverRegistered lets detach unregister
        // only what was registered.
        ReceiverRegistry.register(this, screenOffReceiver, intentFilter);
        SystemUiHelper.setDecorView(getWindow().getDecorView());
        if (this.backPressHandler2 == null || WelcomeScreen.shouldShow()) {
            // The desktop guide is attached only when there is no welcome screen or the welcome
            // screen still should show.
            DesktopGuideHelper.attach(this);
        }
        receiverRegistered = true;
        isAttached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing isAttached before updateAutoAdvance makes that call stop the advance timer.
        isAttached = false;
        if (receiverRegistered) {
            ReceiverRegistry.unregister(this, screenOffReceiver);
            receiverRegistered = false;
        }
        this.updateAutoAdvance();
    }

    /**
     * The status bar and hint are hidden for the drag; onDragEnd restores the status bar and shows
     * the hint only if a dialog may be shown.
     */
    @Override
    public final void onDragStart(final DragSource dragSource, final Object o) {
        StatusBarUtils.hideStatusBar(this);
        DisplayUtils.hideHint(this);
    }

    @Override
    public final void onDragEnd() {
        pendingPageIndex = -1;
        StatusBarUtils.showStatusBar(this);
        if (this.canShowDialog()) {
            DisplayUtils.showHint(this);
        }
    }

    /**
     * Removes any pending message 1 first, so at most one advance tick is queued. The send time is
     * recorded so that stopping early can work out the time still left.
     */
    final void scheduleAutoAdvance(final long delay) {
        autoAdvanceHandler.removeMessages(1);
        Message message = autoAdvanceHandler.obtainMessage(1);
        autoAdvanceHandler.sendMessageDelayed(message, delay);
        lastTimeMillis = System.currentTimeMillis();
    }

    /**
     * Acts only when the desired running state differs from the current one. Example: stopped 5000
     * ms after scheduling, lastId becomes max(0, 20000 - 5000) = 15000, and the next start
     * schedules 15000 ms; stopped after 25000 ms, it becomes max(0, -5000) = 0. Stopping also
     * removes pending messages 0 and 1.
     */
    public final void updateAutoAdvance() {
        boolean shouldRun;
        if (this.isAttached && this.firstLaunch && !this.widgetInfoMap.isEmpty()) {
            shouldRun = true;
        }
        else {
            shouldRun = false;
        }
        if (shouldRun != this.autoAdvanceRunning) {
            this.autoAdvanceRunning = shouldRun;
            if (shouldRun) {
                this.scheduleAutoAdvance((this.lastId == -1L) ? 20000L : this.lastId);
            }
            else {
                if (!this.widgetInfoMap.isEmpty()) {
                    this.lastId = Math.max(0L, 20000L - (System.currentTimeMillis() - this.lastTimeMillis));
                }
                this.autoAdvanceHandler.removeMessages(1);
                this.autoAdvanceHandler.removeMessages(0);
            }
        }
    }

    /**
     * A widget is registered only when its provider names an auto-advance view id other than -1
     * and the view found there is Advanceable. The view is told the host will advance it, and the
     * timer is then re-evaluated.
     */
    private void startAutoAdvance(final View view, final AppWidgetProviderInfo appWidgetProviderInfo) {
        if (appWidgetProviderInfo != null && appWidgetProviderInfo.autoAdvanceViewId != -1) {
            final View viewById = view.findViewById(appWidgetProviderInfo.autoAdvanceViewId);
            if (viewById instanceof Advanceable) {
                this.widgetInfoMap.put(view, appWidgetProviderInfo);
                ((Advanceable) viewById).fyiWillBeAdvancedByHostKThx();
                this.updateAutoAdvance();
            }
        }
    }

    /**
     * Takes the host view out of the auto-advance map, re-evaluating the timer only if it was
     * there, and then clears the info's reference to the host view.
     */
    public final void bindAppWidgetItem(final AppWidgetInfo appWidgetInfo) {
        final AppWidgetHostView hostView = appWidgetInfo.hostView;
        if (widgetInfoMap.containsKey(hostView)) {
            widgetInfoMap.remove(hostView);
            this.updateAutoAdvance();
        }
        appWidgetInfo.hostView = null;
    }

    public static void showResultToast(final boolean success) {
        ToastUtils.show(success ? R.string.uo : R.string.a1v, 0);
    }

    /**
     * Does nothing unless moments are enabled, so it can return null. It reuses an existing view
     * with the chimes id. Otherwise the stub is inserted at momentLayout's index when it has no
     * parent, which places it just before that layout, and then inflated. The chimes view and the
     * moment layout are linked to each other.
     */
    private WindChimesContainer ensureWindChimes() {
        if (this.windChimes == null && HomePrefs.isMomentEnabled()) {
            WindChimesContainer container;
            if ((container = (WindChimesContainer) dragLayer.findViewById(R.id.ate)) == null) {
                if (this.hintStub.getParent() == null) {
                    dragLayer.addView(this.hintStub, dragLayer.indexOfChild(momentLayout));
                }
                container = (WindChimesContainer) this.hintStub.inflate();
            }
            windChimes = container;
            windChimes.getChimesView().setMomentLayout(momentLayout);
            momentLayout.setWindChimeView(windChimes.getChimesView());
        }
        return windChimes;
    }

    public static boolean isWindChimesSupported() {
        return HomePrefs.isMomentEnabled();
    }

    /**
     * Inflated only once and added hidden to the drag layer. On that first call it also replaces
     * stateController and asks the model to load widgets.
     */
    public final AllWidgetsContainerView ensureAllWidgetsView() {
        if (allWidgetsView != null) {
            return allWidgetsView;
        }
        allWidgetsView = (AllWidgetsContainerView) inflater.inflate(R.layout.t8, dragLayer, false);
        this.stateController = new AllWidgetsSpringLoadedState(this);
        dragLayer.addView(allWidgetsView);
        allWidgetsView.setVisibility(View.INVISIBLE);
        model.loadWidgets((LauncherModel.Callbacks) this, false);
        return allWidgetsView;
    }

    /**
     * Built lazily from the "AppDrawerFolder" config and then reused.
     */
    public final ThemePromotionConfig getAppDrawerFolder() {
        if (guideController == null) {
            guideController = new ThemePromotionConfig(StringLocalizer.getConfig("AppDrawerFolder"));
        }
        return guideController;
    }

    /**
     * Inflating with attachToRoot true returns the drag layer itself, which is why the trigger
     * view is found by id afterwards. The view is kept for later calls.
     */
    public final GestureGuideTriggerView getGestureGuideTrigger() {
        if (gestureGuide == null) {
            gestureGuide = (GestureGuideTriggerView) inflater
                    .inflate(R.layout.hu, this.dragLayer, true)
                    .findViewById(R.id.ag0);
        }
        return gestureGuide;
    }
}
