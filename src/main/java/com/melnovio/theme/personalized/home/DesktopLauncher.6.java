/*
 * Home-screen activity that places the loader's results on screen: widgets, workspace items, the
 * app list, the widget list and any removals go onto the workspace, the all-apps view and the
 * widgets panel. Each binding callback first hands postOrQueue a runnable that calls the same
 * method again, and does the work itself only when that returns false. App and widget lists that
 * arrive while binding is put off are parked in fields and replayed by two shared runnables.
 * onDesktopBound closes each bind: it restores page state, adds an item dropped from outside,
 * schedules badge hints, removes the loading view and hands over to the welcome flow. The rest
 * covers the welcome screens, default-launcher prompts and a touch blocker that depends on the
 * current launcher state.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.melnovio.theme.personalized.home.desktop.AlternativeDropTargetBar;
import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.desktop.CellLayout;
import com.melnovio.theme.personalized.home.desktop.CleanCenterView;
import com.melnovio.theme.personalized.home.desktop.DragLayer;
import com.melnovio.theme.personalized.home.desktop.FastBitmapDrawable;
import com.melnovio.theme.personalized.home.desktop.Hotseat;
import com.melnovio.theme.personalized.home.desktop.LauncherRootView;
import com.melnovio.theme.personalized.home.desktop.MenuPanel;
import com.melnovio.theme.personalized.home.desktop.PreloadIconDrawable;
import com.melnovio.theme.personalized.home.desktop.Workspace;
import com.melnovio.theme.personalized.home.desktop.Workspace$17;
import com.melnovio.theme.personalized.home.desktop.Workspace$21;
import com.melnovio.theme.personalized.home.desktop.Workspace$23;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsContainerView;
import com.melnovio.theme.personalized.home.desktop.folder.FolderIcon;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;
import com.melnovio.theme.personalized.home.desktop.hideapps.HideAppsFeatureView;
import com.melnovio.theme.personalized.home.desktop.smalltip.CleanCenterGuideView;
import com.melnovio.theme.personalized.home.desktop.wallpaper.WallpaperLayout;
import com.melnovio.theme.personalized.home.desktop.welcome.WelcomeActivity;
import com.melnovio.theme.personalized.home.desktop.widget.AllWidgetsContainerView;
import com.melnovio.theme.personalized.home.desktop.widget.LauncherAppWidgetProviderInfo;
import com.melnovio.theme.personalized.home.ihs.CashCenterTest;
import com.melnovio.theme.personalized.home.moment.chimes.WindChimesContainer;
import com.melnovio.theme.personalized.home.view.AdvancedPageIndicator;
import com.melnovio.theme.personalized.home.view.InsettableFrameLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Home activity that receives loader, drag, page, config and search callbacks through the
 * interfaces it implements. Binding methods run on the activity and mutate the workspace directly,
 * so they rely on postOrQueue to decide whether the present moment is a valid time to bind. Shared
 * mutable state such as isLoading, savedState, pendingApps and widgetAdapter is read and cleared
 * across those callbacks.
 */
