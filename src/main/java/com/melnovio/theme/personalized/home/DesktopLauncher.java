package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import com.melnovio.theme.personalized.home.desktop.AlternativeDropTargetBar;
import com.melnovio.theme.personalized.home.desktop.CleanCenterView;
import com.melnovio.theme.personalized.home.desktop.DragLayer;
import com.melnovio.theme.personalized.home.desktop.Hotseat;
import com.melnovio.theme.personalized.home.desktop.LauncherRootView;
import com.melnovio.theme.personalized.home.desktop.MenuLayout;
import com.melnovio.theme.personalized.home.desktop.MenuPanel;
import com.melnovio.theme.personalized.home.desktop.Workspace;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsContainerView;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;
import com.melnovio.theme.personalized.home.desktop.hideapps.HideAppsFeatureView;
import com.melnovio.theme.personalized.home.desktop.quicksettings.SettingsFeatureView;
import com.melnovio.theme.personalized.home.desktop.search.SearchLayoutContainer;
import com.melnovio.theme.personalized.home.desktop.smalltip.CleanCenterGuideView;
import com.melnovio.theme.personalized.home.desktop.smalltip.GestureGuideTriggerView;
import com.melnovio.theme.personalized.home.desktop.wallpaper.WallpaperLayout;
import com.melnovio.theme.personalized.home.desktop.widget.LauncherAppWidgetProviderInfo;
import com.melnovio.theme.personalized.home.horoscope.HoroscopeLottieAnimationView;
import com.melnovio.theme.personalized.home.ihs.CashCenterTest;
import com.melnovio.theme.personalized.home.moment.chimes.MomentLayout;
import com.melnovio.theme.personalized.home.moment.chimes.WindChimesContainer;
import com.melnovio.theme.personalized.home.view.AdvancedPageIndicator;
import com.melnovio.theme.personalized.home.view.InsettableFrameLayout;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DesktopLauncher extends BaseDialogActivity implements View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener, Workspace.Host, EventListener, FlashlightListener,
        CleanerManager.ConfigChangeListener, PageEventNotifier.PageEventListener,
        PagedView.WorkspacePageListener, ShakeDetector.ShakeListener, DragController
        .DragListener, ComponentUid.ModelCallbacks, ComponentUid.ItemBindListener, AppStateListener,
        WelcomeHost {

    private static final AtomicInteger NEXT_GENERATED_ID = new AtomicInteger(1);
    static int defaultDuration = 500;
    private static boolean featureEnabled = true;
    private boolean safeMode;
    public DragController dragController;
    private LayoutInflater inflater;
    private SettingsFeatureView settingsFeature;
    private MenuLayout menuLayout;
    private MomentLayout momentLayout;
    public WidgetHost dragHandler;
    public CleanCenterView cleanCenterView;
    private SearchLayoutContainer searchContainer;
    MenuPanel menuPanel;
    public LauncherAppWidgetProviderInfo widgetProviderInfo;
    public ScreenManagerPage screenManagerPage;
    public Workspace workspace;
    View overlayView;
    public HideAppsFeatureView hideAppsView;
    public WallpaperLayout wallpaperLayout;
    public AppDrawerSpringLoadedState contentHelper;
    public ShakeDetector shakeDetector;
    public AllAppsContainerView allAppsView;
    private Drawable defaultIcon;
    private WorkspaceHelper workspaceHelper;
    private ThemeChangeListener bindingTask;
    private ThemeChangeReceiver receiverHolder;
    private SpringLoadedController springLoadedController;
    private HomeKeyWatcher homeKeyWatcher;
    private DesktopTipsController badgeController;
    private ViewStub hintStub;
    private BadgeHintHelper dialogHelper;
    private BadgeManager badgeManager;
    private HoroscopeLottieAnimationView horoscopeView;
    private Bundle savedState;
    private boolean addingWidget;
    private boolean waitingForResult;
    private boolean hasQsbBar;
    private Intent launchIntent;
    private LabelLoader labelLoader;
    LauncherRootView rootView;
    public SharedFolder sharedFolder;
    public ComponentUid model;
    public Hotseat hotseat;
    public GridSpec deviceProfile;
    public AlternativeDropTargetBar dropTargetBar;
    public IconBadgeListener appWidgetHost;
    public PageTransition pageTransition;
    public WindChimesContainer windChimes;
    public AdvancedPageIndicator pageIndicator;
    public ItemProvider dragSession;
    public AnimationController overlayController;
    public DragLayer dragLayer;
    CleanCenterGuideView cleanCenterGuide;
    public TransitionController animationController;
    public LauncherState state = LauncherState.WORKSPACE;
    TouchBlocker touchBlocker = new WorkspaceTouchBlocker();
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Integer> viewIds = new HashMap<>();
    private boolean pendingRestore = false;
    /**
     * -1 means no page index is pending.
     */
    public int pendingPageIndex = -1;
    public ItemInfo2 addInfo = new ItemInfo2();
    /**
     * -1 means no widget id is pending.
     */
    private int pendingWidgetId = -1;
    private boolean pendingRefresh = false;
    /**
     * NONE means no state is waiting to be restored.
     */
    private LauncherState mPendingState = LauncherState.NONE;
    public SpannableStringBuilder mSearchBuffer = null;
    public boolean inInitialState = true;
    HashMap<View, AppWidgetProviderInfo> widgetViews = new HashMap<>();
    int setAsDefaultResult = 0;
    public SpringLoadedConfig springLoadedConfig = new SpringLoadedConfig();

    final class WorkspaceTouchBlocker implements TouchBlocker {

        @Override
        public final boolean isWorkspaceState() {
            return state == LauncherState.WORKSPACE;
        }

        /**
         * Touch is blocked only in WORKSPACE state. The return value tells the caller whether it
         * must later call unblockTouch.
         */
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
            // Clears the block unconditionally, whether or not it was set.
            dragLayer.setBlockTouch(false);
        }
    }

    public interface TouchBlocker {
        boolean isWorkspaceState();

        boolean blockTouchIfWorkspace();

        void unblockTouch();
    }

    public interface StateListener {
        void onOpen();

        void onClose();

        void onPageChanged(int index);

        void onCancel();
    }

    public interface PageIndexListener {
        void onIndexChanged(int pageIndex);
    }

    // Refreshes theme-dependent items once a theme finished reloading.
    final class ThemeChangeReceiver implements LocalReceiver {
        private ThemeChangeReceiver() {}

        @Override
        public final void onReceive(Context context, Intent intent) {
            String themePackage = intent.getStringExtra("theme_package_name");
            // A missing or empty package name is ignored, and no events are posted.
            if (!TextUtils.isEmpty(themePackage)) {
                new StringBuilder("Remove theme app ").append(themePackage).append(" new app mark as theme is applied");
                for (ItemInfo2 item : ComponentUid.getItemsByPackage(themePackage, UserProfile.current())) {
                    // Only app shortcuts from the theme package are refreshed. Other item types
                    // are left unchanged.
                    if (item != null && item instanceof AppShortcutItem) {
                        DesktopLauncher.this.updateItem(item);
                    }
                }
                // Both events are posted after the items are updated.
                EventBus.post("theme_changed_for_weather_clock");
                EventBus.post("hotseat_app_label_visibility_changed");
            }
        }
    }

    /**
     * The different states that Launcher can be in.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Paired with endTrace in the finally block, so the trace is closed even if setup throws.
        TraceUtil.beginTrace("Launcher#onCreate");

        try {
            super.onCreate(savedInstanceState);

            launchIntent = getIntent();

            // The weather clock manager holds a reference to this activity from this point on.
            WeatherClockManager.getInstance().desktop = this;

            LauncherContext app = LauncherContext.getInstance();

            int orientation = getResources().getConfiguration().orientation;
            // The profile is picked once from the orientation at creation time. Landscape uses the
            // landscape profile and every other orientation uses portrait.
            deviceProfile = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? app
                    .profiles.landscape : app.profiles.portrait;

            safeMode = getPackageManager().isSafeMode();

            model = app.getComponentUid(this);
            // finish() only schedules the close and does not return, so the rest of onCreate still
            // runs with a null model. For that reason the model load further down is guarded by a
            // model != null check.
            if (model == null) {
                finish();
            }

            this.springLoadedController = new SpringLoadedController(springLoadedConfig);
            SpringLoadedController controller = this.springLoadedController;
            SpringLoadedController.SpringLoadedListener listener = new SpringLoadedController
                    .SpringLoadedListener() {
                @Override
                public final void onSpringLoadedExit() {
                    // The static flag is shared by all instances. Exit clears it and enter sets it
                    // again.
                    featureEnabled = false;
                    GestureGuideTriggerView trigger = getGestureGuideTrigger();
                    if (trigger != null && trigger.visible) {
                        trigger.hide();
                    }
                    if (cleanCenterGuide != null) {
                        CleanCenterGuideView guide = cleanCenterGuide;
                        new StringBuilder("leaveDesktop show == ").append(guide.isVisibleNow());
                        // Adds the time spent on the desktop to the guide's visible total, then
                        // zeroes enterTime so a second exit without a new enter adds nothing. For
                        // example, enterTime 10000 and now 13500 add 3500 ms.
                        if (guide.enterTime != 0L) {
                            guide.visibleDuration += System.currentTimeMillis() - guide.enterTime;
                            guide.enterTime = 0L;
                        }
                        guide.wasVisible = guide.isVisibleNow();
                        guide.setShowing(false);
                    }
                    LauncherContext.getInstance().homeVisible = false;
                    // The "back_to_desktop" preference mirrors the enter and exit callbacks: false
                    // on exit, true on enter.
                    PreferenceStore2.getInstance().putBoolean("back_to_desktop", false);
                    if (hasHoroscopeView()) {
                        hideHoroscope();
                    }
                }

                @Override
                public final void onSpringLoadedEnter() {
                    int cancelCashNotification = 1;
                    featureEnabled = true;
                    GestureGuideTriggerView trigger = getGestureGuideTrigger();
                    if (trigger != null && trigger.visible) {
                        trigger.show();
                    }
                    if (cleanCenterGuide != null && cleanCenterGuide.isVisibleNow()) {
                        cleanCenterGuide.onBackToDesktop();
                    }

                    playSellingPointAlert();
                    // Home is marked visible only while the activity is alive and the workspace is
                    // on its default page. Otherwise the flag keeps the false value set on exit.
                    if (!isDestroyed() && workspace.getCurrentPage() == workspace
                            .getCurrentDefaultPage()) {
                        // Launcher is active now and current page is default page
                        LauncherContext.getInstance().homeVisible = true;
                    }
                    PreferenceStore2.getInstance().putBoolean("back_to_desktop", true);

                    OccasionManager.getInstance().addOccasion(new FiveStarRateBackDesktop());
                    OccasionManager.getInstance().addOccasion(new GamePromotion());
                    OccasionManager.getInstance().addOccasion(new LuckyDrawPromotion());

                    GuideManager guideManager = GuideManager.getInstance();
                    DesktopLauncher launcher = DesktopLauncher.this;
                    GuideManager.TriggerType triggerType = GuideManager.TriggerType.RETURN_TO_LAUNCHER;
                    new StringBuilder("showTip TriggerType == ").append(triggerType);
                    GuideManager.ShowDecision result;
                    if (!guideManager.enabled) {
                        result = GuideManager.ShowDecision.NOT_SHOW;
                    } else if (triggerType == GuideManager.TriggerType.RETURN_TO_LAUNCHER) {
                        result = GuideManager.ShowDecision.NOT_SHOW;
                    } else {
                        GuideManager.GuideType[] tipTypes;
                        switch (triggerType) {
                            case RETURN_TO_LAUNCHER:
                                guideManager.pendingTips.clear();
                                tipTypes = GuideManager.RETURN_TO_LAUNCHER_TIPS;
                                break;
                            case FINISH_BOOST:
                                tipTypes = GuideManager.FINISH_BOOST_TIPS;
                                break;
                            default:
                                throw new RuntimeException("TriggerType not support!! ");
                        }
                        guideManager.tipHost.launcher = launcher;
                        result = GuideManager.ShowDecision.NOT_SHOW;
                        GuideManager.TipRequest shownRecord = null;
                        int length = tipTypes.length;
                        int index = 0;
                        while (index < length) {
                            GuideManager.GuideType tipType = tipTypes[index];
                            GuideManager.TipRequest record;
                            if (guideManager.cachedTips.containsKey(tipType)) {
                                record = guideManager.cachedTips.get(tipType);
                                record.count = PreferenceHelper.get(AppGlobals.context)
                                        .getInt("default.screen.visit.count", 0);
                            } else {
                                record = guideManager.createTipRecord();
                                record.type = tipType;
                            }
                            result = guideManager.checkShow(tipType, record);
                            if (result == GuideManager.ShowDecision.SHOW) {
                                guideManager.currentTip = record.type;
                                guideManager.cachedTips.remove(tipType);
                            } else if (result == GuideManager.ShowDecision.FOCUS_SHOW) {
                                if (shownRecord != null) {
                                    guideManager.cachedTips.put(shownRecord.type, shownRecord);
                                }
                                guideManager.currentTip = record.type;
                                guideManager.cachedTips.remove(tipType);
                            } else {
                                if (result == GuideManager.ShowDecision.SHOW_AFTER_CURRENT) {
                                    guideManager.pendingTips.add(record);
                                }
                                record = shownRecord;
                            }
                            index++;
                            shownRecord = record;
                        }
                        if (shownRecord != null && guideManager.currentTip == shownRecord.type) {
                            guideManager.showTip(shownRecord, result == GuideManager.ShowDecision.FOCUS_SHOW, 0L);
                        }
                    }

                    // Desktop tips are queued only when no guide tip was shown or force-shown and
                    // All Apps is not open.
                    if (result != GuideManager.ShowDecision.SHOW && result != GuideManager.ShowDecision.FOCUS_SHOW
                            && !isAllAppsShowing()) {
                        OccasionManager.getInstance().addOccasion(new DesktopTipsController2(badgeController));
                    }

                    // Only in the emoji build, the two listed game items are downloaded if they
                    // are not already on the device.
                    if (LauncherApplication.isEmoji()) {
                        GameItem[] gameItems = GameInfoLoader.getInstance().items;
                        for (int i = 0; i < gameItems.length; i++) {
                            if ((gameItems[i].getId().equals("1") || gameItems[i].getId().equals("41"))
                                    && !gameItems[i].isDownloaded()) {
                                new GameItemDownloader(gameItems[i]).download();
                            }
                        }
                    }

                    showHoroscope();
                    // cancelCashNotification starts at 1 and is set to 0 whenever the flag or time
                    // condition fails, so it acts as a show-or-skip switch.
                    if (CashCenterTest.hasCashCenter()) {
                        CashCenterManager.init();
                        PreferenceFile cashPrefs = PreferenceFile.get("com.cashcenter.prefs");
                        // The cash notification is shown only if the cancel flag is set and at
                        // least one hour (3600000 ms) has passed since the stored push time.
                        // Pushed at T, it is not shown at T+59 min but is shown at T+61 min, and
                        // the flag is cleared at that point. A missing push time reads as 0, which
                        // always passes the hour check.
                        if (cashPrefs.getBoolean("should_cancel_cash_notification", false)
                                && System.currentTimeMillis() - (cashPrefs.sharedPreferences == null
                                ? cashPrefs.provider.getLong("push_cash_notification_time", 0L)
                                : cashPrefs.sharedPreferences.getLong("push_cash_notification_time", 0L))
                                >= TimeUnit.HOURS.toMillis(1L)) {
                            cashPrefs.putBoolean("should_cancel_cash_notification", false);
                        } else {
                            cancelCashNotification = 0;
                        }
                        if (cancelCashNotification != 0) {
                            NotificationHelper.showCashNotification();
                        }
                    }
                }
            };
            // The listener is added to the controller's list and is kept for the controller's
            // lifetime.
            controller.listeners.add(listener);
            labelLoader = app.labelLoader;

            shakeDetector = new ShakeDetector(this);
            shakeDetector.listener = this;

            dragController = new DragController(this);
            this.overlayController = new AnimationController(this);

            inflater = getLayoutInflater();

            contentHelper = new AppDrawerSpringLoadedState(this);

            workspaceHelper = app.workspaceHelper;
            dragHandler = WidgetHost.getInstance(this);
            appWidgetHost = new IconBadgeListener(this);
            // The badge listener starts listening as soon as it is created, before any views
            // exist.
            appWidgetHost.startListening();

            badgeController = new DesktopTipsController(this);

            // Cleared before the content view is inflated, so every later callback sees the
            // activity as past its initial state.
            inInitialState = false;

            StatusBarUtils.setFullScreen(this);

            DeviceDrawerEntry.applyDrawerOrientation();

            // Must precede every findViewById call below, which would otherwise return null.
            setContentView(R.layout.la);
            DragController dragController = this.dragController;

            this.rootView = (LauncherRootView) findViewById(R.id.at6);

            this.dragLayer = (DragLayer) findViewById(R.id.at8);

            wallpaperLayout = (WallpaperLayout) findViewById(R.id.at7);

            workspace = (Workspace) findViewById(R.id.ea);

            pageIndicator = (AdvancedPageIndicator) findViewById(R.id.a4v);
            int fontColor = IconStyle.getFontColor();
            // A black icon font color gets the fallback indicator color. Any other color gets a
            // white indicator.
            pageIndicator.setIndicatorColor(
                    fontColor == Color.BLACK ? IconStyle.getFallbackColor() : Color.WHITE);

            screenManagerPage = new ScreenManagerPage(this);

            // Setup Workspace
            workspace.setPageSwitchListener(this);

            AnimationController overlay = this.overlayController;
            LauncherRootView root = this.rootView;
            // Also false when the root view is null, in which case the overlay controller gets no
            // root view or inset params.
            if (root instanceof LauncherRootView) {
                overlay.rootView = (LauncherRootView) root;
                // -1 is MATCH_PARENT for both width and height.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
                overlay.insetParams = overlay.rootView.createLayoutParams(params);
                overlay.insetParams.mode = InsettableFrameLayout.InsetParams.Mode.DEFAULT;
            }

            horoscopeView = (HoroscopeLottieAnimationView) findViewById(R.id.ata);
            horoscopeView.init();
            horoscopeView.setOnClickListener(HomeClickListener.CLICK_LISTENER);

            // Setup the wallpaper
            wallpaperLayout.setup(workspace);

            // This must follow wallpaperLayout.setup(workspace), because the live wallpaper offset
            // below is computed from the layout's workspace current page.
            applyWallpaperScrollable(launchIntent);

            setTransitionEffect(TransitionEffects.create(this), false);

            // Lays the content out behind the navigation and status bars. The root view then
            // reports the inset changes through the listener below.
            this.rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            this.rootView.setOnNavigationStatusListener(new LauncherRootView.OnNavigationStatusListener() {
                @Override
                public void onNavigationStatusChange(int animDelta) {
                    overlayController.onNavigationStatusChange(animDelta, DesktopLauncher.this);
                }

                @Override
                public void onNavigationStatusEnd(int animDelta) {
                    // The clean center guide's clip and position follow the navigation bar only
                    // while the guide is showing and All Apps is closed.
                    if (!isAllAppsShowing() && cleanCenterGuide != null && cleanCenterGuide
                            .isShowing.get()) {
                        cleanCenterGuide.setClipBottom(animDelta);
                        cleanCenterGuide.visualToTop(animDelta);
                    }
                    overlayController.onNavigationStatusChange(animDelta, DesktopLauncher.this);
                }
            });

            // Setup the drag layer
            DragLayer dragLayer = this.dragLayer;
            // The drag layer needs the activity and the shared drag controller before any drag can
            // start.
            dragLayer.launcher = this;
            dragLayer.dragController = dragController;

            hotseat = (Hotseat) findViewById(R.id.e6);
            if (hotseat != null) {
                hotseat.setOnLongClickListener(this);
            }

            cleanCenterGuide = (CleanCenterGuideView) findViewById(R.id.at9);
            sharedFolder = (SharedFolder) findViewById(R.id.atg);
            sharedFolder.setDragController(this.dragController);

            momentLayout = (MomentLayout) findViewById(R.id.atf);

            searchContainer = (SearchLayoutContainer) findViewById(R.id.atc);
            hintStub = (ViewStub) findViewById(R.id.atd);

            // Setup all workspace components
            // Disable vibration on long press
            workspace.setHapticFeedbackEnabled(false);
            workspace.setOnLongClickListener(this);
            workspace.setup(dragController);

            // The workspace, this activity and the wallpaper layout all listen to the same drag
            // controller.
            dragController.addDragListener((DragController.DragListener) workspace);
            dragController.addDragListener(this);
            dragController.addDragListener(wallpaperLayout);

            // Setup all apps
            allAppsView = (AllAppsContainerView) findViewById(R.id.a4_);
            AllAppsContainerView allAppsView = this.allAppsView;
            allAppsView.setSearchBarController(new AppDrawerSearchBar(allAppsView.getContext
                    (), allAppsView, allAppsView.contentContainer));

            animationController = new LauncherTransitionController(this);

            // DragController set up internally with ui elements
            dragController.scrollTarget = workspace;
            dragController.dragLayerTarget = this.dragLayer;
            dragController.dropTarget = workspace;
            dragController.addDragLayerListener((DragLayerListener) workspace);

            this.dropTargetBar = (AlternativeDropTargetBar) findViewById(R.id.atb);
            if (this.dropTargetBar != null) {
                // The bar's top offset is the dimension resource plus one pixel. The second offset
                // is 12 dp upward, converted to pixels on the device.
                this.dropTargetBar.setupDropTargets(this, dragController,
                        new int[]{R.id.am5, R.id.bhh, R.id.bhi, R.id.am6},
                        getResources().getDimensionPixelOffset(R.dimen.iy) + 1,
                        -DisplayUtils2.dpToPx(12.0F));

                AlternativeDropTargetBar bar = this.dropTargetBar;
                View searchBar;
                // Without a drag session there is no search bar, and the drop target bar's normal
                // view is set to null.
                if (dragSession != null) {
                    searchBar = getSearchBarView();
                    new StringBuilder("Launcher Search getOrCreateQsbBar qsbSearchBar = ").append(searchBar);
                    // An existing search bar is reused as is. Only a newly created one gets its
                    // top margin raised by twice searchBarMargin, so a margin of 8 px adds 16 px.
                    if (searchBar == null) {
                        searchBar = dragSession.createSearchBar(this.dropTargetBar);
                        ((FrameLayout.LayoutParams) searchBar.getLayoutParams()).topMargin +=
                                deviceProfile.searchBarMargin * 2;
                    }
                } else {
                    searchBar = null;
                }
                bar.setNormalView(searchBar);
                // A duration of 0 puts the bar into its normal view immediately, without
                // animation.
                this.dropTargetBar.animateToState(AlternativeDropTargetBar.VisibilityState.NORMAL_VIEW,
                        0);
                dragController.addDropTarget(this.dropTargetBar);
            }

            // Runs after all views have been looked up, so the profile can be applied to them.
            deviceProfile.applyTo(this, false);

            savedState = savedInstanceState;
            if (savedState != null) {
                // Only ALL_APPS and WIDGETS are carried over as a pending state. Every other saved
                // state, including an unknown ordinal mapped by stateFromOrdinal, leaves
                // mPendingState at NONE.
                LauncherState state =
                        stateFromOrdinal(savedInstanceState.getInt("launcher.state", LauncherState.WORKSPACE.ordinal()));
                if (state == LauncherState.ALL_APPS || state == LauncherState.WIDGETS) {
                    mPendingState = state;
                }

                setAsDefaultResult = savedInstanceState.getInt("launcher.set_as_default_result");

                // -1001 is the "no saved screen" sentinel. Any other value, including 0, becomes
                // the restore page.
                int currentScreen = savedInstanceState.getInt("launcher.current_screen", -1001);
                if (currentScreen != -1001) {
                    ((PagedView) workspace).setRestorePage(currentScreen);
                }

                final long addContainer = savedInstanceState.getLong("launcher.add_container", -1L);
                final long addScreen = savedInstanceState.getLong("launcher.add_screen", -1L);

                // A pending widget add is restored only when both a container and a screen were
                // saved. Screen 0 is valid, so only negative screens are rejected. Setting
                // addingWidget and waitingForResult here also stops onCreate from starting the
                // model load below.
                if (addContainer != -1L && addScreen > -1L) {
                    addInfo.container = addContainer;
                    addInfo.screen = addScreen;
                    addInfo.cellX = savedInstanceState.getInt("launcher.add_cell_x");
                    addInfo.cellY = savedInstanceState.getInt("launcher.add_cell_y");
                    addInfo.spanX = savedInstanceState.getInt("launcher.add_span_x");
                    addInfo.spanY = savedInstanceState.getInt("launcher.add_span_y");
                    AppWidgetProviderInfo info = (AppWidgetProviderInfo) savedInstanceState.getParcelable(
                            "launcher.add_widget_info");
                    widgetProviderInfo = (info == null) ? null :
                            LauncherAppWidgetProviderInfo.fromProviderInfo(info);
                    pendingWidgetId = savedInstanceState.getInt("launcher.add_widget_id");

                    waitingForResult = true;
                    // addingWidget later decides whether the model starts loading.
                    addingWidget = true;
                }

                // Replaces the empty map only when a saved map exists, so viewIds is never null.
                HashMap<Integer, Integer> ids = (HashMap<Integer, Integer>) savedInstanceState
                        .getSerializable("launcher.view_ids");
                if (ids != null) {
                    viewIds = ids;
                }
            }

            checkWelcomeFlow();

            bindingTask = new ThemeChangeListener();
            ThemeChangeListener themeListener = bindingTask;
            themeListener.activity = this;
            ThemeManager.getInstance().addListener(themeListener);

            // Check for apply theme
            receiverHolder = new ThemeChangeReceiver();
            // Refreshes theme items when a theme reload finishes. The receiver instance is kept in
            // receiverHolder.
            ReceiverRegistry.register(this, receiverHolder,
                    new IntentFilter("com.honeycomb.launcher.broadcast.THEME_RELOAD_FINISHED"));

            dialogHelper = new BadgeHintHelper();
            badgeManager = new BadgeManager();
            // Loading is skipped while a restored widget add is waiting for its result, and also
            // when no model could be obtained.
            if (!addingWidget && model != null) {
                model.startLoading();

                showLoadingView();
            }

            mSearchBuffer = new SpannableStringBuilder();
            // Places the cursor at offset 0 of the new, empty search buffer.
            Selection.setSelection(mSearchBuffer, 0);

            defaultIcon = ContextCompat.getDrawable(this, R.drawable.aoe);

            // 1 is SCREEN_ORIENTATION_PORTRAIT.
            setRequestedOrientation(1);

            FlashlightController.getInstance().addListener(this);
            CleanerManager.getInstance().addListener(this);

            EventBus.register("wallpaper.feature.used", this);
            EventBus.register("notification_set_wallpaper", this);

            EventBus.register("hs.commons.config.CONFIG_LOAD_FINISHED", this);
            EventBus.register("hs.commons.config.CONFIG_CHANGED", this);

            EventBus.register("news.show.on.home.setting.changed", this);
            EventBus.register("icon_settings_changed", this);
            EventBus.register("notification.badge.enable.closed", this);

            EventBus.register("notification.package.badge.enable.changed", this);
            EventBus.register("notification.badge.count.update", this);

            EventBus.register("should_show_search", this);

            EventBus.register("icon_pack_updated_icons", this);
            EventBus.register("search.show.on.home.setting.changed", this);

            EventBus.register("launch_boost_plus", this);
            EventBus.register("notification.featrue.badge.changed", this);

            EventBus.register("desktop_grid_changed", this);
            EventBus.register("notification_boost_end", this);
            EventBus.register("hotseat_app_label_visibility_changed", this);

            EventBus.register("user_present", this);

            EventBus.register("selling_point_img_download_success", this);
            EventBus.register("all_apps_icon_changed", this);

            EventBus.register("avatar_icon_changed", this);

            EventBus.register("clean_center_changed", this);
            EventBus.register("launcher_refresh_default_page", this);

            fetchLocale();

            EventDispatcher2.getInstance().start();

            TrendingWordsUpdater.updateTrendingWords();
            // The listener is registered only when a mobile or Wi-Fi connection exists at creation
            // time.
            if (ConnectivityUtils.isMobileConnected() || ConnectivityUtils.isWifiConnected()) {
                ThemeCache.getInstance().addListener(chargingListener);
            }
            // Settings are reset first, so the Wi-Fi check below can only disable and hide them,
            // never re-enable them.
            DesktopSettings.getInstance().reset();
            if (NetworkUtils.isConnectedToNetworkType(ConnectivityManager.TYPE_WIFI)) {
                DesktopSettings.getInstance().setEnabled(false);
                DesktopSettings.getInstance().setVisible(false);
            }

            // An instance whose configuration is still landscape finishes. As with the null-model
            // case, the remaining setup below still runs.
            boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isLand) {
                finish();
            }

            DisplayUtils.init((Context) this);

            homeKeyWatcher = new HomeKeyWatcher(this);
            homeKeyWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {

                @Override
                public final void onHomeKey() {
                    dismissActionSheet();
                    ThemeAnimator.dismissAllDialogs();
                }

                @Override
                public final void onRecentApps() {
                }
            });
            // Home presses dismiss the action sheet and all theme dialogs. Recent-apps presses do
            // nothing.
            homeKeyWatcher.register();

        } finally {
            TraceUtil.endTrace();
        }

    }

    /**
     * Maps the intent extra onto the wallpaper scroll mode: 1 makes it not scrollable, 0 makes it
     * scrollable, and a missing extra, any other value or a null intent passes null.
     */
    private void applyWallpaperScrollable(Intent intent) {
        int scrollable = -1;
        if (intent != null) {
            scrollable = intent.getIntExtra("intent_key_wallpaper_scrollable", -1);
        }
        if (scrollable == 1) {
            wallpaperLayout.setScrollable(false);
        } else if (scrollable == 0) {
            wallpaperLayout.setScrollable(true);
        } else {
            wallpaperLayout.setScrollable(null);
        }
        LauncherContext.getInstance().refresh();
        if (wallpaperLayout != null) {
            WallpaperLayout layout = wallpaperLayout;
            // A live wallpaper gets its offset for the current page, with 0 page progress, applied
            // directly. A static wallpaper hides the view at currentIndex and restores it through
            // a background task.
            if (WallpaperLayout.isLiveWallpaper()) {
                layout.setLiveWallpaperOffset(layout.computeOffset(layout.workspace.getCurrentPage(), 0.0F));
                layout.offsetApplied = true;
                layout.updateWallpaper();
            } else {
                if (layout.wallpaperViews[layout.currentIndex] != null) {
                    layout.wallpaperViews[layout.currentIndex].setVisibility(View.INVISIBLE);
                }
                TaskExecutor.execute(new WallpaperRestoreTask(layout));
            }
        }
    }
}
