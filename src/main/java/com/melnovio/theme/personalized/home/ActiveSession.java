/*
 * Hosts the launcher's home screen: it keeps the workspace, hotseat, drag layer and overlay
 * panels, and records which surface is showing in `state`. A battery listener reacts to plug and
 * unplug changes. On plug-in it may show a charging guide over the drag layer, and it logs a
 * report for both directions. A screen broadcast handler resets the drag layer on screen off and
 * may return to the workspace. A handler advances auto-advancing widgets on a repeating schedule,
 * runnables bind pending apps and widgets, and a touch blocker uses `state` to decide whether
 * drag-layer touches are blocked.
 */
package com.melnovio.theme.personalized.home;
import android.annotation.SuppressLint;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Advanceable;
import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;
import com.melnovio.theme.personalized.home.desktop.AlternativeDropTargetBar;
import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.desktop.CellLayout;
import com.melnovio.theme.personalized.home.desktop.CleanCenterView;
import com.melnovio.theme.personalized.home.desktop.DragLayer;
import com.melnovio.theme.personalized.home.desktop.Hotseat;
import com.melnovio.theme.personalized.home.desktop.LauncherExtension;
import com.melnovio.theme.personalized.home.desktop.LauncherRootView;
import com.melnovio.theme.personalized.home.desktop.MenuLayout;
import com.melnovio.theme.personalized.home.desktop.MenuPanel;
import com.melnovio.theme.personalized.home.desktop.ScreenManagerHint;
import com.melnovio.theme.personalized.home.desktop.Workspace;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsContainerView;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;
import com.melnovio.theme.personalized.home.desktop.hideapps.HideAppsFeatureView;
import com.melnovio.theme.personalized.home.desktop.quicksettings.SettingsFeatureView;
import com.melnovio.theme.personalized.home.desktop.search.SearchLayoutContainer;
import com.melnovio.theme.personalized.home.desktop.smalltip.CleanCenterGuideView;
import com.melnovio.theme.personalized.home.desktop.smalltip.GestureGuideTriggerView;
import com.melnovio.theme.personalized.home.desktop.wallpaper.WallpaperLayout;
import com.melnovio.theme.personalized.home.desktop.widget.AllWidgetsContainerView;
import com.melnovio.theme.personalized.home.desktop.widget.LauncherAppWidgetProviderInfo;
import com.melnovio.theme.personalized.home.dialog.ChargingScreenGuideView;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;
import com.melnovio.theme.personalized.home.game.GamePromotionDesktopView;
import com.melnovio.theme.personalized.home.horoscope.HoroscopeLottieAnimationView;
import com.melnovio.theme.personalized.home.moment.chimes.MomentLayout;
import com.melnovio.theme.personalized.home.moment.chimes.WindChimesContainer;
import com.melnovio.theme.personalized.home.view.AdvancedPageIndicator;
import com.melnovio.theme.personalized.home.view.InsettableFrameLayout;
import com.melnovio.theme.personalized.home.weather.widget.WeatherClockWidget;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ActiveSession extends BaseLauncherActivity implements
        View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
        Workspace.PageTouchListener, EventCallback,
        LauncherLifecycleListener, ConfigChangeNotifier.ConfigChangeListener,
        PageEventNotifier.PageEventListener, PagedWorkspace.WorkspacePageListener,
        SearchCoordinator.SearchCoordinatorListener, DragController.DragControllerListener,
        HomeLoader.ModelCallbacks, HomeLoader.ItemBindListener, AppStateListener,
        ThemeAwareView {
    /**
     * Static, so one counter is shared by every instance; it starts at 1, and because it is an
     * AtomicInteger, increments from different threads give distinct values.
     */
    private static final AtomicInteger idGenerator = new AtomicInteger(1);
    private static int PRESS_DELAY_MS = 500;
    /**
     * Volatile, so a value written on one thread is visible to reads on other threads without
     * extra locking.
     */
    private static volatile DragInfo pendingItem;
    private static int sMaxCount = 5;

    static int animDuration = 500;
    private static boolean featureEnabled = true;
    private static IterableLongSparseArray<FolderInfo2> folderCache = new IterableLongSparseArray<>();
    protected static HashMap<String, TextSource> appInfoCache;
    static {
        // Filled once when the class loads, keyed by the fully qualified class name, so a lookup
        // by that name returns the single shared WeatherClockWidget instance.
        appInfoCache = new HashMap<String, TextSource>();
        appInfoCache.put(WeatherClockWidget.class.getName(), new WeatherClockWidget());
    }
    private boolean isLoading;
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
    public PageSwitchHelper pageSwitchHelper;
    public Workspace workspace;
    private GestureGuideTriggerView gestureGuide;
    private GamePromotionDesktopView gamePromotionView;
    private ChargingScreenGuideView chargingGuideView;
    private ThemePromotionConfig guideController;
    View contentView;
    public HideAppsFeatureView hideAppsView;
    public boolean isFeatureActive;
    public WallpaperLayout wallpaperLayout;
    public OverviewHelper animationController;
    AllWidgetsContainerView allWidgetsView;
    public SearchCoordinator searchCoordinator;
    public AllAppsContainerView allAppsView;
    public boolean isAttached;
    private long lastTimeMillis;
    private Drawable defaultIcon;
    private float dragScale;
    private BubbleTextView mPressedBubble;
    private boolean isPressed;
    private ModelHelper modelHelper;
    private ThemeChangeListener bindingTask;
    private ThemeChangeReceiver receiverHolder;
    private boolean isResumed;
    private BackNavigation backNavigation;
    private boolean isAnimating;
    private String mPendingSearchWord;
    private HomeKeyWatcher backPressHandler;
    private boolean hasPendingState;
    private UninstallPopupView uninstallPopupView;
    private DesktopTipsController badgeController;
    private ViewStub hintStub;
    private ScreenManagerHint screenManagerHint;
    private ShortcutCache dialogHelper;
    private WidgetCache badgeManager;
    private WelcomeScreen backPressHandler2;
    private HoroscopeLottieAnimationView horoscopeView;
    private FeatureAssistant featureAssistant;
    private ImageTarget3.Callback imageCallback;
    private Bundle savedState;
    private boolean isFlagA;
    private boolean addingWidget;
    private boolean isFlagC;
    private boolean hasQsbBar;
    Runnable pendingCallback;
    private Intent launchIntent;
    private WidgetLoader widgetLoader;
    LauncherRootView rootView;
    public SharedFolder sharedFolder;
    public HomeLoader model;
    public Hotseat hotseat;
    public DeviceProfile deviceProfile;
    public AlternativeDropTargetBar dropTargetBar;
    public boolean isEnabled;
    public IconBadgeListener appWidgetHost;
    public TouchHelper touchHelper;
    public int currentPage;
    WidgetAdapter dragSource;
    public WindChimesContainer windChimes;
    public AdvancedPageIndicator pageIndicator;
    public QsbProvider dragSession;
    ArrayList<AppInfo> pendingApps;
    public OverlayHelper overlayHelper;
    public InsetHandler insetHandler;
    public DragLayer dragLayer;
    CleanCenterGuideView cleanCenterGuide;
    public OverlayHelper contentHelper;
    public boolean isDesktopHidden;
    boolean isChargingShown;
    /**
     * Starts as WORKSPACE; the touch blocker and the charging report both read it to tell the
     * desktop apart from other surfaces.
     */
    public LauncherState state = LauncherState.WORKSPACE;
    private String fetchedLocale = null;
    TouchBlocker touchBlocker = new WorkspaceTouchBlocker();
    /**
     * The lint warning that suggests a SparseArray for Integer keys is suppressed, so a plain
     * HashMap is kept here.
     */
    @SuppressLint("UseSparseArrays") private HashMap<Integer, Integer> viewIds = new HashMap<>();
    boolean isFlagE = false;
    private boolean isReady = false;
    private boolean isPaused = false;
    public boolean shakeSupported = true;
    public int pendingPageIndex = -1;
    /**
     * The screen-off handler compares this item's id with -1 and switches back to the workspace
     * only at that value.
     */
    public ItemInfo addInfo = new ItemInfo();
    private int pendingWidgetId = -1;
    private int[] cellXY = new int[2];
    private boolean isFlagI = false;
    private LauncherState mPendingState = LauncherState.NONE;
    public SpannableStringBuilder mSearchBuffer = null;
    public boolean allowDrop = true;
    public boolean isFlagK = true;
    private ArrayList<Runnable> mPendingRunnables = new ArrayList<>();
    public ArrayList<Runnable> mPostResumeRunnables = new ArrayList<>();
    private BoostInfo boostTarget = BoostInfo.RAM;
    boolean firstLaunch = true;
    public boolean isFlagM = false;
    private boolean isFlagN = false;
    private boolean isFlagO = false;
    private long lastId = -1;
    /**
     * Maps each widget host view to its provider info; the auto-advance handler walks these keys
     * and uses each info's autoAdvanceViewId to find the child view to advance.
     */
    HashMap<View, AppWidgetProviderInfo> widgetInfoMap = new HashMap<>();
    private final ArrayList<Integer> pageOrder = new ArrayList<>();
    private Rect tempRect = new Rect();

    /**
     * Updates every page only while the workspace is attached to a window, because a null window
     * token skips the loop. Layout stays suspended for the whole pass, and it is resumed even when
     * the loop is skipped, so the workspace never stays suspended.
     */
    Runnable redrawRunnable = new Runnable() {
        @Override
        public final void run() {
            if (!ActiveSession.this.isDestroyed()) {
                Workspace workspace = ActiveSession.this.workspace;
                workspace.setLayoutSuspended(true);
                if (workspace.getWindowToken() != null) {
                    int childCount = workspace.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        ((CellLayout) workspace.getChildAt(i)).updateLayout();
                    }
                }
                workspace.setLayoutSuspended(false);
            }
        }
    };
    private CallStateTracker callStateTracker = new CallStateTracker();
    int setAsDefaultResult = 0;
    private List<WeakReference<Refreshable>> deferredHolders = new ArrayList<>();
    /**
     * Only onStateChanged does any work; the level and minute callbacks are empty.
     */
    private ThemeCache.BatteryListener chargingListener = new ThemeCache.BatteryListener() {
        @Override
        public void onStateChanged(ThemeCache.ChargeState oldState, ThemeCache.ChargeState newState) {
            // Runs only on a phone or tablet, only while plugged, and only when the previous state
            // was discharging, so it fires on the transition into charging.
            if ((DeviceChecker.isPhone() || DeviceChecker.isTablet())
                    && ThemeCache.getInstance().isPlugged()
                    && oldState == ThemeCache.ChargeState.STATE_DISCHARGING) {
                PrefsManager.getInstance(AppContext.context)
                        .remove("pref_key_charging_count");
                // Acts as a flag: 0 means no guide and any other value means show it. It stays 0
                // when the desktop is hidden, when protection is on, or when the stored show count
                // is not 0, 1 or 2.
                int showGuide = 0;
                if (!ActiveSession.this.isDesktopHidden) {
                    if (!BatteryProtection.isProtectionOn()) {
                        switch (PrefsManager.getInstance(AppContext.context)
                                .getInt("pref_key_charging_screen_show_count", 0)) {
                            case 0:
                                // On the first showing, the guide appears whenever the threshold
                                // is positive.
                                showGuide = (BatteryProtection.getThreshold() > 0) ? 1 : 0;
                                if (showGuide != 0) {
                                    Analytics.logEvent("Alert_ChargingScreen_Shown",
                                            new String[]{"type", "1"});
                                }
                                break;
                            case 1:
                                // On a later showing, the threshold must exceed the stored last
                                // value by at least 5 (9 for the third). Example: threshold 12
                                // with a stored 8 gives 4, so no guide; a stored 7 gives 5, so it
                                // shows.
                                showGuide = (BatteryProtection.getThreshold()
                                        - PrefsManager.getInstance(AppContext.context)
                                        .getInt("pref_key_charging_screen_guide_last_show_time", 0)) >= 5 ? 1 : 0;
                                if (showGuide != 0) {
                                    Analytics.logEvent("Alert_ChargingScreen_Shown",
                                            new String[]{"type", "2"});
                                }
                                break;
                            case 2:
                                showGuide = (BatteryProtection.getThreshold()
                                        - PrefsManager.getInstance(AppContext.context)
                                        .getInt("pref_key_charging_screen_guide_last_show_time", 0)) >= 9 ? 1 : 0;
                                if (showGuide != 0) {
                                    Analytics.logEvent("Alert_ChargingScreen_Shown",
                                            new String[]{"type", "3"});
                                }
                                break;
                        }
                    }
                    if (showGuide != 0) {
                        // Inflated against the drag layer but not attached to it, so the layout is
                        // resolved with that parent. It is then added explicitly with full-size
                        // params; -1 is MATCH_PARENT for both width and height.
                        ActiveSession.this.chargingGuideView = (ChargingScreenGuideView) LayoutInflater.from(ActiveSession.this)
                                .inflate(com.melnovio.theme.personalized.home.R.layout.gg, ActiveSession.this.dragLayer, false);
                        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(
                                -1, -1);
                        lp.insetMode = InsettableFrameLayout.Mode.SECOND.DEFAULT;
                        ActiveSession.this.dragLayer.addView(ActiveSession.this.chargingGuideView, lp);
                        // Kept invisible until laid out. The global-layout listener removes itself
                        // on the first callback, so startView runs once, after the view has its
                        // measured size.
                        ActiveSession.this.chargingGuideView.setVisibility(View.INVISIBLE);
                        ActiveSession.this.chargingGuideView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                ActiveSession.this.chargingGuideView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                ActiveSession.this.alertHelper.startView(ActiveSession.this.chargingGuideView, 0, null);
                            }
                        });
                    }
                }
                // Networking is enabled unless all three hold: it is night, the do-not-disturb
                // config is true, and the desktop is hidden. If any one is false, the call is
                // made.
                if (BatteryProtection.isSupported() && DeviceChecker.isPhone()) {
                    boolean isChargingSilent = ConfigReader.getBoolean(false, new String[]{"Application", "Locker", "ChargeDoNotDisturb"});
                    if (!DateUtils2.isNight() || !isChargingSilent || !ActiveSession.this.isDesktopHidden) {
                        NetworkChecker.setEnabled(true);
                    }
                }
            }

            // Any state later than DISCHARGING in enum order counts as plugged in. The report says
            // Desktop when the workspace is showing and not hidden, InApp for any other tracked
            // activity, and Others when no current activity is tracked.
            if (newState.ordinal() > ThemeCache.ChargeState.STATE_DISCHARGING.ordinal() && oldState == ThemeCache.ChargeState.STATE_DISCHARGING) {
                HashMap<String, String> map = new HashMap<>();
                String topApp = "Others";
                if (LauncherActivityTracker.getInstance().currentActivity != null) {
                    topApp = ActiveSession.this.state == LauncherState.WORKSPACE && !ActiveSession.this.isDesktopHidden ? "Desktop" : "InApp";
                }
                map.put("TopApp", topApp);
                map.put("PlugState", "Plug");
                Analytics.logEvent("ChargingReport_LauncherActivity", map);
            } else if (newState == ThemeCache.ChargeState.STATE_DISCHARGING && oldState.ordinal() > ThemeCache.ChargeState.STATE_DISCHARGING.ordinal()) {
                HashMap<String, String> map = new HashMap<>();
                String topApp = "Others";
                if (LauncherActivityTracker.getInstance().currentActivity != null) {
                    topApp = ActiveSession.this.state == LauncherState.WORKSPACE && !ActiveSession.this.isDesktopHidden ? "Desktop" : "InApp";
                }
                map.put("TopApp", topApp);
                map.put("PlugState", "UnPlug");
                Analytics.logEvent("ChargingReport_LauncherActivity", map);
            }
        }

        @Override
        public void onLevelChanged(int oldLevel, int newLevel) {
        }

        @Override
        public void onMinutesChanged(int minutes) {
        }
    };
    /**
     * Used by the charging listener to start the guide view once it has been laid out.
     */
    public NavigationState alertHelper = new NavigationState();
    private final IntentHandler screenOffReceiver = new IntentHandler() {
        @Override
        public final void handleIntent(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen off clears firstLaunch, resets the drag layer and refreshes auto-advance. The
            // two actions pass different values to markUserPresent, with 0 used on screen on.
            if ("unordered_screen_off".equals(action)) {
                ActiveSession.this.firstLaunch = false;
                ActiveSession.this.dragLayer.reset();
                ActiveSession.this.updateAutoAdvance();
                GreetingManager.markUserPresent(86400000L);
                // Returns to the workspace only when both the all-apps and all-widgets views exist
                // and addInfo still has id -1.
                if (ActiveSession.this.allAppsView != null && ActiveSession.this.allWidgetsView != null && ActiveSession.this.addInfo.id == -1) {
                    ActiveSession.this.switchToWorkspace(-1, false, null);
                }
                LauncherFloatWindowManager.getInstance().removePermissionGuide(false);
                LauncherFloatWindowManager.getInstance().dismissTipView();
            } else if ("unordered_screen_on".equals(action)) {
                GreetingManager.markUserPresent(0L);
            }
        }
    };
    // Advances every auto-advancing widget view, 250 ms apart, then schedules the next round.
    public final Handler autoAdvanceHandler = new Handler(new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {
            // Only message 1 starts a round; any other message is ignored but still reported as
            // handled by returning true.
            if (message.what == 1) {
                int i = 0;
                for (View view : ActiveSession.this.widgetInfoMap.keySet()) {
                    // The counter i grows for every key, including those whose found view is null
                    // or not Advanceable. The stagger therefore follows map position: the third
                    // key waits 2 × 250 = 500 ms.
                    final View advanceable = view.findViewById(ActiveSession.this.widgetInfoMap.get(view).autoAdvanceViewId);
                    int delay = i * 250;
                    if (advanceable instanceof Advanceable) {
                        ActiveSession.this.autoAdvanceHandler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                ((Advanceable) advanceable).advance();
                            }
                        }, delay);
                    }
                    i++;
                }
                // Each round schedules the next one 20000 ms later, so advancing repeats for as
                // long as message 1 keeps being handled.
                ActiveSession.this.sendAdvanceMessage(20000L);
            }
            return true;
        }
    });
    /**
     * Clears pendingApps after binding, so a second run of this runnable passes null to
     * bindPendingApps.
     */
    private Runnable bindPendingAppsRunnable = new Runnable() {
        @Override
        public final void run() {
            ActiveSession.this.bindPendingApps(ActiveSession.this.pendingApps);
            ActiveSession.this.pendingApps = null;
        }
    };
    /**
     * Unlike the apps runnable, this one leaves dragSource set, so each run binds the same source
     * again.
     */
    private Runnable bindWidgetsRunnable = new Runnable() {
        @Override
        public final void run() {
            ActiveSession.this.bindWidgets(ActiveSession.this.dragSource);
        }
    };
    private boolean deferredFlag = false;

    /**
     * The surface the launcher is showing. NONE serves as the initial pending state, meaning
     * nothing is pending.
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

    /**
     * Lets callers check for the workspace state and block or unblock drag-layer touches without
     * holding the activity directly.
     */
    public interface TouchBlocker {
        boolean isWorkspaceState();

        boolean blockTouchIfWorkspace();

        void unblockTouch();
    }

    /**
     * Takes the drag info currently held by the workspace and hands it straight back to
     * restoreDragInfo once an item finishes binding.
     */
    @Override
    public void onItemBindComplete(View view) {
        CellLayout.DragInfo dragInfo = workspace.getDragInfo();
        workspace.restoreDragInfo(dragInfo);
    }

    /**
     * Always returns null after clearing the field, so a caller can assign the result in a single
     * expression.
     */
    static WindChimesContainer clearWindChimes(ActiveSession session) {
        session.windChimes = null;
        return null;
    }

    // Asks the system launcher to add shortcuts for the launcher extension and the customize screen.
    static void installLauncherShortcuts(ActiveSession session) {
        // Parallel arrays: index i pairs a label, an icon and a target activity; the loop below
        // runs over both entries.
        int[] labels = {com.melnovio.theme.personalized.home.R.string.bwu, com.melnovio.theme.personalized.home.R.string.q8};
        int[] icons = {com.melnovio.theme.personalized.home.R.mipmap.ic_launcher,
                com.melnovio.theme.personalized.home.R.drawable.ic_wallpaper};
        Class[] targets = {LauncherExtension.class, CustomizeActivity.class};
        for (int i = 0; i < 2; i++) {
            int labelRes = labels[i];
            int iconRes = icons[i];
            Class target = targets[i];
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // Asks the receiving launcher not to add the shortcut if one with the same name and
            // intent already exists.
            intent.putExtra("duplicate", false);
            intent.putExtra("android.intent.extra.shortcut.NAME", session.getString(labelRes));
            intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
                    Intent.ShortcutIconResource.fromContext(session, iconRes));
            // The shortcut launches the target activity through an explicit MAIN intent bound to
            // its class.
            Intent targetIntent = new Intent("android.intent.action.MAIN");
            targetIntent.setClass(session, target);
            intent.putExtra("android.intent.extra.shortcut.INTENT", targetIntent);
            session.sendBroadcast(intent);
        }
    }

    /**
     * Thin static bridges that forward to instance methods, so code outside the instance can reach
     * them through a session reference.
     */
    static void applyScreenTargetFor(ActiveSession session, int index) {
        session.applyScreenTarget(ScreenTarget.of(index));
    }

    static void selectView(ActiveSession session, View view) {
        session.onViewSelected(view, true);
    }

    static void registerStatusListener(ActiveSession session, StatusNotifier.Listener listener) {
        session.registerListener(listener);
    }

    /**
     * Inflates lazily and only once: inflation does not attach the view, the explicit addView
     * does, and later calls find contentView set and do nothing.
     */
    static void ensureContentView(ActiveSession session) {
        if (session.contentView == null) {
            session.contentView = LayoutInflater.from(session).inflate(com.melnovio.theme.personalized.home.R.layout.ln, session.rootView, false);
            session.rootView.addView(session.contentView);
        }
    }

    public interface PageIndexListener {
        void onIndexChanged(int i);
    }

    public interface StateListener {
        void onOpen();

        void onPageChanged(int page);

        void onClose();

        void onCancel();
    }

    /**
     * Handles a theme-applied broadcast; a null or empty package name leaves everything untouched.
     */
    final class ThemeChangeReceiver implements IntentHandler {
        private ThemeChangeReceiver() {
        }
        @Override
        public final void handleIntent(Context context, Intent intent) {
            final String packageName = intent.getStringExtra("theme_package_name");
            if (!TextUtils.isEmpty(packageName)) {
                StringBuilder stringBuilder = new StringBuilder("Remove theme app ");
                stringBuilder.append(packageName).append(" new app mark as theme is applied");
                // Only ShortcutInfo items from that package are refreshed; then two events are
                // posted so the weather clock and the hotseat labels can react.
                for (ItemInfo itemInfo : HomeLoader.getItemsForPackage(packageName, AppFilter.getDefault())) {
                    if (itemInfo != null && itemInfo instanceof ShortcutInfo) {
                        ActiveSession.this.updateItemInfo(itemInfo);
                    }
                }
                EventBus.post("theme_changed_for_weather_clock");

                EventBus.post("hotseat_app_label_visibility_changed");
            }
        }
    }

    /**
     * Plain holder for a pending drag: grid cell, item type, intent, screen, and the drag-start
     * and drop times.
     */
    static final class DragInfo {
        int cellX;
        int cellY;
        int itemType;
        Intent intent;
        int screen;
        long dragStartTime;
        long dropTime;
    }

    /**
     * Blocks touches only while the state is WORKSPACE and returns whether it did. Unblocking is
     * unconditional, so it also clears a block set elsewhere.
     */
    final class WorkspaceTouchBlocker implements TouchBlocker {
        @Override
        public final boolean isWorkspaceState() {
            return ActiveSession.this.state == LauncherState.WORKSPACE;
        }

        @Override
        public final boolean blockTouchIfWorkspace() {
            boolean z;
            if (ActiveSession.this.state == LauncherState.WORKSPACE) {
                z = true;
                ActiveSession.this.dragLayer.setBlockTouch(true);
            } else {

                z = false;
            }
            return z;
        }

        @Override
        public final void unblockTouch() {
            ActiveSession.this.dragLayer.setBlockTouch(false);
        }
    }
}