public class DesktopLauncher extends BaseLauncherActivity implements View.OnClickListener,
        View.OnLongClickListener, View.OnTouchListener, Workspace.Callbacks, EventCallback,
        LauncherLifecycleListener, ConfigChangeNotifier.Listener, PageEventNotifier.Listener,
        PagedWorkspace.Listener, SearchCoordinator.Listener
        , DragController.Listener, HomeLoader.Callbacks, HomeLoader.ExtraCallbacks, AppStateListener, ThemeAwareView {
    static int animDuration = 500;

    private static final AtomicInteger idGenerator = new AtomicInteger(1);
    protected static HashMap<String, TextSource> appInfoCache;

    /**
     * Static and volatile, so it is not tied to one activity instance. onDesktopBound passes it to
     * completeAdd, snaps to the returned screen and then nulls it, so the item is added once.
     */
    private static volatile DragInfo pendingItem;
    public boolean isNewWelcome;

    /**
     * While true, bindAppWidget skips the restore steps and builds a placeholder view instead of a
     * live widget host. The same flag is handed to each PreloadIconView it creates.
     */
    private boolean isLoading;
    private ThemePromotionGuide promotionGuide;
    private ImageTarget3.Callback imageTargetCallback;
    private boolean addingWidget;
    private boolean hasQsbBar;
    private BadgeManager badgeManager;
    private BadgeHintHelper dialogHelper;
    private boolean pendingRefresh;
    /**
     * Read and cleared by the next onDesktopBound, which uses it to decide whether focus should
     * move to the current page.
     */
    private Bundle savedState;

    private AppLabelLoader appLabelLoader;

    public DragController dragController;
    public Workspace workspace;

    /**
     * WorkspaceTouchBlocker reads this to decide whether touch may be blocked.
     */
    public LauncherState state = LauncherState.WORKSPACE;
    TouchBlocker touchBlocker = new WorkspaceTouchBlocker();
    private boolean skipAnimation = false;

    LauncherRootView rootView;

    public int currentPage;
    public Hotseat hotseat;
    public HomeLoader model;
    public SharedFolder sharedFolder;


    private int[] cellXY = new int[2];

    View contentView;

    public GridSpec deviceProfile;
    /**
     * Widget list parked while onWidgetsBound is put off; set to null once it has been pushed into
     * the widgets panel.
     */
    WidgetAdapter widgetAdapter;
    private LauncherState pendingState = LauncherState.NONE;
    /**
     * App list parked while onAppsLoaded is put off; pendingAddRunnable delivers it and then nulls
     * it.
     */
    ArrayList<AppInfo> pendingApps;
    public DragLayer dragLayer;
    /**
     * Cleared to false at the end of every onDesktopBound.
     */
    public boolean allowDrop = true;
    public ArrayList<Runnable> mPostResumeRunnables = new ArrayList<>();
    private boolean isRestoring = false;
    public InputHandler inputHandler;
    boolean firstLaunch = true;
    public TransitionEffect transitionEffect;
    public WallpaperLayout wallpaperLayout;
    public boolean isAnimating = false;
    public boolean isWorkspaceLocked;
    HashMap<View, AppWidgetProviderInfo> widgetInfoMap = new HashMap<>();

    /**
     * Filled by addPendingWorkspaceId in call order; being a list, it keeps duplicate ids.
     */
    private final ArrayList<Integer> pageOrder = new ArrayList<>();

    public AdvancedPageIndicator pageIndicator;
    public SpringLoadedPage contentHelper;
    public SpringLoadedPage secondaryPage;
    public IconBadgeListener appWidgetHost;
    public AlternativeDropTargetBar dropTargetBar;
    CleanCenterGuideView cleanCenterGuide;
    public NavigationState alertHelper = new NavigationState();


    public HideAppsFeatureView hideAppsView;
    public AppWidgetManagerCompat appWidgetManager;
    MenuPanel menuPanel;
    AllWidgetsContainerView allWidgetsView;
    /**
     * When this is true, onDesktopBound reveals the hotseat and page indicator and removes the
     * loading view, then resets it to false so that reveal happens once.
     */
    public boolean isAttached;
    /**
     * Created in checkWelcomeFlow only on the new welcome path. While it is null, checkWelcomeFlow
     * runs again on the next call and onDesktopBound takes its isNewWelcome fallback.
     */
    private WelcomeScreen welcomeScreen;
    private static boolean isEnabled = true;
    public AllAppsContainerView allAppsView;

    public WindChimesContainer windChimes;
    public CleanCenterView cleanCenterView;

    /**
     * Binds one widget item, either as a live host view or as a placeholder. If loading has
     * finished, a restore pass may first allocate a fresh widget id and rewrite restoreStatus in
     * the database. The host view is then tagged, sized and added to its screen cell. A provider
     * that cannot be found deletes the item and adds nothing.
     */
    @Override
    public final void bindAppWidget(final FolderInfo widgetInfo) {
        if (!postOrQueue(new Runnable() {
            @Override
            public final void run() {
                bindAppWidget(widgetInfo);
            }
        }, false)) {
            final Workspace workspace = this.workspace;
            LauncherAppWidgetProviderInfo itemPkg = HomeLoader.getProviderInfo(this, widgetInfo.providerName, widgetInfo.user);
            // Restore status bits: 1 = widget id not valid, 2 = provider not ready, 4 = configuration pending.
            if (!this.isLoading && (widgetInfo.restoreStatus & 2) == 0 && widgetInfo.restoreStatus != 0) {
                // Returning here leaves the workspace untouched; ensureWidgetInfo has already
                // deleted the database row.
                if (!ensureWidgetInfo(itemPkg, widgetInfo)) {
                    return;
                }
                assert itemPkg != null;
                // A stale id is replaced with a fresh one from the host. Status is reset to 0, bit
                // 1 comes back if the system refuses the bind, and bit 4 is added when the
                // provider names a configure activity. So status 1 with a refused bind and a
                // configure activity becomes 5.
                if ((widgetInfo.restoreStatus & 1) != 0) {
                    PendingAppWidgetInfo pendingInfo = new PendingAppWidgetInfo(this, itemPkg);
                    pendingInfo.spanX = widgetInfo.spanX;
                    pendingInfo.spanY = widgetInfo.spanY;
                    pendingInfo.minSpanX = widgetInfo.minSpanX;
                    pendingInfo.minSpanY = widgetInfo.minSpanY;
                    WidgetHostViewLoader.getDefaultOptionsForWidget(this, pendingInfo);
                    int allocateAppWidgetId = this.appWidgetHost.allocateAppWidgetId();
                    boolean z = this.appWidgetManager.bindAppWidgetIdIfAllowed(allocateAppWidgetId, itemPkg, null);
                    widgetInfo.appWidgetId = allocateAppWidgetId;
                    widgetInfo.restoreStatus = 0;
                    if (!z) {
                        widgetInfo.restoreStatus |= 1;
                    }
                    if (itemPkg.configure != null) {
                        widgetInfo.restoreStatus |= 4;
                    }
                    // Persisting here stores the new id and status before any view is built.
                    HomeLoader.updateItemInDatabase(this, widgetInfo);
                } else if ((widgetInfo.restoreStatus & 4) != 0 && itemPkg.configure == null) {
                    widgetInfo.restoreStatus = 0;
                    HomeLoader.updateItemInDatabase(this, widgetInfo);
                }
            }

            // A live host view needs finished loading and a status of exactly 0. Any remaining
            // bit, such as the 5 above, falls through to the placeholder branch.
            if (!this.isLoading && widgetInfo.restoreStatus == 0) {
                if (!ensureWidgetInfo(itemPkg, widgetInfo)) {
                    return;
                }
                assert itemPkg != null;
                int appWidgetId3 = widgetInfo.appWidgetId;
                widgetInfo.hostView = this.appWidgetHost.createWidgetView(this, appWidgetId3, itemPkg);
                // The provider's minimum spans overwrite the stored ones, so resize limits follow
                // the installed provider.
                widgetInfo.minSpanX = itemPkg.minSpanX;
                widgetInfo.minSpanY = itemPkg.minSpanY;
            } else {
                // The placeholder stands in for the widget until its provider or configuration is
                // ready.
                PreloadIconView pendingView = new PreloadIconView(this, widgetInfo, isLoading);
                // Without a label loader the preview is null, which clears any icon the
                // placeholder already had.
                Bitmap preview = this.appLabelLoader == null ? null : this.appLabelLoader.getIcon(pendingView.iconLookupIntent, pendingView.info.user);
                // Drawables are rebuilt only when the icon actually changed. The old centre
                // drawable loses its callback first, so it can no longer invalidate this view.
                if (pendingView.icon != preview) {
                    pendingView.icon = preview;
                    if (pendingView.centerDrawable != null) {
                        pendingView.centerDrawable.setCallback(null);
                        pendingView.centerDrawable = null;
                    }
                    if (pendingView.icon != null) {
                        // In safe mode the icon is drawn disabled and no settings glyph is shown.
                        if (pendingView.disabledForSafeMode) {
                            FastBitmapDrawable fastBitmapDrawable = pendingView.launcher.createIconDrawable(pendingView.icon);
                            fastBitmapDrawable.setIsDisabled(true);
                            pendingView.centerDrawable = fastBitmapDrawable;
                            pendingView.settingIconDrawable = null;
                        } else if (pendingView.isReadyForClickSetup()) {
                            pendingView.centerDrawable = new FastBitmapDrawable(pendingView.icon);
                            pendingView.settingIconDrawable = pendingView.getResources().getDrawable(R.drawable.ic_setting).mutate();
                            // The settings glyph is tinted from the icon's dominant colour, with
                            // saturation capped at 0.7 and value forced to 1.0. For example, HSV
                            // (200, 0.9, 0.4) becomes (200, 0.7, 1.0): the same hue, brighter and
                            // a little paler.
                            int iconColor = DisplayUtils.findDominantColor(pendingView.icon);
                            float[] hsv = new float[3];
                            Color.colorToHSV(iconColor, hsv);
                            hsv[1] = Math.min(hsv[1], 0.7f);
                            hsv[2] = 1.0f;
                            iconColor = Color.HSVToColor(hsv);
                            pendingView.settingIconDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                        } else {
                            // The preloader theme is created lazily in a static field and then
                            // shared by every placeholder.
                            if (PreloadIconView.preloaderTheme == null) {
                                PreloadIconView.preloaderTheme = pendingView.getResources().newTheme();
                                PreloadIconView.preloaderTheme.applyStyle(R.style.hy, true);
                            }
                            pendingView.centerDrawable = new PreloadIconDrawable(pendingView.launcher.createIconDrawable(pendingView.icon), PreloadIconView.preloaderTheme);
                            pendingView.centerDrawable.setCallback(pendingView);
                            pendingView.settingIconDrawable = null;
                            pendingView.applyState();
                        }
                        // Set only when a new icon was applied, so the view recomputes drawable
                        // bounds just for a changed icon.
                        pendingView.drawableSizeChanged = true;
                    }
                }
                pendingView.setAppWidget(widgetInfo.appWidgetId, itemPkg);
                pendingView.updateAppWidget(null);
                pendingView.setOnClickListener(this);
                widgetInfo.hostView = pendingView;
            }
            widgetInfo.hostView.setTag(widgetInfo);
            // The initial size notification is sent once per item, guarded by the item's own flag.
            if (!widgetInfo.hasNotifiedInitialWidgetSizeChanged) {
                widgetInfo.notifyWidgetSizeChanged(this);
            }
            workspace.addInScreen(widgetInfo.hostView, widgetInfo.container, widgetInfo.screenId, widgetInfo.cellX, widgetInfo.cellY, widgetInfo.spanX, widgetInfo.spanY, false);
            // Custom widgets are never passed to the auto-advance registration.
            if (!widgetInfo.isCustomWidget()) {
                addWidgetToAutoAdvanceIfNeeded(widgetInfo.hostView, itemPkg);
            }
            workspace.requestLayout();
        }
    }

    /**
     * Returns false, after deleting the item's database row, when no provider info was found.
     * Callers must return at once, since they would otherwise dereference the null provider.
     */
    private boolean ensureWidgetInfo(LauncherAppWidgetProviderInfo info, FolderInfo widgetInfo) {
        if (info == null) {
            HomeLoader.deleteItemFromDatabase(this, widgetInfo);
            return false;
        }
        return true;
    }

    @Override
    public final void addPendingWorkspaceId(int id) {
        this.pageOrder.add(id);
    }

    @Override
    public final boolean isWelcomeShowing() {
        return welcomeScreen != null && welcomeScreen.isShowing();
    }

    /**
     * Finishes a bind pass, either put off through postOrQueue or done now. The order matters:
     * page state is restored and cleared before onBindingFinished, a pending dropped item is
     * placed, badge hints are scheduled, icons and folders are refreshed, the loading view is
     * removed on first attach, and finally the welcome flow is advanced.
     */
    @Override
    public final void onDesktopBound() {
        if (!postOrQueue(new Runnable() {
            @Override
            public final void run() {
                onDesktopBound();
            }
        }, false)) {
            View child = null;
            // Focus is moved only after a restore from saved state, and only if the workspace does
            // not already hold it.
            if (this.savedState != null) {
                if (!this.workspace.hasFocus()) {
                    child = this.workspace.getChildAt(this.workspace.getCurrentPage());
                    if (child != null) {
                        child.requestFocus();
                    }
                }
                this.savedState = null;
            }
            PrefsManager prefs1 = PrefsManager.getInstance(AppContext.DEFAULT);
            final Workspace workspace = this.workspace;
            final int childCount = workspace.getChildCount();
            // Restore the pages whose state was not restored while binding.
            for (int i = 0; i < childCount; i++) {
                if (!workspace.restoredPages.contains(i)) {
                    workspace.restoreInstanceStateForChild(i);
                }
            }
            // Clearing these keeps a later bind from reusing stale per-page saved state.
            workspace.restoredPages.clear();
            workspace.savedStates = null;
            this.workspace.onBindingFinished();
            prefs1.doOnce(new Runnable() {
                @Override
                public final void run() {
                    DesktopLauncher.this.workspace.updateFirstBindingState(false);
                }
            }, "desktop_first_binding_finished");
            // Drops are disabled for the desktop once binding has completed.
            this.allowDrop = false;
            LauncherHolder.getInstance().markReady();
            // completeAdd returns the screen that received the item. The snap is posted to the
            // workspace so it runs after the current pass instead of during it.
            if (pendingItem != null) {
                final long screenId = completeAdd(pendingItem);
                this.workspace.post(new Runnable() {
                    @Override
                    public final void run() {
                        DesktopLauncher.this.workspace.snapToScreenId(screenId, null);
                    }
                });
                pendingItem = null;
            }
            CallbackUtil.notifyBound(this);
            BadgeHintHelper hintHelper = this.dialogHelper;
            // When a hint helper exists, the outer loop covers the single badge type 20, and the
            // inner loop runs exactly once.
            for (int i : hintHelper == null ? new int[0] : new int[]{20}) {
                List<FolderInfo2> allFolderIcons = this.getAllFolderIcons();
                for (int k = 0; k <= 0; k++) {
                    int i2 = i;
                    String badgeName = AppItemInfo.getName(i2);
                    // A badge can be switched off through its own "hint_icon_badge_disabled_"
                    // preference.
                    if (!hintHelper.prefs.getBoolean("hint_icon_badge_disabled_" + badgeName, false)) {
                        // For new users the hint is put off. The first time, no stored time exists
                        // (Long.MAX_VALUE), so one is stored 3,600,000 ms ahead. Later binds reuse
                        // the stored time: if 1,200,000 ms remain, the hint is posted with that
                        // delay and continue skips the immediate show.
                        if (DisplayUtils.isNewUser()) {
                            long currentTimeMillis = System.currentTimeMillis();
                            long badgeTime = hintHelper.prefs.getLong("new_user_hint_icon_badge_time_" + badgeName, Long.MAX_VALUE);
                            long j = badgeTime - currentTimeMillis;
                            if (currentTimeMillis < badgeTime) {
                                if (badgeTime == Long.MAX_VALUE) {
                                    j = 3600000;
                                    hintHelper.prefs.putLong("new_user_hint_icon_badge_time_" + badgeName, currentTimeMillis + j);
                                }
                                new StringBuilder("New user, scheduled to badge in ").append(j).append(" ms, ").append(badgeName);
                                hintHelper.handler.postDelayed(new BadgeHintHelper$1(hintHelper, this, allFolderIcons, i2), j);
                                continue;
                            }
                        }
                        // This is reached for users who are not new, or once the stored time has
                        // passed.
                        hintHelper.showHint(this, allFolderIcons, i2);
                    }
                }
            }
            requestIconLoad(8);
            this.showBadgeHint();
            this.refreshFolderIcons();
            this.sharedFolder.bindFinished();
            if (this.hideAppsView != null) {
                this.hideAppsView.appsAdapter.refresh();
            }
            this.addListener((Refreshable) this.sharedFolder.findViewById(R.id.am2));
            BatteryNotifier.update(this, BatteryInfoProvider.getInstance().getBatteryInfo(), true);
            // First attach: the hotseat and page indicator fade in from alpha 0 to 1 over 400 ms.
            if (this.isAttached) {
                this.isAttached = false;
                ListStream.of(new View[]{this.hotseat, this.pageIndicator}).forEach(view -> {
                    view.setAlpha(0.0f);
                    view.setVisibility(View.VISIBLE);
                    view.animate().alpha(1.0f).setDuration(400).start();
                });
                // With the new welcome and a loading view present, that view fades out over 400 ms
                // before being removed. Otherwise it is removed at once. Either path sets
                // "not_show_desktop_loading_view".
                if (isNewWelcome) {
                    if (this.contentView != null) {
                        this.contentView.animate().alpha(0.0f).setDuration(400).setListener(new AnimatorEndListener() {
                            @Override
                            public final void onAnimationEnd(Animator animation) {
                                removeLoadingView();
                                PrefsManager.getInstance().putBoolean("not_show_desktop_loading_view", true);
                            }
                        }).start();
                    } else {
                        removeLoadingView();
                        PrefsManager.getInstance().putBoolean("not_show_desktop_loading_view", true);
                    }
                } else {
                    removeLoadingView();
                    PrefsManager.getInstance().putBoolean("not_show_desktop_loading_view", true);
                }

                // The window now shows the wallpaper behind the desktop.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
                showSearchBar();
                updateWindChimes(1999L);
            }
            ActivityUtils.onDesktopShown(this);
            this.hasQsbBar = false;
            // An existing welcome screen is told the desktop is ready. Without one, the new
            // welcome path opens the desktop under the "welcome_dismiss" doOnce key.
            if (welcomeScreen != null) {
                welcomeScreen.onDesktopReady();
            } else if (isNewWelcome) {
                PrefsManager.getInstance(AppContext.DEFAULT).doOnce(new Runnable() {
                    @Override
                    public final void run() {
                        openDesktop();
                    }
                }, "welcome_dismiss");
            }
        }
    }

    /**
     * Nulling contentView makes repeated calls do nothing. The workspace is set back to full
     * opacity.
     */
    private void removeLoadingView() {
        if (contentView != null) {
            rootView.removeView(contentView);
            contentView = null;
        }
        if (workspace != null) {
            workspace.setAlpha(1.0f);
        }
    }

    /**
     * Delivers the full app list and starts badge handling. When binding is put off, the list is
     * parked in pendingApps, and pendingAddRunnable reads that field only when it runs. So if two
     * calls are put off, only the later list is delivered.
     */
    @Override
    public final void onAppsLoaded(final ArrayList<AppInfo> apps) {
        if (postOrQueue(pendingAddRunnable, true)) {
            this.pendingApps = apps;
        } else {
            if (this.allAppsView != null) {
                this.allAppsView.setApps(apps);
            }
            if (this.badgeManager != null) {
                BadgeManager badgeManager = this.badgeManager;
                // Optionally logs the stack of every live thread.
                if (badgeManager.dumpThreadsEnabled) {
                    Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
                    for (Thread thread : allStackTraces.keySet()) {
                        StackTraceElement[] elements = allStackTraces.get(thread);
                        Log.d(BadgeManager.TAG, "---- print thread: " + thread.getName() + " start ----");
                        for (StackTraceElement element : elements) {
                            Log.d(BadgeManager.TAG, "StackTraceElement: " + element.toString());
                        }
                        Log.d(BadgeManager.TAG, "---- print thread: " + thread.getName() + " end ----");
                    }
                }
                // The badge config is built from the model's app list before the observers are
                // registered and the manager is started.
                BadgeConfig.init(this.model.getAllApps());
                EventBus.addObserver("screen_on", badgeManager);
                EventBus.addObserver("screen_off", badgeManager);
                EventBus.addObserver("notificaiton_badge_bind", badgeManager);
                if (BadgeConfig.isBadgeEnabled()) {
                    badgeManager.start();
                }
            }
            // Recommended apps are enabled on a background thread under a doOnce key.
            PrefsManager.getInstance(AppContext.DEFAULT).doOnce(() -> ThreadUtils.runOnBackground(BadgeManager::enableRecommendedApps), "recommended_apps_enabled");
            // Badge type 1 is cleared when this launcher is the default, and otherwise shows the
            // drawable badge.
            DisplayUtils.checkDefaultLauncher(z1 -> {
                if (z1) {
                    BadgeManager.setBadge(1, BadgeInfo.none());
                } else {
                    BadgeManager.setBadge(1, BadgeInfo.ofDrawable(R.drawable.amf));
                }
            });
        }
    }

    @Override
    public final void onAppsUpdated(final ArrayList<AppInfo> apps) {
        if (!postOrQueue(new Runnable() {
            @Override
            public final void run() {
                onAppsUpdated(apps);
            }
        }, false) && allAppsView != null) {
                allAppsView.apps.updateApps(apps);
        }
    }

    @Override
    public final void onItemsBound(final ArrayList<FolderInfo> iconInfo) {
        if (!postOrQueue(new Runnable() {
            @Override
            public final void run() {
                onItemsBound(iconInfo);
            }
        }, false)) {
            Workspace workspace = this.workspace;
            if (!iconInfo.isEmpty()) {
                Workspace.DeferredWidgetRefresh widgetRefresh = workspace.new DeferredWidgetRefresh(iconInfo, workspace.launcher.appWidgetHost);
                if (HomeLoader.getProviderInfo(workspace.getContext(), iconInfo.get(0).providerName, iconInfo.get(0).user) != null) {
                    widgetRefresh.run();
                } else {
                    // With no provider, each placeholder is marked 100 percent installed and its
                    // state is reapplied.
                    for (FolderInfo info : iconInfo) {
                        if (info.hostView instanceof PreloadIconView) {
                            info.installProgress = 100;
                            ((PreloadIconView) info.hostView).applyState();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemsRemoved(final ArrayList<ShortcutInfo> removed, final ArrayList<ShortcutInfo> updated, final UserHandleCompat user) {
        if (!postOrQueue(new Runnable() {
            @Override
            public final void run() {
                onItemsRemoved(removed, updated, user);
            }
        }, false)) {
            if (!removed.isEmpty()) {
                final Workspace workspace = this.workspace;
                final HashSet<ShortcutInfo> hashSet = new HashSet<>(removed);
                workspace.mapOverItems(true, new Workspace$21(workspace, hashSet));
                workspace.refreshShortcuts();
            }
            if (!updated.isEmpty()) {
                HashSet<ComponentName> hashSet2 = new HashSet<>();
                for (ShortcutInfo shortcut : updated) {
                    hashSet2.add(shortcut.getTargetComponent());
                }
                this.workspace.removeItemsByComponentName(hashSet2, user, false, false);
                this.workspace.stripEmptyScreens();
                // An empty package list is passed because only component names changed.
                this.dragController.onAppsRemoved(new ArrayList<String>(), hashSet2);
            }
        }
    }

    @Override
    public final void refreshFolderPreviews() {
        for (FolderIcon FolderIcon : this.getAllFolderIconsList()) {
            FolderIcon.setupPreviewBackground(this);
        }
    }

    @Override
    public final void onItemsDeleted(final HashSet<ItemInfo> removed) {
        if (!postOrQueue(new Runnable() {
            @Override
            public final void run() {
                onItemsDeleted(removed);
            }
        }, false)) {
            final Workspace workspace = this.workspace;
            workspace.mapOverItems(true, new Workspace$23(workspace, removed));
        }
    }

    @Override
    public final void onAppsChanged(final ArrayList<String> removePackageName, final ArrayList<AppInfo> modify, final UserHandleCompat user, final int opMode) {
        if (!postOrQueue(new Runnable() {
            @Override
            public final void run() {
                onAppsChanged(removePackageName, modify, user, opMode);
            }
        }, false)) {
            // Empty screens are stripped after each removal step, so a page that removal empties
            // does not stay behind.
            if (opMode == 0) {
                HashSet<ComponentName> hashSet = new HashSet<>();
                Iterator<AppInfo> it = modify.iterator();
                while (it.hasNext()) {
                    hashSet.add(it.next().componentName);
                }
                if (!removePackageName.isEmpty()) {
                    this.workspace.removeItemsByPackageName(removePackageName, user);
                    this.workspace.stripEmptyScreens();
                }
                if (!hashSet.isEmpty()) {
                    this.workspace.removeItemsByComponentName(hashSet, user, false, false);
                    this.workspace.stripEmptyScreens();
                }
                this.dragController.onAppsRemoved(removePackageName, hashSet);
            } else {
                final Workspace workspace = this.workspace;
                final HashSet<String> hashSet2 = new HashSet<>();
                hashSet2.addAll(removePackageName);
                workspace.mapOverItems(true, new Workspace$17(workspace, user, hashSet2, opMode));
            }
            // Both branches remove the modified apps from the all-apps list.
            if (this.allAppsView != null) {
                this.allAppsView.removeApps(modify);
            }
        }
    }


    /**
     * Shared by all put-off onAppsLoaded calls. Because it reads pendingApps when it runs, it
     * delivers whatever list was parked last.
     */
    private Runnable pendingAddRunnable = new Runnable() {
        @Override
        public final void run() {
            onAppsLoaded(pendingApps);
            pendingApps = null;
        }
    };
    /**
     * Replays onWidgetsBound with the widget list parked in widgetAdapter.
     */
    private Runnable pendingStateRunnable = new Runnable() {
        @Override
        public final void run() {
            onWidgetsBound(widgetAdapter);
        }
    };

    @Override
    public final void onWidgetsBound(WidgetAdapter apps) {
        if (postOrQueue(this.pendingStateRunnable, true)) {
            this.widgetAdapter = apps;
        } else if (this.allWidgetsView != null && apps != null) {
            AllWidgetsContainerView widgetsView = this.allWidgetsView;
            widgetsView.widgetsPanel.setWidgets(apps);
            widgetsView.adapter.widgetsModel = apps;
            widgetsView.adapter.notifyDataSetChanged();
            this.widgetAdapter = null;
        }
    }

    /**
     * Runs only while no welcome screen exists. The new flow shows the welcome screen if it is not
     * completed. The old flow starts WelcomeActivity for new users whose welcome_progress is below
     * 3. When neither is shown, the default-launcher request runs.
     */
    private void checkWelcomeFlow() {
        if (this.welcomeScreen == null) {
            boolean welcomeShown;
            boolean useNewWelcome = isNewWelcomeEnabled();
            if (useNewWelcome) {
                this.welcomeScreen = WelcomeFactory.create(this);
                if (!WelcomeScreen.isCompleted()) {
                    DisplayUtils.prepareWelcome(this);
                    welcomeScreen.show();
                    this.allAppsView.setVisibility(View.GONE);
                    LauncherHolder.getInstance().markReady();
                    welcomeShown = true;
                } else {
                    welcomeShown = false;
                }
            } else if (PrefsManager.getDefault().getInt("welcome_progress", 0) < 3 && DisplayUtils.isNewUser()) {
                showSetAsDefaultWizard();
                LauncherHolder.getInstance().markReady();
                Intent intent = new Intent(this, WelcomeActivity.class);
                intent.putExtra("welcome_theme_to_apply", this.getThemeToApply());
                startActivityForResult(intent, 19);
                welcomeShown = true;
            } else {
                welcomeShown = false;
            }
            if (!welcomeShown) {
                DisplayUtils.requestDefaultLauncher(this);
            }
            // Pending tasks stay held only while the new welcome is on screen. The old
            // WelcomeActivity path still starts them.
            if (welcomeShown && useNewWelcome) {
                return;
            }
            TaskScheduler.startPendingTasks();
        }
    }

    /**
     * Reads the "use_new_welcome" config flag, which defaults to false.
     */
    public static boolean isNewWelcomeEnabled() {
        if (PrefsManager.getInstance(AppContext.CONFIG).getBoolean("use_new_welcome", false)) {
            PlaceholderImpl component = ((LauncherApplication) AppContext.getContext().getApplicationContext()).appComponent;
            return true;
        }
        return false;
    }


    /**
     * A theme waiting to be applied goes straight to the default-launcher wizard. Otherwise a
     * theme dialog is shown first, with the wizard as its follow-up.
     */
    public final void openDesktop() {
        Analytics.logEvent("Opening_Desktop_Viewed", true);
        if (!TextUtils.isEmpty(this.getThemeToApply())) {
            showSetAsDefaultWizardNow();
        } else {
            ThemeApplyDialog.show(this, new Runnable() {
                @Override
                public final void run() {
                    showSetAsDefaultWizardNow();
                }
            });
        }
    }

    @Override
    public final Context getContext() {
        return this;
    }

    @Override
    public final ViewGroup getContentRoot() {
        return this.rootView;
    }

    @Override
    public void addWelcomeOverlay(View view) {
        // Both -1 values are MATCH_PARENT, so the overlay fills the root. With insetMode IGNORE it
        // also covers the system-bar insets.
        InsettableFrameLayout.LayoutParams layoutParams = new InsettableFrameLayout.LayoutParams(-1, -1);
        layoutParams.insetMode = InsettableFrameLayout.LayoutParams.InsetMode.IGNORE;
        this.rootView.addView(view, layoutParams);
    }

    @Override
    public void removeWelcomeOverlay(View view) {
        this.rootView.removeView(view);
    }

    @Override
    public final void onWelcomeStart() {
        if (this.model != null) {
            allAppsView.setVisibility(View.INVISIBLE);
            model.startLoader();
        }
    }

    @Override
    public final void onWelcomeEnd() {
        DisplayUtils.checkDefaultLauncher(z1 -> {
            if (z1) {
                BadgeManager.setBadge(1, BadgeInfo.none());
                BadgeManager.setBadge(19, BadgeInfo.none());
            } else {
                BadgeManager.setBadge(1, BadgeInfo.ofDrawable(R.drawable.amf));
            }
        });
    }

    @Override
    public final View getHomeView() {
        View view = null;
        if (!isDestroyed()) {
            PagedWorkspace pagedWorkspace = this.workspace;
            int workspacePageIndex = (this.updateStateFlag() ? 1 : 0) + 2;
            CellLayout childAt = (CellLayout) pagedWorkspace.getChildAt(workspacePageIndex);
            if (childAt != null) {
                view = childAt.getChildAt(0, 0);
            }
        }
        return view;
    }

    @Override
    public final View findView(int index) {
        return this.findCellShortcutView(1, index);
    }

    @Override
    public final void setTouchEnabled(boolean enabled) {
        if (!isDestroyed()) {
            this.workspace.setHandleTouchEvent(enabled);
        }
    }

    @Override
    public final void postDelayedTask(int delay, Runnable runnable) {
        if (!isDestroyed()) {
            this.workspace.setHandleTouchEvent(false);
            if (this.workspace.hasCustomContent()) {
                ++delay;
            }
            TransitionStep step = new TransitionStep(this, runnable);
            this.workspace.snapToPage(delay, step);
        }
    }

    @Override
    public final void showHome() {
        this.setTouchEnabled(true);
        DisplayUtils.requestDefaultLauncher(this);
        LauncherSettings.update(this);
        final BubbleTextView findCellShortcutView = (BubbleTextView) this.findCellShortcutView(1, AppItemInfo.getType(ConfigReader.getString("theme", new String[]{"Application", "SellingPointFeature"})));
        if (findCellShortcutView != null) {
            View view = findCellShortcutView;
            if (view != null) {
                // With two repeats the 1000 ms elastic scale runs three times, about 3 seconds in
                // all.
                final ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                ofFloat.setDuration(1000L);
                ofFloat.setRepeatCount(2);
                ofFloat.setRepeatMode(ValueAnimator.RESTART);
                ofFloat.setEvaluator(new ElasticEvaluator());
                ofFloat.addUpdateListener(new ScaleUpdateListener(view));
                ofFloat.addListener(new IconScaleAnimation$1(view));
                ofFloat.start();
            }
        }
        TaskScheduler.startPendingTasks();
        // The preference is written before the item is added, so a failure further on will not add
        // a second icon later.
        if (CashCenterTest.hasCashCenter() && !PrefsManager.getInstance(AppContext.DEFAULT).getBoolean("PREF_KEY_CASH_CENTER_ICON_CREATED", false)) {
            PrefsManager.getInstance(AppContext.DEFAULT).putBoolean("PREF_KEY_CASH_CENTER_ICON_CREATED", true);
            AppItemInfo cashCenterItem = AppItemInfo.create(40);
            List<AppItemInfo> list = new ArrayList<>(1);
            list.add(cashCenterItem);
            AppEnvironment.getInstance().installQueue.addAndBindItems(this, list, 1, false, null);
            if (LauncherActivityTracker.getInstance().launcher != null) {
                AllAppsContainerView appsView = LauncherActivityTracker.getInstance().launcher.allAppsView;
                // The instanceof test also rules out a null controller.
                if (appsView.listController != null && appsView.listController instanceof AppListController) {
                    ((AppListController) appsView.listController).refresh();
                }
            }
        }
    }

    /**
     * The default-launcher request runs once under its doOnce key. 30,000 ms later the launcher is
     * checked again, and the event is logged only if it is now the default.
     */
    final void showSetAsDefaultWizardNow() {
        PrefsManager.getInstance(AppContext.DEFAULT).doOnce(new Runnable() {
            @Override
            public final void run() {
                DisplayUtils.requestDefaultLauncher(DesktopLauncher.this);
            }
        }, "set_as_default_wizard_shown");
        new Handler().postDelayed(() -> DisplayUtils.checkDefaultLauncher(z1 -> {
            if (z1) {
                Analytics.logEvent("SetAsHome_Opening_30SecondLater", true);
            }
        }), 30000L);
    }


    /**
     * Lets callers block desktop touch input only in the workspace state, and release it
     * afterwards.
     */
    public interface TouchBlocker {
        boolean isWorkspaceState();

        boolean blockTouchIfWorkspace();

        void unblockTouch();
    }

    /**
     * Reads the activity's current state. Blocking succeeds, and returns true, only in WORKSPACE.
     * Unblocking applies whatever the state.
     */
    final class WorkspaceTouchBlocker implements TouchBlocker {
        @Override
        public final boolean isWorkspaceState() {
            return state == LauncherState.WORKSPACE;
        }

        @Override
        public final boolean blockTouchIfWorkspace() {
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

    /**
     * Callback set for an open, page-change, close and cancel sequence.
     */
    public interface StateListener {

        void onOpen();

        void onPageChanged(int pageNo);

        void onClose();

        void onCancel();
    }

    /**
     * Receives a new index whenever the implementer is told one changed.
     */
    public interface PageIndexListener {
        void onIndexChanged(int index);
    }

}
