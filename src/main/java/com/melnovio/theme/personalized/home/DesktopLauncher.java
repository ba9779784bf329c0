package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.graphics.drawable.Animatable;
import android.app.SearchManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Advanceable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bravoria.cashcenter.lottery.LotteryWheelActivity;
import com.bravoria.cashcenter.lottery.LotteryWheelLayout;
import com.bravoria.gamecenter.GameListActivity;
import com.daltator.color.phone.activity.ColorPhoneActivity;
import com.melnovio.theme.personalized.home.actionsheet.ActionSheetContainer;
import com.melnovio.theme.personalized.home.applock.AppLockHomeActivity;
import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.applock.guide.GuideAppProtectedActivity;
import com.melnovio.theme.personalized.home.battery.BatteryActivity;
import com.melnovio.theme.personalized.home.battery.BatteryCleanActivity;
import com.melnovio.theme.personalized.home.boost.animation.AnimatedBubbleTextView;
import com.melnovio.theme.personalized.home.boost.plus.BoostPlusActivity;
import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity;
import com.melnovio.theme.personalized.home.customize.WallpaperInfo;
import com.melnovio.theme.personalized.home.customize.WallpaperProvider;
import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;
import com.melnovio.theme.personalized.home.customize.activity.ThemeOnlineActivity;
import com.melnovio.theme.personalized.home.customize.onetap.OneTapWallpaperView;
import com.melnovio.theme.personalized.home.customize.view.OnlineWallpaperPage;
import com.melnovio.theme.personalized.home.desktop.AlternativeDropTargetBar;
import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.desktop.CellLayout;
import com.melnovio.theme.personalized.home.desktop.CleanCenterView;
import com.melnovio.theme.personalized.home.desktop.DragLayer;
import com.melnovio.theme.personalized.home.desktop.FastBitmapDrawable;
import com.melnovio.theme.personalized.home.desktop.Hotseat;
import com.melnovio.theme.personalized.home.desktop.LauncherExtension;
import com.melnovio.theme.personalized.home.desktop.LauncherRootView;
import com.melnovio.theme.personalized.home.desktop.MenuLayout;
import com.melnovio.theme.personalized.home.desktop.MenuPanel;
import com.melnovio.theme.personalized.home.desktop.PreloadIconDrawable;
import com.melnovio.theme.personalized.home.desktop.ScreenManagerHint;
import com.melnovio.theme.personalized.home.desktop.ScreenManagerLayer;
import com.melnovio.theme.personalized.home.desktop.Workspace$17;
import com.melnovio.theme.personalized.home.desktop.Workspace$21;
import com.melnovio.theme.personalized.home.desktop.Workspace$23;
import com.melnovio.theme.personalized.home.desktop.Workspace;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsContainerView;
import com.melnovio.theme.personalized.home.desktop.folder.FolderIcon;
import com.melnovio.theme.personalized.home.desktop.folder.FolderRecyclerView;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder$8;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;
import com.melnovio.theme.personalized.home.desktop.hideapps.HideAppsFeatureView;
import com.melnovio.theme.personalized.home.desktop.hideapps.HideRecyclerView;
import com.melnovio.theme.personalized.home.desktop.quicksettings.SettingsFeatureView;
import com.melnovio.theme.personalized.home.desktop.search.SearchBar;
import com.melnovio.theme.personalized.home.desktop.search.SearchLayout;
import com.melnovio.theme.personalized.home.desktop.search.SearchLayoutContainer;
import com.melnovio.theme.personalized.home.desktop.smalltip.CleanCenterGuideView;
import com.melnovio.theme.personalized.home.desktop.smalltip.CleanCenterTip;
import com.melnovio.theme.personalized.home.desktop.smalltip.GestureGuideTriggerView;
import com.melnovio.theme.personalized.home.desktop.wallpaper.WallpaperLayout;
import com.melnovio.theme.personalized.home.desktop.welcome.WelcomeActivity;
import com.melnovio.theme.personalized.home.desktop.widget.AllWidgetsContainerView;
import com.melnovio.theme.personalized.home.desktop.widget.LauncherAppWidgetProviderInfo;
import com.melnovio.theme.personalized.home.dialog.ChargingScreenGuideView;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;
import com.melnovio.theme.personalized.home.emoji.EmojiActivity;
import com.melnovio.theme.personalized.home.game.GamePromotionDesktopView;
import com.melnovio.theme.personalized.home.game.luckydraw.LuckyDrawActivity;
import com.melnovio.theme.personalized.home.horoscope.HoroscopeLottieAnimationView;
import com.melnovio.theme.personalized.home.ihs.CashCenterTest;
import com.melnovio.theme.personalized.home.junkclean.JunkCleanActivity;
import com.melnovio.theme.personalized.home.junkclean.JunkCleanAnimationActivity;
import com.melnovio.theme.personalized.home.moment.chimes.MomentLayout;
import com.melnovio.theme.personalized.home.moment.chimes.WindChimesContainer;
import com.melnovio.theme.personalized.home.moment.chimes.WindChimesView;
import com.melnovio.theme.personalized.home.permission.RequestPermissionGuide;
import com.melnovio.theme.personalized.home.promotion.PromoteGuideActivity;
import com.melnovio.theme.personalized.home.resultpage.ResultPageActivity;
import com.melnovio.theme.personalized.home.safebox.SafeBoxHomeActivity;
import com.melnovio.theme.personalized.home.settings.LauncherSettingsActivity;
import com.melnovio.theme.personalized.home.view.AdvancedPageIndicator;
import com.melnovio.theme.personalized.home.view.InsettableFrameLayout;
import com.melnovio.theme.personalized.home.weather.widget.WeatherClockWidget;
import com.tormerio.device.clean.memory.HSAppMemory;
import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DesktopLauncher extends BaseDialogActivity implements View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener, EventListener, FlashlightListener,
        CleanerManager.ConfigChangeListener, PageEventNotifier.PageEventListener,
        PagedView.WorkspacePageListener, SearchCoordinator.ShakeListener, DragController
        .DragListener, ComponentUid.ModelCallbacks, ComponentUid.ItemBindListener, OnDataChangedListener,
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


    public AllAppsContainerView allAppsView;

    private Drawable defaultIcon;


    private ThemeChangeListener bindingTask;

    private ThemeChangeReceiver receiverHolder;

    private SpringLoadedController springLoadedController;

    private HomeKeyWatcher homeKeyWatcher;

    private DesktopTipsController badgeController;

    private ViewStub hintStub;

    public BadgeHintHelper dialogHelper;

    private BadgeManager badgeManager;

    private HoroscopeLottieAnimationView horoscopeView;

    private Bundle savedState;

    private boolean addingWidget;

    private boolean waitingForResult;

    private boolean hasQsbBar;

    private Intent launchIntent;

    private AppLabelLoader labelLoader;

    LauncherRootView rootView;

    public SharedFolder sharedFolder;

    public ComponentUid model;

    public Hotseat hotseat;

    public DeviceProfile deviceProfile;

    public AlternativeDropTargetBar dropTargetBar;

    public LauncherAppWidgetHost appWidgetHost;

    public WindChimesContainer windChimes;

    public AdvancedPageIndicator pageIndicator;
    /** What runs 500 ms after the first frame (ActiveSession$10). */
    public Runnable firstDrawRunnable;
    /** The page index last found for an item (ActiveSession$29). */
    public int lastPageIndex;

    public ItemProvider dragSession;

    public AnimationController overlayController;

    public DragLayer dragLayer;

    CleanCenterGuideView cleanCenterGuide;
    public final CleanCenterTip cleanCenterTip = new CleanCenterTip();

    public LauncherTransitionController animationController;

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



    private static int PRESS_DELAY_MS = 500;

    private AppLabelLoader iconLoader;

    AllWidgetsContainerView allWidgetsView;

    public boolean isForeground;

    private GestureGuideTriggerView gestureGuide;

    private GamePromotionDesktopView gamePromotionView;

    private ChargingScreenGuideView chargingGuideView;

    private ThemePromotionConfig guideController;

    private WelcomeScreen backPressHandler2;

    private ScreenManagerHint screenManagerHint;

    private BubbleTextView mPressedBubble;

    public boolean isDesktopHidden;

    private int[] cellXY = new int[2];

    private boolean isLoading;


    private long lastTimeMillis;

    /**
     * Holds the delay to use when auto-advance restarts; -1 means no remainder has been stored.
     */
    private long lastId = -1L;

    public boolean allowDrop = true;

    private boolean isResumed;

    private boolean isPressed;

    public boolean isPaused = true;

    public boolean isAttached = false;

    private boolean windowFocused = false;

    private boolean receiverRegistered = false;

    public ArrayList<Runnable> mPostResumeRunnables = new ArrayList<Runnable>();

    private ArrayList<Runnable> mPendingRunnables = new ArrayList<Runnable>();

    HashMap<View, AppWidgetProviderInfo> widgetInfoMap = new HashMap<>();

    boolean firstLaunch = true;

    private CallStateListener layoutHelper = new CallStateListener();

    private List<WeakReference<Refreshable>> deferredHolders = new ArrayList<>();

    public PageNavigator alertHelper = new PageNavigator();

    private String mPendingSearchWord;

    private boolean autoAdvanceRunning = false;

    private boolean pendingReload;

    private boolean isAnimating;

    public SpringLoadedPage stateController;


    public boolean isStarted;


    static int animDuration = 500;


    private BackInterceptor backInterceptor;

    public LauncherStateHandler pageSwitchHelper;

    public SearchCoordinator searchCoordinator;



    private HomeKeyWatcher backPressHandler;


    private UninstallPopupView uninstallPopup;


    /**
     * This cache is static, so entries outlive this activity instance and are shared by any
     * recreated instance until removeFolderIcon drops them.
     */
    private static IterableLongSparseArray<FolderInfo> folderCache = new IterableLongSparseArray<>();


    WidgetAdapter dragSource;

    View contentView;

    public WidgetHost widgetHost;

    private boolean pendingSafeBoxCardGuide;


    private LauncherAppWidgetHostView pendingWidgetView;

    private ImageTarget3.Callback oneTapIconListener;

    boolean isFlashlightOn;

    boolean isOneTapWallpaperBusy = false;

    public TransitionEffect transitionEffect;

    public int currentPage;

    public boolean isPending;

    boolean isWaiting;

    private boolean needsRefresh = false;

    public boolean shakeSupported = true;

    public CleanCenterView ccView;


    private static final AtomicInteger idGenerator = new AtomicInteger(1);

    protected static HashMap<String, TextSource> appInfoCache;


    /**
     * Static and volatile, so the item survives across activity instances; it is consumed and
     * cleared once the desktop has bound.
     */
    private static volatile DragInfo pendingItem;

    public boolean isNewWelcome;


    private boolean skipAnimation = false;

    WidgetAdapter widgetAdapter;


    ArrayList<AppInfo> pendingApps;

    private boolean isRestoring = false;

    public boolean isWorkspaceLocked;


    /**
     * Ids are appended in call order and duplicates are kept.
     */
    private final ArrayList<Integer> pageOrder = new ArrayList<>();

    public SpringLoadedPage secondaryPage;


    private WelcomeScreen welcomeScreen;

    public static boolean isEnabled = true;



    /**
     * These runnables are single shared instances. Each one reads its field when it runs, not when
     * it was queued.
     */
    private Runnable pendingAddRunnable = new Runnable() {
        @Override
        public final void run() {
            onAppsLoaded(pendingApps);
            pendingApps = null;
        }
    };

    private Runnable pendingStateRunnable = new Runnable() {
        @Override
        public final void run() {
            onWidgetsBound(widgetAdapter);
        }
    };

    private static int sMaxCount = 5;

    public boolean isFeatureActive;

    private float dragScale;

    private boolean hasPendingState;

    private UninstallPopupView uninstallPopupView;

    private boolean isFlagA;

    private boolean isFlagC;

    Runnable pendingCallback;

    private AppLabelLoader widgetLoader;

    boolean isChargingShown;

    private String fetchedLocale = null;

    boolean isFlagE = false;

    private boolean isReady = false;

    private boolean isFlagI = false;

    public boolean isFlagK = true;

    private BoostInfo boostTarget = BoostInfo.RAM;

    public boolean isFlagM = false;

    private boolean isFlagN = false;

    private boolean isFlagO = false;

    private Rect tempRect = new Rect();


    Runnable redrawRunnable = new Runnable() {
        @Override
        public final void run() {
            // Nothing runs once the activity is destroyed.
            if (!DesktopLauncher.this.isDestroyed()) {
                Workspace workspace = DesktopLauncher.this.workspace;
                workspace.setLayoutSuspended(true);
                // Cell layouts are refreshed only while the workspace is attached to a window.
                // Every child is cast to CellLayout, so any other child type would throw here.
                if (workspace.getWindowToken() != null) {
                    int childCount = workspace.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        ((CellLayout) workspace.getChildAt(i)).updateLayout();
                    }
                }
                // Layout suspension is lifted on both paths, including when the workspace is
                // detached, so the workspace never stays suspended.
                workspace.setLayoutSuspended(false);
            }
        }
    };

    private ThemeCache.BatteryListener chargingListener = new ThemeCache.BatteryListener() {
        @Override
        public void onStateChanged(ThemeCache.ChargeState oldState, ThemeCache.ChargeState newState) {
            // Only a plug-in that comes straight from STATE_DISCHARGING on a phone or tablet runs
            // this block. Staying plugged while moving between charging states does not run it
            // again.
            if ((DeviceChecker.isPhone() || DeviceChecker.isTablet())
                    && ThemeCache.getInstance().isPlugged()
                    && oldState == ThemeCache.ChargeState.STATE_DISCHARGING) {
                // The charging count is cleared on every qualifying plug-in, whether or not the
                // guide is then shown.
                PrefsManager.getInstance(AppContext.context)
                        .remove("pref_key_charging_count");
                int showGuide = 0;
                if (!DesktopLauncher.this.isDesktopHidden) {
                    if (!BatteryProtection.isProtectionOn()) {
                        // The guide is only considered while the show count is 0, 1 or 2. Any
                        // other stored value leaves showGuide at 0, so it never appears again.
                        switch (PrefsManager.getInstance(AppContext.context)
                                .getInt("pref_key_charging_screen_show_count", 0)) {
                            case 0:
                                showGuide = (BatteryProtection.getThreshold() > 0) ? 1 : 0;
                                if (showGuide != 0) {
                                    Analytics.logEvent("Alert_ChargingScreen_Shown",
                                            new String[]{"type", "1"});
                                }
                                break;
                            case 1:
                                // Second showing needs a gap of at least 5 between the current
                                // threshold and the value stored at the last showing. For example,
                                // threshold 12 with stored 6 gives 6, which shows; stored 8 gives
                                // 4, which does not.
                                showGuide = (BatteryProtection.getThreshold()
                                        - PrefsManager.getInstance(AppContext.context)
                                        .getInt("pref_key_charging_screen_guide_last_show_time", 0)) >= 5 ? 1 : 0;
                                if (showGuide != 0) {
                                    Analytics.logEvent("Alert_ChargingScreen_Shown",
                                            new String[]{"type", "2"});
                                }
                                break;
                            case 2:
                                // Third showing needs a gap of at least 9. For example, threshold
                                // 15 with stored 6 shows; stored 7 does not.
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
                        DesktopLauncher.this.chargingGuideView = (ChargingScreenGuideView) LayoutInflater.from(DesktopLauncher.this)
                                .inflate(com.melnovio.theme.personalized.home.R.layout.gg, DesktopLauncher.this.dragLayer, false);
                        // MATCH_PARENT, so the guide covers the whole drag layer.
                        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        lp.insetMode = InsettableFrameLayout.LayoutParams.InsetMode.DEFAULT;
                        DesktopLauncher.this.dragLayer.addView(DesktopLauncher.this.chargingGuideView, lp);
                        // The guide stays invisible until its first layout pass, so startView gets
                        // a view that has already been measured.
                        DesktopLauncher.this.chargingGuideView.setVisibility(View.INVISIBLE);
                        DesktopLauncher.this.chargingGuideView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself before starting the view, so the
                                // guide is started once even though global layout fires
                                // repeatedly.
                                DesktopLauncher.this.chargingGuideView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                DesktopLauncher.this.alertHelper.startView(DesktopLauncher.this.chargingGuideView, 0, null);
                            }
                        });
                    }
                }
                if (BatteryProtection.isSupported() && DeviceChecker.isPhone()) {
                    boolean isChargingSilent = ConfigReader.getBoolean(false, new String[]{"Application", "Locker", "ChargeDoNotDisturb"});
                    // Network checking is turned on unless all three hold: it is night, charge
                    // do-not-disturb is configured on, and the desktop is hidden.
                    if (!DateUtils2.isNight() || !isChargingSilent || !DesktopLauncher.this.isDesktopHidden) {
                        NetworkChecker.setEnabled(true);
                    }
                }
            }

            // This relies on the declaration order of ThemeCache.ChargeState: any state declared
            // after STATE_DISCHARGING counts as charging, so reordering that enum changes which
            // transitions get logged. A move between two non-discharging states logs nothing.
            if (newState.ordinal() > ThemeCache.ChargeState.STATE_DISCHARGING.ordinal() && oldState == ThemeCache.ChargeState.STATE_DISCHARGING) {
                HashMap<String, String> map = new HashMap<>();
                String topApp = "Others";
                // With no current activity, "Others" is reported. "Desktop" is reported only in
                // the WORKSPACE state with the desktop not hidden; every other case is "InApp".
                if (LauncherActivityTracker.getInstance().currentActivity != null) {
                    topApp = DesktopLauncher.this.state == LauncherState.WORKSPACE && !DesktopLauncher.this.isDesktopHidden ? "Desktop" : "InApp";
                }
                map.put("TopApp", topApp);
                map.put("PlugState", "Plug");
                Analytics.logEvent("ChargingReport_LauncherActivity", map);
            } else if (newState == ThemeCache.ChargeState.STATE_DISCHARGING && oldState.ordinal() > ThemeCache.ChargeState.STATE_DISCHARGING.ordinal()) {
                HashMap<String, String> map = new HashMap<>();
                String topApp = "Others";
                if (LauncherActivityTracker.getInstance().currentActivity != null) {
                    topApp = DesktopLauncher.this.state == LauncherState.WORKSPACE && !DesktopLauncher.this.isDesktopHidden ? "Desktop" : "InApp";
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

    private final IntentHandler screenOffReceiver = new IntentHandler() {
        @Override
        public final void handleIntent(Context context, Intent intent) {
            String action = intent.getAction();
            if ("unordered_screen_off".equals(action)) {
                // After the first screen off, the session is no longer treated as a first launch.
                DesktopLauncher.this.firstLaunch = false;
                DesktopLauncher.this.dragLayer.reset();
                DesktopLauncher.this.updateAutoAdvance();
                // One day. Screen on passes 0.
                GreetingManager.markUserPresent(DateUtils.DAY_IN_MILLIS);
                // Returning to the workspace on screen off happens only when both the all apps and
                // widgets views exist and addInfo still has id -1.
                if (DesktopLauncher.this.allAppsView != null && DesktopLauncher.this.allWidgetsView != null && DesktopLauncher.this.addInfo.id == -1) {
                    DesktopLauncher.this.switchToWorkspace(-1, false, null);
                }
                LauncherFloatWindowManager.getInstance().removePermissionGuide(false);
                LauncherFloatWindowManager.getInstance().dismissTipView();
            } else if ("unordered_screen_on".equals(action)) {
                GreetingManager.markUserPresent(0L);
            }
        }
    };

    // Advances every auto-advancing widget view, 250 ms apart, then schedules the next round.
    private final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler autoAdvanceHandler = new Handler(new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {
            if (message.what == 1) {
                int i = 0;
                for (View view : DesktopLauncher.this.widgetInfoMap.keySet()) {
                    // The id comes from the provider info stored for this view. If findViewById
                    // returns null, the instanceof check below skips it.
                    final View advanceable = view.findViewById(DesktopLauncher.this.widgetInfoMap.get(view).autoAdvanceViewId);
                    // The index counts every map entry, including views that are not Advanceable,
                    // so the gaps follow map order. For example, the third entry advances at 500
                    // ms even if the second one was skipped.
                    int delay = i * 250;
                    if (advanceable instanceof Advanceable) {
                        DesktopLauncher.this.autoAdvanceHandler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                ((Advanceable) advanceable).advance();
                            }
                        }, delay);
                    }
                    i++;
                }
                // The next round is always scheduled 20000 ms (20 s) out, whether or not any view
                // advanced. Messages with any other what value are consumed without rescheduling.
                DesktopLauncher.this.scheduleAutoAdvance(20000L);
            }
            return true;
        }
    });

    /**
     * pendingApps is cleared right after binding, so a second run of this runnable passes null to
     * bindPendingApps.
     */
    private Runnable bindPendingAppsRunnable = new Runnable() {
        @Override
        public final void run() {
            DesktopLauncher.this.onAppsLoaded(DesktopLauncher.this.pendingApps);
            DesktopLauncher.this.pendingApps = null;
        }
    };

    private Runnable bindWidgetsRunnable = new Runnable() {
        @Override
        public final void run() {
            DesktopLauncher.this.onWidgetsBound(DesktopLauncher.this.dragSource);
        }
    };

    private boolean deferredFlag = false;

    private static int DEFAULT_COUNT = 5;

    public AllAppsContainerView allAppsContainerView;


    boolean isPermissionFetcherOpen = false;

    public ItemProvider itemProvider;


    public PageNavigator pageNavigator = new PageNavigator();


    private boolean gridLoaded = false;


    public HideAppsFeatureView hidePage;


    private DesktopTipsController desktopTipsController;

    private ChargingScreenGuideView chargingScreenGuide;


    private boolean horoscopeShown = false;

    public LauncherAppWidgetHost iconBadgeListener;


    private boolean leftPageFlag = false;

    private DesktopTipsController tipsController;

    public LauncherTransitionController transitionController;

    public SpringLoadedPage springLoadedPage;

    boolean workspaceLoading = false;

    private boolean restoring = false;

    public boolean firstStart = true;

    private boolean launchRestricted;

    public boolean resumePending;


    private boolean needsLayoutPass = false;

    private boolean bindingComplete = false;


    static
    {
        animDuration = 500;
    }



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

    /** The stages ActiveSession$62 maps, 1 to 4. */
    public static final class Stage {
        public static final int NONE = 1;
        public static final int PENDING = 2;
        public static final int ACTIVE = 3;
        public static final int DONE = 4;

        public static int[] values() {
            return new int[]{NONE, PENDING, ACTIVE, DONE};
        }
    }



    // Refreshes theme-dependent items once a theme finished reloading.
    final class ThemeChangeReceiver extends BroadcastReceiver {
        private ThemeChangeReceiver() {}

        @Override
        public final void onReceive(Context context, Intent intent) {
            String themePackage = intent.getStringExtra("theme_package_name");
            // A missing or empty package name is ignored, and no events are posted.
            if (!TextUtils.isEmpty(themePackage)) {
                for (ItemInfo2 item : ComponentUid.getItemsForPackage(themePackage, AppEntry2.myUserHandle())) {
                    // Only app shortcuts from the theme package are refreshed. Other item types
                    // are left unchanged.
                    if (item != null && item instanceof AppInfo2) {
                        DesktopLauncher.this.updateItemInfo(item);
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



    public static final class DragDirection
    {
        public static final int FIRST = 1;
        public static final int SECOND = 2;
        public static final int THIRD = 3;
        public static final int FOURTH = 4;
        
        private static final int[] VALUES = new int[]
            {
                FIRST, SECOND, THIRD, FOURTH
            };
        
        /**
         * A copy is returned so callers cannot change the shared VALUES array.
         */
        public static int[] copyValues()
        {
            return VALUES.clone();
        }

        protected DragDirection()
        {
        }
    }



    public interface StateCallback {
        void onStart();

        void onStep(int step);

        void onEnd();

        void onCancel();
    }



    public interface IntCallback {
        void onResult(int value);
    }



    public static final class DefaultHomeCallback implements SetAsDefaultManager.StatusListener {

        DesktopLauncher launcher;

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
        public final void onResult(boolean isActive) {
            DesktopLauncher launcher = this.launcher;
            // A zero result stops the status manager. Any other result is kept in
            // setAsDefaultResult.
            int result = SetAsHomeSource.performSetDefault(launcher, 16, isActive);
            if (result == 0) {
                SetAsDefaultManager.getInstance().stop();
            } else {
                launcher.setAsDefaultResult = result;
            }
        }

        @Override
        public final void onComplete() {
            // The shortcut is only prepared when the callback was built with shouldAddShortcut.
            // Preparing runs on every completion, but the add is wrapped in runOnce keyed by
            // "PREF_KEY_SHORTCUT_ADDED".
            if (shouldAddShortcut) {
                showWelcomeIfNeeded(launcher);
                PrefsManager.getInstance(AppContext.context).runOnce(new Runnable() {
                    @Override
                    public final void run() {
                        installLauncherShortcuts(launcher);
                    }
                }, "PREF_KEY_SHORTCUT_ADDED");
            }
        }
    }



    /**
     * A pending add, held statically in pendingItem while an activity result (widget bind or
     * configure) is awaited: request, target cell, container and screen, item type, intent and
     * timestamps of the drag.
     */
    static final class DragInfo {
        int requestCode;
        int cellX;
        int cellY;
        int itemType;
        Intent intent;
        int appWidgetId;
        long container;
        long screenId;
        int screen;
        long dragStartTime;
        long dropTime;
    }



    public interface TransitionCallbacks {
        void onStart();
        void onProgress(int progress);
        void onEnd();
        void onCancel();
    }



    public interface ResultListener {
        void onResult(int result);
    }





    static {
        appInfoCache = new HashMap<String, TextSource>();
        appInfoCache.put(WeatherClockWidget.class.getName(), new WeatherClockWidget());
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Paired with endTrace in the finally block, so the trace is closed even if setup throws.
        TraceUtil.beginTrace("Launcher#onCreate");

        try {
            super.onCreate(savedInstanceState);

            launchIntent = getIntent();
            askGdprConsent(launchIntent);

            // The weather clock manager holds a reference to this activity from this point on.
            WeatherClockManager.getInstance().desktop = this;

            AppEnvironment app = AppEnvironment.getInstance();

            int orientation = getResources().getConfiguration().orientation;
            // The profile is picked once from the orientation at creation time. Landscape uses the
            // landscape profile and every other orientation uses portrait.
            deviceProfile = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? app
                    .screenMetrics.landscapeLayout : app.screenMetrics.portraitLayout;

            safeMode = getPackageManager().isSafeMode();

            model = app.setLauncher(this);
            // finish() only schedules the close and does not return, so the rest of onCreate still
            // runs with a null model. For that reason the model load further down is guarded by a
            // model != null check.
            if (model == null) {
                finish();
            }

            this.springLoadedController = new SpringLoadedController(alertHelper);
            SpringLoadedController controller = this.springLoadedController;
            SpringLoadedController.SpringLoadedListener listener = new SpringLoadedController
                    .SpringLoadedListener() {
                @Override
                public final void onSpringLoadedExit() {
                    // The static flag is shared by all instances. Exit clears it and enter sets it
                    // again.
                    featureEnabled = false;
                    GestureGuideTriggerView trigger = getGestureGuideTrigger();
                    if (trigger != null && trigger.shouldShow) {
                        trigger.onDesktopPaused();
                    }
                    if (cleanCenterGuide != null) {
                        CleanCenterGuideView guide = cleanCenterGuide;
                        new StringBuilder("leaveDesktop show == ").append(guide.isVisibleNow());
                        // Adds the time spent on the desktop to the guide's visible total, then
                        // zeroes enterTime so a second exit without a new enter adds nothing. For
                        // example, enterTime 10000 and now 13500 add 3500 ms.
                        if (guide.lastBackTime != 0L) {
                            guide.showTime += System.currentTimeMillis() - guide.lastBackTime;
                            guide.lastBackTime = 0L;
                        }
                        guide.pendingShow = guide.isVisibleNow();
                        guide.hide(false);
                    }
                    AppEnvironment.getInstance().isHomePage = false;
                    // The "back_to_desktop" preference mirrors the enter and exit callbacks: false
                    // on exit, true on enter.
                    PrefsManager.getInstance().putBoolean("back_to_desktop", false);
                    if (hasHoroscopeView()) {
                        hideHoroscope();
                    }
                }

                @Override
                public final void onSpringLoadedEnter() {
                    int cancelCashNotification = 1;
                    featureEnabled = true;
                    GestureGuideTriggerView trigger = getGestureGuideTrigger();
                    if (trigger != null && trigger.shouldShow) {
                        trigger.onDesktopResumed();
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
                        AppEnvironment.getInstance().isHomePage = true;
                    }
                    PrefsManager.getInstance().putBoolean("back_to_desktop", true);

                    OccasionManager.getInstance().addOccasion(new FiveStarRateBackDesktop());
                    OccasionManager.getInstance().addOccasion(new GamePromotion());
                    OccasionManager.getInstance().addOccasion(new LuckyDrawPromotion());

                    GuideManager guideManager = GuideManager.getInstance();
                    DesktopLauncher launcher = DesktopLauncher.this;
                    GuideManager.TriggerType triggerType = GuideManager.TriggerType.RETURN_TO_LAUNCHER;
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
                                record.count = PrefsManager.get(AppContext.context)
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
                    if (AppContext.isEmoji()) {
                        GameItem[] gameItems = GameInfoLoader.getCachedGameInfo().games;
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
                        CashCenterTracker.getInstance().refreshGameSupport();
                        PrefsManager cashPrefs = PrefsManager.getInstance("com.cashcenter.prefs");
                        // The cash notification is shown only if the cancel flag is set and at
                        // least one hour (3600000 ms) has passed since the stored push time.
                        // Pushed at T, it is not shown at T+59 min but is shown at T+61 min, and
                        // the flag is cleared at that point. A missing push time reads as 0, which
                        // always passes the hour check.
                        if (cashPrefs.getBoolean("should_cancel_cash_notification", false)
                                && System.currentTimeMillis() - cashPrefs.getLong("push_cash_notification_time", 0L)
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

            searchCoordinator = new SearchCoordinator(this);
            searchCoordinator.listener = this;

            dragController = new DragController(this);
            this.overlayController = new AnimationController(this);

            inflater = getLayoutInflater();

            contentHelper = new AppDrawerSpringLoadedState(this);

            dragHandler = WidgetHost.getInstance(this);
            appWidgetHost = new LauncherAppWidgetHost(this);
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
            int fontColor = ColorUtils.getFontColor();
            // A black icon font color gets the fallback indicator color. Any other color gets a
            // white indicator.
            pageIndicator.setIndicatorColor(
                    fontColor == Color.BLACK ? ColorUtils.getFallbackColor() : Color.WHITE);

            screenManagerPage = new ScreenManagerPage(this);

            // Setup Workspace
            workspace.setPageSwitchListener(this);

            AnimationController overlay = this.overlayController;
            LauncherRootView root = this.rootView;
            // Also false when the root view is null, in which case the overlay controller gets no
            // root view.
            if (root instanceof LauncherRootView) {
                overlay.launcherRootView = root;
            }

            horoscopeView = (HoroscopeLottieAnimationView) findViewById(R.id.ata);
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
            gestureHandler = new CompositeTouchHandler(this, gestureListener, new PinchInDetector(this), new PinchOutDetector(this));

            // Setup all apps
            allAppsView = (AllAppsContainerView) findViewById(R.id.a4_);
            AllAppsContainerView allAppsView = this.allAppsView;
            allAppsView.setSearchBarController(new SearchBarController(allAppsView.getContext
                    (), allAppsView, allAppsView.contentContainer));

            animationController = new LauncherTransitionController(this);

            // DragController set up internally with ui elements
            dragController.scrollTarget = workspace;
            dragController.dragLayerTarget = this.dragLayer;
            dragController.dropTarget = workspace;
            dragController.addDragListener(workspace);

            dragSession = new SearchBarProvider(this);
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
                    // An existing search bar is reused as is. Only a newly created one gets its
                    // top margin raised by twice searchBarMargin, so a margin of 8 px adds 16 px.
                    if (searchBar == null) {
                        searchBar = dragSession.createView(this.dropTargetBar);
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
                this.dropTargetBar.registerDropTargets(dragController);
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
                    addInfo.screenId = addScreen;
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
            ScreenStateManager.getInstance().addListener(themeListener);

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
            if (NetworkUtils.isConnectedToNetworkType(-1)) {
                ThemeCache.getInstance().addListener(chargingListener);
            }

            // The claw game's prizes kept by an earlier run are taken up; on Wi-Fi the missing ones
            // are fetched.
            DesktopSettings.getInstance().reset();
            if (NetworkUtils.isConnectedToNetworkType(ConnectivityManager.TYPE_WIFI)) {
                DesktopSettings.getInstance().refreshWallpaper(false);
                DesktopSettings.getInstance().refreshTheme(false);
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
        AppEnvironment.getInstance().refresh();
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
                ThreadUtils.execute(new WallpaperOffsetTask(layout));
            }
        }
    }



    @Override
    public void onStart() {
        EventBus.register("superapps_event_call_state_changed", layoutHelper);
        isResumed = false;
        if (isDesktopHidden) {
            isDesktopHidden = false;
            AppEnvironment.getInstance().onLauncherShown();
            if (wallpaperLayout != null && WallpaperLayout.isSupported() && wallpaperLayout.getChildCount() > 0) {
                wallpaperLayout.resumeAnimation();
                wallpaperLayout.reloadWallpaper();
            }
            switchScreen(DragDirection.FIRST, true);
        }
        // An IllegalArgumentException from the superclass start is logged and swallowed, so the
        // rest of onStart still runs.
        try {
            super.onStart();
        }
        catch (IllegalArgumentException e) {
            ErrorLogger.log(e);
        }
        SystemUiHelper.setLauncherVisible(true);
        playPendingAnimation();
        ThemeCache.getInstance().start();
        PrefsManager.getDefault().putBoolean("live_wallpaper_is_preview_mode", false);

        if (setAsDefaultResult == 2) {
            // The result is reset before the flow resumes, so the setup flow continues only once
            // for each result of 2.
            setAsDefaultResult = 0;
            resumeSetupFlow();
        }
        ExpressAdManager2.clearPlacement("Greeting");
        if (GreetingManager.canShowGreeting() && DesktopTipsController.isGreetingTypeEnabled()) {
            OccasionManager.getInstance().addOccasion(new DesktopTipsController2(badgeController));
        }
        if (isPressed) {
            // While locked, this returns early. isPressed stays true, so the guide is tried again
            // on a later start, and the SMS badge refresh below is skipped.
            if (DisplayUtils.isKeyguardLocked()) {
                return;
            }
            new SafeBoxAlbumGuideView(this).show();
            isPressed = false;
            Analytics.logEvent("HidePhotos_BackAlbum_Guide_Show", true);
            PrefsManager.getInstance("optimizer_safe_box").putBoolean("PREF_KEY_SAFE_BOX_CARD_GUIDE_SHOWED", true);
        }
        BubbleTextView shortcutView = findShortcutViewByLabel("SMS");
        if (shortcutView != null) {
            if (shortcutView.badgeDrawer.hasBadge()) {
                if (NotificationCleanerUtils.isNotificationAccessGranted(this)) {
                    shortcutView.refreshBadge();
                }
            }
        }
    }



    @Override
    public void onResume() {
        isForeground = true;
        isResumed = false;
        Intent intent = launchIntent;
        // Only 0 and 1 choose a theme source; any other value leaves appliedTheme null, and no
        // rate view is scheduled.
        int dataSource = intent.getIntExtra("apply_theme_or_wallpaper", 0);
        ThemeItem appliedTheme = null;

        if (dataSource == 0) {
            String lastAppliedTheme = PrefsManager.getDefault().getString("customize_3d_theme_applied_result", "");
            if (!TextUtils.isEmpty(lastAppliedTheme)) {
                appliedTheme = ThemeRepository.getTheme(lastAppliedTheme);
            }
        } else if (dataSource == 1) {
            appliedTheme = AppEnvironment.getInstance().themeState.currentTheme;
        }
        if (appliedTheme != null) {
            // runOnce under this key limits the rate view to a single showing.
            PrefsManager.getDefault().runOnce(new PostDelayedTask(this, appliedTheme), "show_theme_rate_view");
        }

        final StackEntry stackEntry = alertHelper.stack.peek();
        if (stackEntry != null) {
            // The active flag makes sure the top page is started only once, even though onResume
            // runs many times.
            if (!stackEntry.active) {
                new StringBuilder().append(stackEntry.page.getDescription())
                        .append(" start");
                stackEntry.active = true;
                stackEntry.page.start();
            }
        }
        SpringLoadedController settingsController = this.springLoadedController;
        settingsController.pending = true;
        settingsController.updateState(true);
        super.onResume();
        LauncherFloatWindowManager.getInstance().dismissTipView();

        DisplayUtils.checkDefault(isDefault -> {
            if (isDefault) {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(10007);
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(10008);
                BadgeManager.setBadge(1, BadgeInfo.create());
                BadgeManager.setBadge(19, BadgeInfo.create());
            } else {
                BadgeManager.setBadge(1, BadgeInfo.fromResId(R.drawable.amf));
            }
        });
        if (mPendingState == LauncherState.ALL_APPS) {
            boolean nifty_anim = false;
            if (mPressedBubble != null) {
                nifty_anim = true;
            }
            allAppsView.setOpenWay("Click");
            showAllApps(false, !nifty_anim, null);
        } else if (mPendingState == LauncherState.SEARCH) {
            String displayWord = "";
            if (dropTargetBar != null && (dropTargetBar.getNormalView() instanceof SearchBar)) {
                displayWord = ((SearchBar) dropTargetBar.getNormalView()).getDisplayTrendingWord();
            }
            showSearchLayout(displayWord, false, true);
        } else if (!TextUtils.isEmpty(mPendingSearchWord) && AppLockLists.getSuggestedLockList().contains(mPendingSearchWord)) {
            PackageItemInfo packageItemInfo = AppEnvironment.getInstance().findByPackage(mPendingSearchWord);
            ThreadUtils.execute(new AppLockGuideTracker(this, packageItemInfo));
            mPendingSearchWord = null;
        } else {
            if (isAnimating) {
                isAnimating = false;
                final PageNavigator helper = alertHelper;
                if (!helper.isStackEmpty()) {
                    helper.stack.clear(false);
                    helper.notifyListeners(true);
                }
            }
            OccasionManager.getInstance().addOccasion(new SetDefaultLauncherPrompt());
        }
        InterstitialAdManager interstitialAdManager = InterstitialAdManager.getInstance();
        if (interstitialAdManager.adDisplayed) {
            interstitialAdManager.adDisplayed = false;
            AdCache adCache = interstitialAdManager.adCache;
            if (adCache.ad != null) {
                long currentTimeMillis = System.currentTimeMillis();
                // The ad is shown only when fewer ms than the remote pending time (default 1000)
                // have passed since it was cached. Otherwise the cached ad is dropped.
                if (currentTimeMillis - adCache.cachedTime
                        < ConfigReader.getInt(1000, new String[]{"Application", "WallpaperThemeExitAds", "FacebookAdPendingTime"})) {
                    final DropTargetInfo dropTargetInfo = new DropTargetInfo(this);
                    addDropTargetBar(dropTargetInfo);
                    ThreadUtils.postDelayed(new AdShowRunnable(adCache, this, dropTargetInfo),
                            ConfigReader.getInt(1000, new String[]{"Application", "WallpaperThemeExitAds", "FacebookAdLoadingInterval"}));
                } else {
                    adCache.replaceAd(null);
                }
            }
        }
        // The pending state is cleared after it is handled so it does not open again on the next
        // resume.
        mPendingState = LauncherState.NONE;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        isPaused = false;
        if (pendingRestore || pendingReload) {
            allowDrop = true;
            // When a restore or reload is due, queued runnables are discarded instead of run, and
            // the model reloads.
            mPendingRunnables.clear();
            model.reload();
            pendingRestore = false;
            pendingReload = false;
        }
        if (mPendingRunnables.size() > 0) {
            // The loop reads size() on every pass, so runnables queued while others run are also
            // run before the list is cleared.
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
            workspace.getCustomContentCallbacks().showCustomContent();
        }
        workspace.refreshState();
        if (AppEnvironment.getInstance().screenMetrics.updateTimeFormat(this)) {
            EventBus.post("clock_time_changed");
        }

        Workspace.WorkspaceState normalState = Workspace.WorkspaceState.NORMAL;
        workspace.getState();
        ignoreTryModes();
        workspace.resumeWorkspace();
        if (hideAppsView != null) {
            hideAppsView.showRootIfExpanded();
        }
        if (launchIntent.hasExtra("snap.to.page")) {
            int page = launchIntent.getIntExtra("snap.to.page", 0);
            if (workspace.hasCustomContentPage()) {
                // The custom content page takes one index ahead of the requested page, so a
                // requested page 2 becomes 3.
                page++;
            }
            workspace.snapToPage(page, 0, true, null);
            // The extra is removed so later resumes do not snap to that page again.
            launchIntent.removeExtra("snap.to.page");
        }
        if (!allowDrop) {
            CallbackUtil.resumeTasks(this);
        }
        markLocaleFetched();

        if (state == LauncherState.WORKSPACE && (welcomeScreen == null || WelcomeScreen.shouldShow())) {
            LauncherUtils.onEnterWorkspace(this);
        }
        autoAdvanceHandler.postDelayed(() -> {
            OneTapWallpaperManager.InstanceHolder.getInstance();
            if (!OneTapWallpaperManager.hasSavedWallpaper()) {
                OneTapWallpaperManager.InstanceHolder.getInstance().downloadNextShuffleWallpaper();
            }
        }, 1000L);
        // pagesRevealed makes the reveal happen once, and only after pages are bound.
        if (workspace.pagesBound && !workspace.pagesRevealed) {
            workspace.revealPages();
            workspace.pagesRevealed = true;
        }
    }



    @Override
    public void onPause() {
        // Tasks are suspended on every pause. onResume resumes them only while allowDrop is false.
        CallbackUtil.suspendTasks();
        super.onPause();
        isPaused = true;
        isForeground = false;
    }



    private void resumeSetupFlow() {
        if (welcomeScreen != null && !WelcomeScreen.shouldShow()) {
            SetAsDefaultManager.getInstance().reset();
            welcomeScreen.restoreStep();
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
        LauncherFloatWindowManager.getInstance().dismiss(
                LauncherFloatWindowManager.getInstance().findWindow(BoostPlusHelper.class));
    }



    @Override
    public final void onReturnFromCleanCancelled(List<HSAppMemory> list) {
        dismissCleanWindow();
    }



    @Override
    public Object onRetainNonConfigurationInstance() {
        Boolean state = Boolean.TRUE;
        // The loader is stopped only when this activity is the model's current callbacks, and
        // always under model.lock. The return value is always Boolean.TRUE.
        if (this.model.isCurrentCallbacks((ComponentUid.ModelCallbacks) this)) {
            ComponentUid model = this.model;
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
        if (welcomeScreen != null) {
            welcomeScreen.setVisible(hasFocus);
        }
    }



    public final void dissolveFolder(FolderInfo folderInfo) {
        // The contents are copied before the folder is removed and deleted, so the items survive
        // the deletion.
        List<ItemInfo2> items = new ArrayList<ItemInfo2>(folderInfo.contents);
        removeFolderIcon(folderInfo);
        ComponentUid.deleteFolder(this, folderInfo);
        // Freed items get rank -1 and container -100 so the model places them again. An empty
        // folder is only deleted.
        if (!items.isEmpty()) {
            for (ItemInfo2 item : items) {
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
        // Key code 82 is KeyEvent.KEYCODE_MENU. It is consumed even when canShowMenu refuses to
        // open the menu.
        if (keyCode == 82) {
            dismissActionSheet();
            if (this.canShowMenu()) {
                Analytics.logEvent("Menu_New_PageViewed", new String[] { "from", "Menu Button",
                        "networktype", NetworkUtils.isConnectedToNetworkType(-1) ? "yes" : "no" });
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
        final boolean onKeyDown = super.onKeyDown(keyCode, keyEvent);
        boolean isPrintable = false;
        // Only printable, non-whitespace characters start type-to-search.
        if (unicodeChar > 0 && !Character.isWhitespace(unicodeChar)) {
            isPrintable = true;
        }
        // Typing is offered only when the superclass left the key unhandled and the input method
        // is not fullscreen.
        final boolean canType = !onKeyDown && !((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).isFullscreenMode();
        // Search opens only after the key listener changed the buffer and the buffer holds at
        // least one character.
        if (canType && isPrintable
                && TextKeyListener.getInstance().onKeyDown(this.workspace, this.mSearchBuffer, keyCode, keyEvent)
                && this.mSearchBuffer != null && this.mSearchBuffer.length() > 0) {
            return this.onSearchRequested();
        }
        // A long press on the menu key is consumed.
        if (keyCode == 82 && keyEvent.isLongPress()) {
            return true;
        }
        return onKeyDown;
    }



    private static LauncherState stateFromOrdinal(final int ordinal) {
        // An ordinal that matches no value, such as -1 or 99, falls back to WORKSPACE.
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



    static final void openHoroscopeLottery() {
        Analytics.logEvent("HoroscopeStars_WidgetIcon_Click", new String[] { "type", HoroscopeController.Holder.INSTANCE.isFullyRated() ? "Complete" : "Normal" });
        final Bundle bundle = new Bundle();
        bundle.putInt("intent_source", 1);
        Router.getInstance();
        RouteRequest postcard = Router.build("/horoscope/LotteryActivity");
        postcard.extras = bundle;
        postcard.navigate();
    }



    public final void dismissActionSheet() {
        ActionSheetContainer container = findActionSheet();
        if (container != null) {
            container.dismiss();
        }
    }



    public final void setTransitionEffect(TransitionEffect effect, boolean save) {
        Workspace helper = workspace;
        boolean changed;
        // Effects are compared by toString, so a new instance with the same name counts as
        // unchanged and is not saved again.
        if (helper.transitionEffect != null && helper.transitionEffect.toString().equals(effect.toString())) {
            changed = false;
        } else {
            helper.transitionEffect = effect;
            changed = true;
        }
        // The preference is written only when the effect really changed and the caller asked for
        // it to be saved.
        if (changed && save) {
            PrefsManager.getInstance(AppContext.context).putString("transition.effect", effect.toString());
        }
    }



    private View createItemView(final ItemInfo2 itemInfo) {
        return this.createViewForItem((ViewGroup) workspace.getChildAt(workspace.getCurrentPage()), itemInfo);
    }



    public final View createViewForItem(final ViewGroup viewGroup, final ItemInfo2 itemInfo) {
        if (itemInfo instanceof FeatureInfo) {
            final FeatureInfo featureInfo = (FeatureInfo) itemInfo;
            // Feature types 0 and 28 get their own layouts for containers -100 and -101. Any other
            // container falls through to the general choice below.
            if (featureInfo.featureId == 0 || featureInfo.featureId == 28) {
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
        // Containers other than -100 and -101 use the same layout as -100.
        return this.inflateItemView(viewGroup, itemInfo, R.layout.el);
    }



    private View inflateItemView(final ViewGroup viewGroup, final ItemInfo2 itemInfo, final int layoutId) {
        // The view is inflated without attaching; the caller adds it to its parent.
        final BubbleTextView bubbleTextView = (BubbleTextView) inflater.inflate(layoutId, viewGroup, false);
        bubbleTextView.bindItem(itemInfo, this.labelLoader, false);
        bubbleTextView.setOnClickListener(this);
        // A weak reference is kept so this list does not keep removed icons alive.
        deferredHolders.add(new WeakReference<Refreshable>(bubbleTextView));
        return bubbleTextView;
    }



    public final void addWidget(final int widgetId, final long container, final long screenId,
                                final AppWidgetHostView hostView,
                                LauncherAppWidgetProviderInfo providerInfo) {
        final ItemInfo2 addInfo = this.addInfo;
        // With no provider info given, it is looked up by id. If none exists, the method returns
        // early without resetting addInfo.
        if (providerInfo == null) {
            final AppWidgetProviderInfo info = dragHandler.getAppWidgetInfo(widgetId);
            if (info == null) {
                return;
            }
            providerInfo = LauncherAppWidgetProviderInfo.fromProviderInfo(info);
        }
        int appWidgetId = widgetId;
        // Custom widgets are stored with id -100 instead of the host id.
        if (providerInfo.isCustomWidget) {
            appWidgetId = -100;
        }
        final AppWidgetInfo appWidgetInfo = new AppWidgetInfo(appWidgetId, providerInfo.provider);
        appWidgetInfo.spanX = addInfo.spanX;
        appWidgetInfo.spanY = addInfo.spanY;
        appWidgetInfo.minSpanX = addInfo.minSpanX;
        appWidgetInfo.minSpanY = addInfo.minSpanY;
        appWidgetInfo.user = dragHandler.getProfile(providerInfo);
        // The item is always written to the database. Views are created and placed only when no
        // restore is pending.
        ComponentUid.addItemToDatabase(this, appWidgetInfo, container, screenId, addInfo.cellX, addInfo.cellY);
        if (!this.pendingRestore) {
            if (hostView == null) {
                appWidgetInfo.hostView = appWidgetHost.createWidgetView(this, appWidgetId, providerInfo);
            }
            else {
                appWidgetInfo.hostView = hostView;
            }
            appWidgetInfo.hostView.setTag(appWidgetInfo);
            appWidgetInfo.hostView.setVisibility(View.VISIBLE);
            appWidgetInfo.bindHost(this);
            workspace.addInScreen(appWidgetInfo.hostView, container, screenId, addInfo.cellX, addInfo.cellY,
                    appWidgetInfo.spanX, appWidgetInfo.spanY, this.isAddingEnabled());
            this.startAutoAdvance(appWidgetInfo.hostView, providerInfo);
        }
        // addInfo is reset after each completed add so the next add does not reuse its cells and
        // spans.
        this.resetAddInfo();
    }



    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("unordered_screen_off");
        intentFilter.addAction("unordered_screen_on");
        ReceiverRegistry.register(this, screenOffReceiver, intentFilter);
        SystemUiHelper.setDecorView(getWindow().getDecorView());
        // The guide is attached only when there is no welcome handler or the welcome screen should
        // still show.
        if (this.welcomeScreen == null || WelcomeScreen.shouldShow()) {
            GuideManager.getInstance().tipHost.launcher = this;
        }
        receiverRegistered = true;
        isAttached = true;
    }



    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // isAttached must be cleared before updateAutoAdvance so that call sees the detached state
        // and stops the timer.
        isAttached = false;
        // The flag keeps unregister from running when no matching register happened.
        if (receiverRegistered) {
            ReceiverRegistry.unregister(this, screenOffReceiver);
            receiverRegistered = false;
        }
        this.updateAutoAdvance();
    }



    @Override
    public final void onDragStart(final DragSource dragSource, final Object o) {
        StatusBarUtils.setFullScreen(this);
        LauncherUtils.onLeaveWorkspace(this);
    }



    @Override
    public final void resetDropState() {
        // -1 marks no pending page once a drag ends.
        pendingPageIndex = -1;
        StatusBarUtils.clearFullScreen(this);
        // The hint comes back only when a dialog may be shown, though it was hidden on every drag
        // start.
        if (this.canShowDialog()) {
            LauncherUtils.onEnterWorkspace(this);
        }
        requestIconLoad(4);
    }



    final void scheduleAutoAdvance(final long delay) {
        // Clearing message 1 first leaves at most one pending advance message. The time recorded
        // below is the base for the remainder computed when auto-advance stops.
        autoAdvanceHandler.removeMessages(1);
        Message message = autoAdvanceHandler.obtainMessage(1);
        autoAdvanceHandler.sendMessageDelayed(message, delay);
        lastTimeMillis = System.currentTimeMillis();
    }



    public final void updateAutoAdvance() {
        boolean shouldRun;
        // Auto-advance runs only while attached, while firstLaunch holds, and while at least one
        // advanceable widget is registered. Any change to these three inputs must be followed by a
        // call here.
        if (this.isAttached && this.firstLaunch && !this.widgetInfoMap.isEmpty()) {
            shouldRun = true;
        }
        else {
            shouldRun = false;
        }
        // Acting only on a change of state keeps repeated calls from rescheduling and resetting
        // the running timer.
        if (shouldRun != this.autoAdvanceRunning) {
            this.autoAdvanceRunning = shouldRun;
            if (shouldRun) {
                // A stored remainder of -1 means nothing was saved, so the first run waits the
                // full 20000 ms. Otherwise it waits the remainder left by the last stop.
                this.scheduleAutoAdvance((this.lastId == -1L) ? 20000L : this.lastId);
            }
            else {
                if (!this.widgetInfoMap.isEmpty()) {
                    // Pausing keeps the unused part of the 20000 ms interval so the next start
                    // does not begin a full cycle. For example, stopping 5000 ms after the last
                    // schedule stores 15000, and a stop after 25000 ms stores 0 because of the
                    // clamp.
                    this.lastId = Math.max(0L, 20000L - (System.currentTimeMillis() - this.lastTimeMillis));
                }
                this.autoAdvanceHandler.removeMessages(1);
                this.autoAdvanceHandler.removeMessages(0);
            }
        }
    }



    private void startAutoAdvance(final View view, final AppWidgetProviderInfo appWidgetProviderInfo) {
        // Only widgets that declare an auto-advance view, and whose view is Advanceable, are
        // registered for auto-advance.
        if (appWidgetProviderInfo != null && appWidgetProviderInfo.autoAdvanceViewId != -1) {
            final View viewById = view.findViewById(appWidgetProviderInfo.autoAdvanceViewId);
            if (viewById instanceof Advanceable) {
                this.widgetInfoMap.put(view, appWidgetProviderInfo);
                ((Advanceable) viewById).fyiWillBeAdvancedByHostKThx();
                this.updateAutoAdvance();
            }
        }
    }



    public final void bindAppWidgetItem(final AppWidgetInfo appWidgetInfo) {
        final AppWidgetHostView hostView = appWidgetInfo.hostView;
        // Unregistering a widget may stop auto-advance once the map is empty. The host view
        // reference is always cleared.
        if (widgetInfoMap.containsKey(hostView)) {
            widgetInfoMap.remove(hostView);
            this.updateAutoAdvance();
        }
        appWidgetInfo.hostView = null;
    }



    public static void showResultToast(final boolean success) {
        ToastUtils.show(success ? R.string.uo : R.string.a1v, 0);
    }



    private WindChimesContainer ensureWindChimes() {
        // The container is created only once, and only when moments are enabled. Otherwise this
        // returns null.
        if (this.windChimes == null && HomePrefs.isMomentEnabled()) {
            WindChimesContainer container;
            // An existing container in the drag layer is reused. If none exists, the stub is
            // attached just before momentLayout, if detached, and then inflated.
            if ((container = (WindChimesContainer) dragLayer.findViewById(R.id.ate)) == null) {
                if (this.hintStub.getParent() == null) {
                    dragLayer.addView(this.hintStub, dragLayer.indexOfChild(momentLayout));
                }
                container = (WindChimesContainer) this.hintStub.inflate();
            }
            windChimes = container;
            // The chimes view and momentLayout are linked in both directions.
            windChimes.getChimesView().setMomentLayout(momentLayout);
            momentLayout.setWindChimeView(windChimes.getChimesView());
        }
        return windChimes;
    }



    public static boolean isWindChimesSupported() {
        return HomePrefs.isMomentEnabled();
    }



    public final AllWidgetsContainerView ensureAllWidgetsView() {
        // The view is built once. It stays invisible until shown, and building it also replaces
        // stateController and starts loading widgets.
        if (allWidgetsView != null) {
            return allWidgetsView;
        }
        allWidgetsView = (AllWidgetsContainerView) inflater.inflate(R.layout.t8, dragLayer, false);
        this.stateController = new AllWidgetsSpringLoadedState(this);
        dragLayer.addView(allWidgetsView);
        allWidgetsView.setVisibility(View.INVISIBLE);
        model.loadWidgets((ComponentUid.ModelCallbacks) this, false);
        return allWidgetsView;
    }



    public final ThemePromotionConfig getAppDrawerFolder() {
        if (guideController == null) {
            guideController = new ThemePromotionConfig(ThemeRepository.getConfig("AppDrawerFolder"));
        }
        return guideController;
    }



    public final GestureGuideTriggerView getGestureGuideTrigger() {
        if (gestureGuide == null) {
            // Inflating with attachToRoot true returns dragLayer, not the inflated view, so the
            // child is looked up by id.
            gestureGuide = (GestureGuideTriggerView) inflater
                    .inflate(R.layout.hu, this.dragLayer, true)
                    .findViewById(R.id.ag0);
        }
        return gestureGuide;
    }



    private void onBadgeClicked(BubbleTextView bubbleTextView) {
        // The permission guide opens only when notification access is missing. The badge hint is
        // marked clicked and cleared either way.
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




    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The current page is saved only once the workspace has pages.
        if (workspace.getChildCount() > 0) {
            outState.putInt("launcher.current_screen", workspace.getCurrentPageOffsetFromCustomContent());
        }

        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");

        super.onSaveInstanceState(outState);

        LauncherState state = this.state;

        // While the set-as-default flow is pending, WORKSPACE is saved in place of the current
        // state, and the pending result is saved with it.
        if (setAsDefaultResult != 0) {
            state = LauncherState.WORKSPACE;
            outState.putInt("launcher.set_as_default_result", setAsDefaultResult);
        }

        outState.putInt("launcher.state", state.ordinal());
        // The pending add is saved only when a widget add was started through a result request and
        // addInfo is not in its reset state. The -1 values are the sentinels written by
        // resetAddInfo.
        if (addInfo.container != -1L && addInfo.screenId > -1L && waitingForResult) {
            outState.putLong("launcher.add_container", addInfo.container);
            outState.putLong("launcher.add_screen", addInfo.screenId);
            outState.putInt("launcher.add_cell_x", addInfo.cellX);
            outState.putInt("launcher.add_cell_y", addInfo.cellY);
            outState.putInt("launcher.add_span_x", addInfo.spanX);
            outState.putInt("launcher.add_span_y", addInfo.spanY);
            outState.putParcelable("launcher.add_widget_info", widgetProviderInfo);
            outState.putInt("launcher.add_widget_id", pendingWidgetId);
        }
        // The view id map is saved as a serializable HashMap on every save.
        outState.putSerializable("launcher.view_ids", viewIds);

        // Pauses only when no workspace transition is running, the shared folder is closed, the
        // hide-apps view exists and is closed, and pauseLauncherWork has not already run. A
        // hide-apps view that was never inflated therefore blocks pausing here.
        if (!workspace.inTransition && !sharedFolder.isOpen() && hideAppsView != null && !hideAppsView.isOpen()
                && !isResumed) {
            pauseLauncherWork();
        }
    }



    @Override
    public void onStop() {
        isDesktopHidden = true;
        isStarted = false;
        // An IllegalArgumentException from the superclass is logged and swallowed so the rest of
        // the stop work still runs.
        try {
            super.onStop();
        } catch (IllegalArgumentException e) {
            ErrorLogger.log(e);
        }

        // Moves the flow from 1 to 2 so the restart check runs at most once per pass. With no
        // config entry the restart is off by default.
        if (setAsDefaultResult == 1) {
            setAsDefaultResult = 2;

            if (ConfigReader.getBoolean(false, new String[]{"Application", "RestartWhenNotDefault"})) {
                // The stop time is recorded before the restart is requested.
                SetAsDefaultManager.getInstance().timeMillis = System.currentTimeMillis();
                LauncherSettings.restartLauncher(getApplicationContext());
            }
        }

        hideWindChimes();

        cleanupTransient();

        SystemUiHelper.setLauncherVisible(false);
        LauncherFloatWindowManager.getInstance().onHide();
        if (!isResumed) {
            pauseLauncherWork();
        }
        EventBus.unregister(layoutHelper);
    }



    private void pauseLauncherWork() {
        // This flag is set before the checks below, so even when pausing is skipped it still stops
        // later calls from onSaveInstanceState and onStop from running it again.
        isResumed = true;

        LauncherActivityTracker glassBoxReceiver = ((LauncherApplication) getApplication()).activityCallbacks;
        // Pausing is skipped when there are no activity callbacks, while any boost is still
        // counted, or while a call is ringing.
        if (glassBoxReceiver != null && glassBoxReceiver.boostCount <= 0 && !layoutHelper.isCallRinging) {
            SpringLoadedController backPressHandler = this.springLoadedController;
            backPressHandler.pending = false;
            backPressHandler.updateState(true);

            final StackEntry top = this.alertHelper.stack.peek();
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

        if (backPressHandler != null) {
            backPressHandler.unregister();
            backPressHandler = null;
        }

        springLoadedController.listeners.clear();
        alertHelper.stack.clear(false);

        GuideManager guideManager = GuideManager.getInstance();
        guideManager.currentTip = null;
        guideManager.tipHost.launcher = null;
        guideManager.pendingTips.clear();
        guideManager.cachedTips.clear();

        SharedFolder sharedFolder = this.sharedFolder;
        // The shared folder's binder is released and nulled so a second release cannot happen.
        if (sharedFolder.activeBinder != null) {
            sharedFolder.activeBinder.release();
            sharedFolder.activeBinder = null;
        }

        if (settingsFeature != null) {
            SettingsFeatureView.releaseAll();
        }

        if (searchContainer != null) {
            SearchLayoutContainer container = searchContainer;
            if (container.searchLayout != null) {
                SearchLayout searchLayout = container.searchLayout;
                if (searchLayout.webView != null) {
                    WebView webView = searchLayout.webView;
                    if (webView != null) {
                        // Any failure while tearing down the WebView is ignored so onDestroy
                        // carries on. The field is cleared whether or not the teardown succeeded.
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

        if (gestureGuide != null && gestureGuide.shouldShow) {
            gestureGuide.dismiss();
        }

        if (cleanCenterGuide.isVisibleNow()) {
            cleanCenterGuide.hide(true);
        }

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

        if (dragController != null) {
            dragController.removeDragListener(this);
            dragController = null;
        }

        // Pending auto-advance messages of both types and the redraw callback are removed before
        // the workspace is torn down below.
        autoAdvanceHandler.removeMessages(1);
        autoAdvanceHandler.removeMessages(0);
        workspace.removeCallbacks(redrawRunnable);

        AppEnvironment appEnvironment = AppEnvironment.getInstance();
        // Clears the environment's launcher only if the model still reports this instance as its
        // current callbacks, so a newer instance that has already registered is not unset.
        if (this.model != null && this.model.isCurrentCallbacks((ComponentUid.ModelCallbacks) this)) {
            appEnvironment.setLauncher((DesktopLauncher) null);
        }

        WeatherClockManager.getInstance().desktop = null;

        // A NullPointerException while stopping the host is swallowed so destruction continues.
        // The reference is dropped either way.
        try {
            appWidgetHost.stopListening();
        } catch (NullPointerException e) {
        }
        appWidgetHost = null;
        widgetInfoMap.clear();

        TextKeyListener.getInstance().release();

        FlashlightController.getInstance().removeListener(this);
        CleanerManager.getInstance().removeListener(this);

        this.dragLayer.release();
        Workspace workspace = this.workspace;
        ((ViewGroup) workspace.getParent()).removeAllViews();
        workspace.release();
        workspace.setPageMovingListener(null);
        // From here isDestroyed reports true. Code that runs later must not touch workspace.
        this.workspace = null;

        dialogHelper.release();
        AnimatorUtils.cancelAll();

        if (this.bindingTask != null) {
            ThemeChangeListener task = this.bindingTask;
            ScreenStateManager themeManager = ScreenStateManager.getInstance();
            task.onScreenOff();
            themeManager.listeners.remove(task);
            task.activity = null;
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
     * This becomes true only once onDestroy has nulled workspace.
     */
    @Override
    public boolean isDestroyed () {
        return workspace == null;
    }



    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        markAddingWidget(requestCode);

        super.startActivityForResult(intent, requestCode);
    }



    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode,
                                           Intent fillInIntent, int flagsMask, int flagsValues,
                                           int extraFlags, Bundle options) {
        markAddingWidget(requestCode);

        try {
            super.startIntentSenderForResult(intent, requestCode,
                    fillInIntent, flagsMask, flagsValues, extraFlags, options);
        } catch (IntentSender.SendIntentException e) {
            // The checked exception is rethrown as the unchecked ActivityNotFoundException, so
            // callers handle one failure type for both launch paths.
            throw new ActivityNotFoundException();
        }
    }



    /**
     * Only non-negative request codes set the flag. Negative codes leave it as it is. While set,
     * the flag enables adding even when allowDrop is false, and it lets the pending add be saved.
     */
    private void markAddingWidget(int requestCode) {
        if (requestCode >= 0) {
            waitingForResult = true;
        }
    }



    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, boolean globalSearch) {
        if (initialQuery == null) {
            initialQuery = mSearchBuffer.toString();
        }
        if (appSearchData == null) {
            appSearchData = new Bundle();
            appSearchData.putString("source", "launcher-search");
        }

        Rect sourceBounds = new Rect();
        // The bounds stay empty when there is no drop target bar.
        if ((dropTargetBar != null)) sourceBounds = dropTargetBar.getNormalViewBounds();

        // Global search is launched only when there is no drag session. The switch back to the
        // workspace happens in every case.
        if (dragSession == null) {

            ComponentName globalSearchActivity = ((SearchManager) getSystemService(SEARCH_SERVICE)).
                    getGlobalSearchActivity();
            if (globalSearchActivity != null) {
                Intent intent = new Intent("android.search.action.GLOBAL_SEARCH");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.setComponent(globalSearchActivity);
                // Make sure that we have a Bundle to put source in
                Bundle gSearchAppSearchData;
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
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // A missing search activity is swallowed, and the launcher still returns to
                    // the workspace.
                }
            }
        }
        switchToWorkspace(-1, true, null);
    }



    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu ( menu );

        workspace.exitWidgetResizeMode();

        if (dragSession != null) {
        }
        // Always returns false, so no options menu is shown. Widget resize mode is still exited
        // first.
        return false;
    }



    /**
     * Called when the user signals the desire to start a search.
     */
    @Override
    public boolean onSearchRequested() {
        startSearch(null, false, null, true);
        return true;
    }



    private boolean isAddingEnabled() {
        return allowDrop || waitingForResult;
    }



    /**
     * The -1 values mean that no add is pending. Minimum spans fall back to 1×1.
     */
    public final void resetAddInfo() {
        addInfo.container = -1L;
        addInfo.screenId = -1L;
        addInfo.cellY = addInfo.cellX = -1;
        addInfo.spanY = addInfo.spanX = -1;
        addInfo.minSpanY = addInfo.minSpanX = 1;
        addInfo.dropPos = null;
    }



    public final void addAppWidget(int appWidgetId, ItemInfo2 info, AppWidgetHostView hostView, LauncherAppWidgetProviderInfo appWidgetInfo) {
        // The zero delay hands the add to finishAddItem immediately.
        completeAddAppWidget(appWidgetId, info, hostView, appWidgetInfo, 0);
    }



    /**
     * A null provider info adds nothing. Providers with a configure activity are only recorded and
     * started with request code 5. Others are bound now, and spring-loaded mode is reopened after
     * the add finishes.
     */
    private void completeAddAppWidget(int appWidgetId, ItemInfo2 info, AppWidgetHostView hostView,
                                      LauncherAppWidgetProviderInfo appWidgetInfo, int delay) {
        if (appWidgetInfo != null) {
            // Widgets with a configure activity are added once that activity returns.
            if (appWidgetInfo.configure != null) {
                // These two fields are what onSaveInstanceState stores as the pending widget, so
                // they must be set before the configure activity starts.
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



    public final FolderIcon addFolder(CellLayout layout, long container, long screenId, final int cellX, final int cellY,
                                      String autoName) {
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.setSharedFolder(sharedFolder);

        // A null or empty name falls back to the shared folder's automatic default name.
        if (TextUtils.isEmpty(autoName)) {
            folderInfo.title = sharedFolder.getAutoDefaultFolderName();
        } else {
            folderInfo.title = autoName;
        }
        folderInfo.setFlag(64, true);

        // Update the model
        ComponentUid.addItemToDatabase(this, folderInfo, container, screenId, cellX, cellY);
        folderCache.put(folderInfo.id, folderInfo);

        // Create the view
        FolderIcon newFolder = FolderIcon.create(this, layout, folderInfo);
        workspace.addInScreen(newFolder, container, screenId, cellX, cellY, 1, 1,
                isAddingEnabled());
        // Measured right after insertion so the new icon has dimensions before the next layout
        // pass.
        workspace.getParentCellLayoutForView(newFolder).getShortcutsAndWidgets().measureChild(newFolder);
        return newFolder;
    }



    public final int nextFolderIndex() {
        // Falls back to 1 when there is no shared folder.
        return this.sharedFolder != null ? this.sharedFolder.getNewFolderIndex() : 1;
    }



    public static void removeFolderIcon(FolderInfo folderInfo) {
        folderCache.remove(folderInfo.id);
    }

    /** The action sheet's unpack: the folder's icon leaves its page before its items are placed again. */
    public final void removeFolderIcon(FolderInfo folderInfo, View view) {
        workspace.removeItemView(view);
        removeFolderIcon(folderInfo);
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

        return super.dispatchKeyEvent(event);
    }



    @Override
    public void onBackPressed() {
        if (backInterceptor != null && backInterceptor.interceptBackPress()) {
            return;
        }

        // While the inset handler animates and is active, the first back only clears active and
        // consumes the press. A second back dismisses it and resets the gesture-guide trigger.
        if (overlayController.isAnimating()) {
            if (overlayController.active) {
                overlayController.active = false;
                return;
            }
            overlayController.dismiss(true);
            getGestureGuideTrigger().clicked = false;
        }

        // A supported drag session swallows back entirely.
        if (dragSession != null && dragSession.isSupported()) {
            return;
        }

        // During a drag, back only refreshes overlays. It does not cancel the drag.
        if (dragController.isDragging()) {
            refreshOverlays();
            return;
        }

        // Back is ignored while a drop animation is running.
        if (dragController.isAnimatingDrop) {
            return;
        }

        if (LauncherFloatWindowManager.getInstance().isShowing()) {
            // When the boost window is showing, back hides the overlays and opens the boost
            // activity. Any other float window is just detached.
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
        // Tips and banners can only be dismissed by back once 2000 ms have passed since
        // shownAtMillis. Before that, handled stays false and back falls through to the alert
        // stack and the steps below.
        if (SystemClock.elapsedRealtime() - badgeController.shownAtMillis >= 2000L) {
            boolean tipDismissed = false;
            // These are short-circuit calls, so the first hider that reports true stops the rest
            // from running.
            if (!tipDismissed && !badgeController.hideGreeting(true)
                    && !badgeController.hidePhoneMaster(true) && !badgeController.hideSmartAssistant(true)) {
                if (badgeController.contentCard == null) {
                    handled = false;
                } else {
                    badgeController.visible = false;
                    Analytics.logEvent("DesktopTips_Content");
                    badgeController.contentCard.dismissContent(true);
                    handled = true;
                }
            } else {
                handled = true;
            }
        } else {
            handled = false;
        }

        if (handled || alertHelper.handleBack()) return;

        // The popup is only closed if it is still attached to the root view. The reference is then
        // dropped so the next back skips it.
        if (uninstallPopup != null && rootView.indexOfChild(uninstallPopup) != -1) {
            uninstallPopup.onBackClick();
            uninstallPopup = null;
            return;
        }

        // The steps from here on are the fallback. None of them return early, so overview exit,
        // resize exit, inset dismissal and action-sheet dismissal can all apply to one press.
        new StringBuilder("onBackPressed c == ").append(workspace.getPageState());

        if (workspace.isInOverviewMode()) {
            workspace.exitOverviewMode(true);
        }

        workspace.exitWidgetResizeMode();

        overlayController.dismiss(true);

        if (findActionSheet() != null) {
            dismissActionSheet();
        }
    }



    @Override
    public final void onDataChanged() {
        // Listening restarts only while a widget host is held. It is nulled in onDestroy.
        if (this.appWidgetHost != null) {
            this.appWidgetHost.startListening();
        }
    }



    public final void inflateHideAppsView() {
        if (hideAppsView == null) {
            // With attachToRoot true, inflate returns dragLayer rather than the new view, so the
            // view must be looked up by id. It is inflated at most once.
            hideAppsView = (HideAppsFeatureView) inflater.inflate(
                    com.melnovio.theme.personalized.home.R.layout.hide_apps_feature_view, dragLayer, true)
                    .findViewById(com.melnovio.theme.personalized.home.R.id.hide_apps_feature_view);
            hideAppsView.setDragController(dragController);
        }
    }



    public final MenuPanel getMenuPanel() {
        // Lazily inflated into dragLayer on first use. Later calls return the same panel.
        if (menuPanel == null) {
            menuPanel = (MenuPanel) inflater.inflate(
                    com.melnovio.theme.personalized.home.R.layout.menu_panel, dragLayer, true)
                    .findViewById(com.melnovio.theme.personalized.home.R.id.menu_panel);
        }
        return menuPanel;
    }



    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so touches always pass through to the view's own handling.
        return false;
    }


    /**
     * The desktop's vertical swipes, seen by its gesture detectors: one finger up opens the
     * drawer (0), one finger down the search (20).
     */
    private CompositeTouchHandler gestureHandler;

    private final TouchHandler.Listener gestureListener = new TouchHandler.Listener() {
        @Override
        public void onAction(int action) {
            if (action == 0) {
                PrefsManager.getInstance(AppContext.context).putBoolean("PREF_KEY_APP_DRAWER_OPENED_WITH_GESTURE", true);
                allAppsView.setOpenWay("Gesture");
                showAllApps(true, true, null);
            } else if (action == 20) {
                EventBus.post("should_show_search");
            }
        }
    };

    /** Only the desktop's own pages take the swipes: nothing over them, no icon dragged. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureHandler != null) {
            if (state == LauncherState.WORKSPACE && alertHelper.getCurrentPage() == null
                    && !dragController.isDragging() && !workspace.isOnCustomContent()) {
                gestureHandler.onTouch(ev);
            } else {
                gestureHandler.reset();
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    
    @Override
    public void onClick(View view) {
        // The guards run in this order: a detached view, then a destroyed activity, then a
        // workspace that is not ready. Any of them drops the click silently.
        if (view.getWindowToken() == null) {
            return;
        }
        
        if (isDestroyed()) {
            return;
        }
        
        if (!workspace.isReady()) {
            return;
        }
        
        if (view instanceof Workspace) {
            // A workspace click only counts while the screen-manager thumbnails are showing.
            if (!isWorkspaceScreenShowing()) {
                return;
            }
            
            Analytics.logEvent("Menu_Thumbnail_Clicked");
            alertHelper.finishView(true, screenManagerPage);
        } else if (view instanceof SearchBar) {
            // The trending word is "" when the drop bar's normal view is not a SearchBar.
            final String trendingWord = dropTargetBar.getNormalView() instanceof SearchBar ? ((SearchBar) dropTargetBar.getNormalView()).getDisplayTrendingWord() : "";
            showSearchLayout(trendingWord, false, true);
            Analytics.logEvent("Search_Opened", true, new String[]{"type", "Click"});
        } else if (view.getId() == R.id.ad) {
            final String trendingWord = dropTargetBar.getNormalView() instanceof SearchBar ? ((SearchBar) dropTargetBar.getNormalView()).getDisplayTrendingWord() : "";
            // The word is trimmed before comparing, so surrounding whitespace does not change
            // which openSearch mode is used.
            if (trendingWord.trim().equals(getResources().getString(R.string.a6w))) {
                showSearchLayout(trendingWord, false, true);
            } else {
                showSearchLayout(trendingWord, true, true);
            }
            Analytics.logEvent("Search_SearchBar_SearchIcon_Clicked", new String[]{"type", "From Widget"});
        } else if (view.getId() == R.id.bb0) {
            // The event is logged even when voice search is unavailable.
            if (VoiceSearchHelper.isVoiceSearchAvailable(this)) {
                VoiceSearchHelper.startVoiceSearch(this);
            }
            Analytics.logEvent("Search_Speech_OpenFrom", new String[]{"type", "From SearchBar"});
        } else {
            // There is no return here, so these views still go through the badge and tag checks
            // below.
            if (view.getId() == R.id.a5o || view.getId() == R.id.a5q) {
                Analytics.logEvent("AppDrawer_SetAsHome_Clicked", true);
                showSetDefaultPrompt(SetAsDefaultManager.StatusSource.ALL_APPS_BANNER);
            }
            if (view instanceof ScreenManagerLayer && isWorkspaceScreenShowing()) {
                // This is the index of the layer's parent within the workspace, or -1 if the
                // parent is not a direct child.
                screenManagerPage.targetScreen = workspace.indexOfChild((View) view.getParent());
                alertHelper.finishView(true, screenManagerPage);
            }
            
            BadgeInfo badgeInfo = null;
            if (view instanceof BubbleTextView) {
                final BubbleTextView bubbleTextView = (BubbleTextView) view;
                // The badge is cleared only when it is shown and has bold text. badgeInfo then
                // holds the cleared badge, and the ZMOJI, HD_WALLPAPER and THEME cases below read
                // it to pick events and tabs. It stays null on every other click.
                badgeInfo = bubbleTextView.badgeDrawer.hasBadge() && bubbleTextView.badgeDrawer.badgeInfo != null && bubbleTextView.badgeDrawer.badgeInfo.bold ? bubbleTextView.badgeDrawer.clear() : null;
                if (badgeInfo != null) {
                    refreshFolderIcons();
                }
                // This runs after the possible clear, so the unread-badge events are logged only
                // for a badge that is still showing.
                if (bubbleTextView.badgeDrawer.hasBadge()) {
                    final AppInfo2 shortcutInfo = bubbleTextView.getShortcutInfo();
                    if (shortcutInfo != null) {
                        final ComponentName component = shortcutInfo.getTargetComponent();
                        String badgeType;
                        // A component matching neither the default dialer nor the default SMS app
                        // is reported by its package name.
                        if (AppUtils.getDefaultDialer() != null && AppUtils.getDefaultDialer().equals(component)) {
                            badgeType = "Phone";
                        } else if (AppUtils.getDefaultSms() != null && AppUtils.getDefaultSms().equals(component)) {
                            badgeType = "Message";
                        } else {
                            badgeType = shortcutInfo.getPackageName();
                        }
                        Analytics.logEvent("Desktop_UnreadMessage_Badge_Clicked", new String[]{"type", badgeType});
                        Analytics.logEvent("MessageAlert_NotificationAccess_Click", true);
                    }
                }
            }
            
            final Object tag = view.getTag();
            // FeatureInfo and GameShortcut are excluded here so they fall through to their
            // own branches further down.
            if (tag instanceof AppInfo2 && !(tag instanceof FeatureInfo) && !(tag instanceof GameShortcut)) {
                final String packageName = ((AppInfo2) tag).getPackageName();
                if (PromotionLockerHelper.isLockerPackage(packageName)) {
                    Analytics.logEvent("Locker_Icon_Clicked", true);
                }
                // This is overwritten on every shortcut click.
                pendingSafeBoxCardGuide = shouldShowSafeBoxCardGuide(packageName);
                // The broadcast clear takes priority over the local clear. Both paths reset the
                // model's badge text to "".
                if (LauncherSettings.clearBadgeByBroadcast && AppUtils.hasNotificationAccess() && BadgeManager.isPackageSupported(packageName) && AppUtils.isBadgeAllowed(ComponentUtils.buildComponentName(packageName, null))) {
                    final Intent intent = new Intent("com.melnovio.theme.personalized.home.ACTION_NOTIFICATION_COMMAND_CLEAR");
                    intent.putExtra("key_badge_package_name", packageName);
                    sendBroadcast(intent);
                    model.updateBadge(((AppInfo2) tag).getTargetComponent(), "");
                } else if (LauncherSettings.clearBadgeLocally && AppUtils.hasNotificationAccess() && view instanceof BubbleTextView && BadgeManager.isPackageSupported(packageName)) {
                    ((BubbleTextView) view).badgeDrawer.clear();
                    model.updateBadge(((AppInfo2) tag).getTargetComponent(), "");
                    refreshFolderIcons();
                }
                final Object shortcutTag = view.getTag();
                if (!(shortcutTag instanceof AppInfo2)) {
                    throw new IllegalArgumentException("Input must be a Shortcut");
                }
                final AppInfo2 shortcutInfo = (AppInfo2) shortcutTag;
                final ComponentName component = shortcutInfo.getTargetComponent();
                if (component != null) {
                    // The short string is built before posting, so the deferred lambda only
                    // captures a String. An entry matches on equality or as a substring, and each
                    // list logs at most once because of the break. A null list is skipped.
                    final String componentText = component.flattenToShortString();
                    ThreadUtils.post(() -> {
                        final List<String> contactsList;
                        final List smsList;
                        if ((smsList = LocalConfig.getList("Application", "AppLists", "SMS")) != null) {
                            for (final String entry : (List<String>) smsList) {
                                if (TextUtils.equals(entry, componentText) || componentText.contains(entry)) {
                                    Analytics.logEvent("system_icon_click_sms");
                                    break;
                                }
                            }
                        }
                        if ((contactsList = (List<String>) LocalConfig.getList("Application", "AppLists", "Contacts")) != null) {
                            for (final String entry : contactsList) {
                                if (TextUtils.equals(entry, componentText) || componentText.contains(entry)) {
                                    Analytics.logEvent("system_icon_click_contacts");
                                    break;
                                }
                            }
                        }
                        final List<String> dialerList;
                        if ((dialerList = (List<String>) LocalConfig.getList("Application", "AppLists", "Dialer")) != null) {
                            for (final String entry : dialerList) {
                                if (TextUtils.equals(entry, componentText) || componentText.contains(entry)) {
                                    Analytics.logEvent("system_icon_click_dialer");
                                    break;
                                }
                            }
                        }
                    });
                }
                // Any nonzero disabled flag stops the launch. Bit 0x1 selects the first message,
                // and any other bits select the second.
                final int disabledFlags = shortcutInfo.disabledFlags;
                if (disabledFlags != 0) {
                    ToastUtils.show(((disabledFlags & 0x1) != 0x0) ? R.string.a6c : R.string.ek, 0);
                    return;
                }
                // Shortcuts with flag 64 on a BubbleTextView go to onBadgeClicked and are not
                // launched.
                if (shortcutInfo.hasFlag(64) && view instanceof BubbleTextView) {
                    onBadgeClicked((BubbleTextView) view);
                    return;
                }
                if (shortcutInfo.isFromSmartFolder()) {
                    final FolderInfo currentPageFolderInfo = sharedFolder.getCurrentPageFolderInfo();
                    if (currentPageFolderInfo != null) {
                        SharedFolder.logFolderEvent("SmartFolder_AppClicked_FolderName", true, currentPageFolderInfo);
                    }
                    PageTracker.track("FA");
                }
                // Only one of these events fires, with browsers checked first.
                if (AppIconLoader.isBrowser(shortcutInfo.getPackageName())) {
                    Analytics.logEvent("User_Browser_Activated");
                } else if (AppListMatcher.matchesComponent(shortcutInfo, "SMS")) {
                    Analytics.logEvent("Launcher_Dock_SMS_Clicked");
                } else if (AppListMatcher.matchesComponent(shortcutInfo, "Contacts")) {
                    Analytics.logEvent("Launcher_Dock_Contacts_Clicked");
                }
                // Status flag 3 set without flag 4 shows the permission dialog instead of
                // launching. What happens next is left to PackageClickCallback.
                if (view instanceof BubbleTextView && shortcutInfo.hasStatusFlag(3) && !shortcutInfo.hasStatusFlag(4)) {
                    showMissingAppDialog(shortcutInfo.getTargetComponent().getPackageName(), new ActiveSession$21(this, view));
                    return;
                }
                // The search word is only overwritten by a non-empty package name, so an empty one
                // leaves the previous value in place.
                if (!TextUtils.isEmpty(shortcutInfo.getPackageName())) {
                    mPendingSearchWord = shortcutInfo.getPackageName();
                }
                // The launch happens only after all earlier checks have passed.
                launchItem(view);
            } else if (tag instanceof FolderInfo) {
                if (view instanceof FolderIcon) {
                    if (!(view instanceof FolderIcon)) {
                        throw new IllegalArgumentException("Input must be a FolderIcon");
                    }
                    final FolderIcon folderIcon = (FolderIcon) view;
                    // A folder opens only if neither the shared folder nor any workspace folder is
                    // open already. Once the activity is destroyed, the workspace is not queried.
                    if (sharedFolder.isOpen()) {
                        return;
                    }
                    if ((isDestroyed() ? null : workspace.getOpenFolder()) != null) {
                        return;
                    }
                    if (folderIcon == null) {
                        return;
                    }
                    // The folder view is passed under "target.folder".
                    final HashMap<String, Object> hashMap = new HashMap<String, Object>(1);
                    hashMap.put("target.folder", folderIcon);
                    // A promotion is picked on every open. INVISIBLE, unlike GONE, keeps the
                    // container's layout space when no promotion text is available.
                    if (HomemadeTopic.isInSmartFolderGuide()) {
                        final SharedFolder sharedFolder = this.sharedFolder;
                        sharedFolder.promoText = GamePromotionManager.pickNextPromotion();
                        if (!TextUtils.isEmpty(sharedFolder.promoText)) {
                            GamePromotionManager.reportFloatGuideFrom(GamePromotionManager.TrackAction.CREATE, GamePromotionManager.getPromotionName(sharedFolder.promoText), GamePromotionManager.TrackTarget.SMARTFOLDER);
                            HomemadeTopic.isInSmartFolderGuide();
                            AutopilotEventLogger.logTopicEvent("topic-1536724241717-669", "floatguide_create_insmartfolder");
                            sharedFolder.promotionContainer.setVisibility(View.VISIBLE);
                            sharedFolder.guideAnimation.setAnimation(GamePromotionManager.folderAnimationPath(sharedFolder.promoText));
                            sharedFolder.guideAnimation.setImageAssetsFolder(GamePromotionManager.folderAssetsPath(sharedFolder.promoText));
                            sharedFolder.promotionContainer.setOnClickListener(new SmartFolderClickListener(sharedFolder));
                        } else {
                            sharedFolder.promotionContainer.setVisibility(View.INVISIBLE);
                        }
                    }
                    HomemadeTopic.isInSmartFolderGuide();
                    AutopilotEventLogger.logTopicEvent("topic-1536724241717-669", "smartfolder_open");
                    alertHelper.startView(sharedFolder, 1, hashMap);
                    announceView(this.sharedFolder);
                }
            } else if (tag instanceof AppInfo) {
                LauncherFloatWindowManager.getInstance().hideNormalGuide();
                final AppInfo appInfo = (AppInfo) view.getTag();
                if (appInfo instanceof AppFeatureInfo) {
                    final String action = ((AppFeatureInfo) appInfo).action;
                    // The action must be non-null, because a switch on a null String throws
                    // NullPointerException. Actions not listed here leave the index at -1.
                    byte featureIndex = -1;
                    switch (action) {
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_EMOJI":
                            featureIndex = 6;
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_THEME":
                            featureIndex = 0;
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_HD_WALLPAPER":
                            featureIndex = 4;
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_SAFE_BOX":
                            featureIndex = 10;
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_ANTIVIRUS":
                            featureIndex = 9;
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_APP_LOCK":
                            featureIndex = 8;
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_BOOST_PLUS":
                            featureIndex = 3;
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_GAME_CENTER":
                            featureIndex = 11;
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_BATTERY":
                            featureIndex = 1;
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_LUCKY":
                            featureIndex = 2;
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_CALL_THEME":
                            featureIndex = 7;
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_JUNK_CLEANER":
                            featureIndex = 5;
                            break;
                    }
                    boolean isBuiltInFeature;
                    // Every index from 0 to 11 counts as built-in, so this is the same as
                    // featureIndex >= 0. For example, the EMOJI action gives 6 and opens through
                    // addOverlayView, while an unlisted action keeps -1 and launches through its
                    // own intent.
                    switch (featureIndex) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                            isBuiltInFeature = true;
                            break;
                        default:
                            isBuiltInFeature = false;
                            break;
                    }
                    // The key is "clicked_feature" followed by featureKey, so featureKey "x" gives
                    // "clicked_featurex". It is written before either launch path runs.
                    PrefsManager.getInstance(AppContext.DEFAULT).put("clicked_feature" + ((AppFeatureInfo) appInfo).featureKey, true);
                    if (isBuiltInFeature) {
                        this.launchItem(view);
                    } else {
                        final Object featureTag = view.getTag();
                        if (!(featureTag instanceof AppFeatureInfo)) {
                            throw new IllegalArgumentException("Input must be a AppFeatureInfo");
                        }
                        final AppFeatureInfo appFeatureInfo = (AppFeatureInfo) featureTag;
                        final Intent featureIntent = appFeatureInfo.getIntent(this);
                        if (featureIntent != null) {
                            onItemLaunched(appFeatureInfo);
                            switch (featureIntent.getAction()) {
                                case "com.melnovio.theme.personalized.home.ACTION_FEATURE_ANTIVIRUS":
                                    this.openAntivirus();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } else if (appInfo.getIntent(this) != null) {
                    this.launchItem(view);
                }
                // The locker event and safe-box guide check run for every AppInfo, feature items
                // included.
                final String appPackageName = ((AppInfo) tag).getPackageName();
                if (PromotionLockerHelper.isLockerPackage(appPackageName)) {
                    Analytics.logEvent("Locker_Icon_Clicked", true);
                }
                pendingSafeBoxCardGuide = shouldShowSafeBoxCardGuide(appPackageName);
            } else if (tag instanceof AppWidgetInfo) {
                if (view instanceof PreloadIconView) {
                    final PreloadIconView preloadIconView = (PreloadIconView) view;
                    // While the launcher is loading, clicks on preload widgets only show a toast.
                    if (isLoading) {
                        ToastUtils.show(R.string.a6d, 0);
                    } else {
                        final AppWidgetInfo appWidgetInfo = (AppWidgetInfo) preloadIconView.getTag();
                        // The provider info, addInfo and pendingWidgetId are stored before the
                        // configuration activity starts. If the host has no provider info for the
                        // id, nothing happens.
                        if (preloadIconView.needsConfiguration()) {
                            final int appWidgetId = appWidgetInfo.appWidgetId;
                            final AppWidgetProviderInfo providerInfo = this.widgetHost.getAppWidgetInfo(appWidgetId);
                            if (providerInfo != null) {
                                this.widgetProviderInfo = LauncherAppWidgetProviderInfo.fromProviderInfo(providerInfo);
                                this.addInfo.copyFrom(appWidgetInfo);
                                this.pendingWidgetId = appWidgetId;
                                WidgetHost.getInstance(this).startConfigActivity(providerInfo, appWidgetId, this, this.appWidgetHost, 13);
                            }
                        } else {
                            // When bit 0x1 of restoreStatus is set, the item is rebound and the
                            // old preload view is removed. The widget is only added again if the
                            // new host view is still a PreloadIconView and a provider is found.
                            if ((preloadIconView.itemInfo.restoreStatus & 0x1) != 0x0) {
                                this.bindAppWidgetItem(appWidgetInfo);
                                this.workspace.removeWidgetView(preloadIconView);
                                this.bindAppWidget(appWidgetInfo);
                                if (appWidgetInfo.hostView instanceof PreloadIconView) {
                                    final PreloadIconView hostView = (PreloadIconView) appWidgetInfo.hostView;
                                    final ComponentName providerName = appWidgetInfo.providerName;
                                    final LauncherAppWidgetProviderInfo foundInfo = ComponentUid.getProviderInfo(this, providerName, appWidgetInfo.user);
                                    if (foundInfo != null) {
                                        this.widgetProviderInfo = LauncherAppWidgetProviderInfo.fromProviderInfo(foundInfo);
                                        this.pendingWidgetView = hostView;
                                        this.bindWidget(appWidgetInfo.appWidgetId, providerName, preloadIconView.getLauncherAppWidgetProviderInfo(), 12);
                                    }
                                }
                            } else if (appWidgetInfo.installProgress < 0) {
                                final String widgetPackageName = appWidgetInfo.providerName.getPackageName();
                                this.showMissingAppDialog(widgetPackageName, new ActiveSession$19(this, preloadIconView, widgetPackageName, appWidgetInfo));
                            } else {
                                this.startActivitySafely(preloadIconView, ComponentUid.getInstallInfo(appWidgetInfo.providerName.getPackageName()), appWidgetInfo);
                            }
                        }
                    }
                }
            } else if (tag instanceof FeatureInfo) {
                final Object featureTag = view.getTag();
                if (!(featureTag instanceof FeatureInfo)) {
                    throw new IllegalArgumentException("Input must be a FeatureInfo");
                }
                final FeatureInfo featureInfo = (FeatureInfo) featureTag;
                final Intent launchIntent = featureInfo.getLaunchIntent();
                if (launchIntent != null) {
                    onItemLaunched(featureInfo);
                    Analytics.logEvent("Desktop_Feature_Clicked", new String[]{"type", featureInfo.getFeatureName()});
                    PrefsManager.getInstance(AppContext.DEFAULT).put("clicked_feature" + featureInfo.featureKey, true);
                    // A nonzero trackClicks adds a per-feature event. For example, feature name
                    // "Boost" logs "Desktop_Boost_Icon_Clicked".
                    if (featureInfo.trackClicks != 0) {
                        Analytics.logEvent("Desktop_" + featureInfo.getFeatureName() + "_Icon_Clicked", true);
                    }
                    switch (launchIntent.getAction()) {
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_ZMOJI":
                            Analytics.logEvent("Zmoji_Opened");
                            if (badgeInfo != null) {
                                Analytics.logEvent("Zmoji_Hot_Clicked");
                            }
                            this.openZmoji(false);
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_EFFECTS":
                            final HashMap<String, Object> effectsArgs = new HashMap<String, Object>(1);
                            effectsArgs.put("content_type", MenuPanel.ContentType.EFFECTS);
                            this.alertHelper.startView(getMenuPanel(), 2, effectsArgs);
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_ALL_APPS":
                            // The pivot is the icon's centre in drag-layer coordinates. An 80x80
                            // icon at (100, 200) gives (140, 240), and integer division drops the
                            // odd pixel of an 81-wide icon.
                            final int[] pivot = new int[2];
                            DisplayUtils.getRelativeLocation(view, dragLayer, pivot, false);
                            pivot[0] += view.getWidth() / 2;
                            pivot[1] += view.getHeight() / 2;
                            allAppsView.setOpenWay("Click");
                            showAllApps(true, true, pivot);
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_SETTINGS":
                            final int[] settingsPivot = new int[2];
                            DisplayUtils.getRelativeLocation(view, dragLayer, settingsPivot, false);
                            settingsPivot[0] += view.getWidth() / 2;
                            settingsPivot[1] += view.getHeight() / 2;
                            final HashMap<String, Object> settingsArgs = new HashMap<String, Object>(1);
                            settingsArgs.put("launch.pivot", settingsPivot);
                            final PageNavigator alertHelper = this.alertHelper;
                            final SettingsFeatureView settingsFeature;
                            // The settings view is inflated once and reused. It fills the root (-1
                            // is MATCH_PARENT) with a 36dp top margin and a bottom margin of 12dp
                            // plus the navigation bar. It starts INVISIBLE so that startView
                            // reveals it.
                            if (this.settingsFeature != null) {
                                settingsFeature = this.settingsFeature;
                            } else {
                                this.settingsFeature = (SettingsFeatureView) this.inflater.inflate(R.layout.ja, null);
                                final InsettableFrameLayout.LayoutParams layoutParams = new InsettableFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                layoutParams.topMargin = DisplayUtils2.dpToPx(36.0f);
                                layoutParams.bottomMargin = DisplayUtils2.dpToPx(12.0f) + DisplayUtils2.getNavigationBarHeight(this);
                                this.rootView.addView(this.settingsFeature, layoutParams);
                                this.settingsFeature.setVisibility(View.INVISIBLE);
                                settingsFeature = this.settingsFeature;
                            }
                            alertHelper.startView(settingsFeature, 1, settingsArgs);
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_APP_MANAGER":
                            Analytics.logEvent("Toolkit_AppMgr_IconClicked");
                            ActivityLauncher.safeStartActivity(this, new Intent("android.settings.APPLICATION_SETTINGS"));
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_JUNK_CLEANER":
                            JunkCleanHelper.Tracker.reportOpen("Icon");
                            this.startJunkClean(view, "Icon");
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_DATA_USAGE":
                            ActivityLauncher.openDataUsage(this);
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_FLASHLIGHT":
                            // A result of -1 changes nothing. A result of 1 means the light is on,
                            // and any other value means off.
                            final int flashlightState = AppIconLoader.toggleFlashlight((Runnable) null, (Runnable) null);
                            if (flashlightState != -1) {
                                final boolean flashlightOn = flashlightState == 1;
                                if (flashlightOn) {
                                    Analytics.logEvent("Toolkit_Flashlight_Opened");
                                } else {
                                    Analytics.logEvent("Toolkit_Flashlight_Closed");
                                }
                                FlashlightIconHelper.applyIcon(this, (BubbleTextView) view, flashlightOn);
                                this.isFlashlightOn = flashlightOn;
                            }
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_UPDATE":
                            if (UpdateUtils.isDownloadManagerEnabled(this)) {
                                Analytics.logEvent("Toolkit_Update_Clicked", new String[]{"type", "Normal"});
                            } else {
                                Analytics.logEvent("Toolkit_Update_Clicked", new String[]{"type", "New"});
                            }
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_HD_WALLPAPER":
                            String source = "From Desktop Icon";
                            if (PrefsManager.getInstance().getBoolean("pref_key_package_prepared", false)) {
                                source = "wallpaper_number_badge";
                                Analytics.logEvent("Wallpaper_Package_Wallpaper_Icon_Clicked");
                            }
                            final Intent wallpaperIntent = CustomizeActivity.createIntent(this, source, 1, true);
                            final String liveBadgeText = AppContext.getContext().getString(R.string.wn);
                            // A live badge opens the live wallpaper tab. A "1" badge only logs an
                            // event.
                            if (badgeInfo != null && liveBadgeText.equals(badgeInfo.text)) {
                                Analytics.logEvent("Wallpaper_Live_PageViewed", new String[]{"from", "Icon_LiveBadge"});
                                wallpaperIntent.putExtra("wallpaper_tab", new OnlineWallpaperPage.LiveTab().position);
                            } else if (badgeInfo != null && "1".equals(badgeInfo.text)) {
                                Analytics.logEvent("wallpaper_number_badge_clicked");
                            }
                            this.startActivityFromView(view, wallpaperIntent, null);
                            PrefsManager.getInstance(AppContext.DEFAULT).put("wallpaper_launched_from_shortcut", true);
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_THEME":
                            final Intent themeIntent = CustomizeActivity.createIntent(this, "From Desktop Icon", 0, true);
                            // Tab 1 opens only when the cleared badge read "+1"; otherwise tab 0
                            // opens.
                            themeIntent.putExtra("theme_tab", (badgeInfo != null && "+1".equals(badgeInfo.text)) ? 1 : 0);
                            this.startActivityFromView(view, themeIntent, null);
                            PrefsManager.getInstance(AppContext.DEFAULT).put("theme_launched_from_shortcut", true);
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_LUCKY":
                            PrefsManager.getInstance(AppContext.DEFAULT).put("lucky_launched", true);
                            GameHomeManager.getInstance().openGameById("lucky");
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_BATTERY":
                            Analytics.logEvent("Battery_OpenFrom", true, new String[]{"type", "From Desktop Icon"});
                            boolean charging = false;
                            // Only chargeState 2 counts as charging.
                            if (ThemeCache.getInstance().getChargeState() == ThemeCache.ChargeState.STATE_CHARGING_SPEED) {
                                charging = true;
                            }
                            BatteryChecker.updateStatus(ThemeCache.getInstance().level, charging);
                            // The view must be a BubbleTextView here; otherwise the cast throws
                            // ClassCastException.
                            if (((BubbleTextView) view).badgeDrawer.clear() != null) {
                                this.refreshFolderIcons();
                            }
                            this.dialogHelper.onFeatureClicked("battery");
                            this.startActivityFromView(view, new Intent(this, BatteryActivity.class), null);
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_BOOST":
                            this.onBoostClicked(view, false);
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_BOOST_PLUS":
                            Analytics.logEvent("BoostPlus_Open", true, new String[]{"Type", "Click Boost+"});
                            if (view instanceof BubbleTextView && ((BubbleTextView) view).badgeDrawer.clear() != null) {
                                this.refreshFolderIcons();
                            }
                            this.dialogHelper.onFeatureClicked("boost.plus");
                            this.startBoostPlusActivity(view);
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_EMOJI":
                            Analytics.logEvent("Emoji_OpenFrom", new String[]{"type", "From Desktop Icon"});
                            this.startActivityFromView(view, new Intent(this, EmojiActivity.class), null);
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_CALL_THEME":
                            this.startActivityFromView(view, new Intent(this, ColorPhoneActivity.class), null);
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_ONE_TAP_WALLPAPER":
                            // Clicks are ignored while a one-tap run is busy. Without a network, a
                            // toast is shown and no click time is recorded.
                            if (!this.isOneTapWallpaperBusy) {
                                if (!NetworkUtils.isConnectedToNetworkType(-1)) {
                                    ToastUtils.show(R.string.aa1, 1);
                                    break;
                                }
                                // The view must be an AnimatedBubbleTextView whose animated icon
                                // is a BoostIconDrawable, or the casts throw.
                                final AnimatedBubbleTextView animatedBubbleTextView = (AnimatedBubbleTextView) view;
                                final BoostIconDrawable boostIconDrawable = (BoostIconDrawable) animatedBubbleTextView.getAnimatedIcon();
                                if (OneTapWallpaperView.isEligible()) {
                                    if (boostIconDrawable != null) {
                                        // The listener is created on the first use and shared by
                                        // later runs.
                                        if (this.oneTapIconListener == null) {
                                            this.oneTapIconListener = new ActiveSession$26(this);
                                        }
                                        boostIconDrawable.addCallback(this.oneTapIconListener);
                                        boostIconDrawable.start();
                                        ThreadUtils.postDelayed(() -> boostIconDrawable.updateEndFrame(), 3500L);
                                    }
                                } else {
                                    // The view is inflated with attachToRoot false and added
                                    // explicitly, so it gets the drag layer's layout params
                                    // without being attached twice.
                                    final OneTapWallpaperView oneTapWallpaperView = (OneTapWallpaperView) LayoutInflater.from(this).inflate(R.layout.p8, this.dragLayer, false);
                                    oneTapWallpaperView.setIconDrawable(boostIconDrawable);
                                    this.dragLayer.addView(oneTapWallpaperView);
                                    this.alertHelper.startView(oneTapWallpaperView, 0, null);
                                }
                                PrefsManager.getInstance(AppContext.DEFAULT).put("one_tap_wallpaper_click_time", System.currentTimeMillis());
                            }
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_LOCK_PROMOTE":
                            // The flag is written only once, on the first click.
                            if (!PrefsManager.getInstance(AppContext.LOCKER).getBoolean("prefs_locker_promote_icon_clicked", false)) {
                                PrefsManager.getInstance(AppContext.LOCKER).put("prefs_locker_promote_icon_clicked", true);
                            }
                            Analytics.logEvent("Locker_Guide_Icon_Clicked");
                            PrefsManager.getInstance().put("prefs_key_promotion_entrance", "DesktopIcon");
                            this.startActivity(PromoteGuideActivity.newIntent(this, PromoteGuideActivity.PromoteType.DESKTOP_LOCKER));
                            this.overridePendingTransition(R.anim.u, 0);
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_HOROSCOPE": {
                            // An index of -1 means no stored horoscope, which opens the guide; 0
                            // or more opens the detail page. A routing exception is logged and not
                            // rethrown.
                            final int horoscopeIndex = PrefsManager.getInstance(AppContext.HOROSCOPE).getInt("user_horoscope", -1);
                            try {
                                if (horoscopeIndex >= 0) {
                                    Router.getInstance();
                                    Router.build("/horoscope/detail").withInt("bundle_horoscope_index", horoscopeIndex).navigation();
                                    break;
                                }
                                Router.getInstance();
                                Router.build("/horoscope/guide").navigation();
                                break;
                            } catch (Exception e) {
                                ErrorLogger.logException(e);
                                break;
                            }
                        }
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_GAME_CENTER":
                            Analytics.logEvent("Games_DesktopIcon_Clicked");
                            this.startActivity(new Intent(this, GameListActivity.class));
                            Analytics.logEvent("GameCenter_Show", new String[]{"type", "DesktopIcon"});
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_APP_LOCK":
                            if (AppLockProvider.isAppLockEnabled()) {
                                this.startActivity(new Intent(this, AppLockHomeActivity.class));
                                Analytics.logEvent("AppLock_ListPage_Show", new String[]{"type", "Desktop"});
                            } else {
                                this.startActivity(new Intent(this, GuideAppProtectedActivity.class).putExtra("INTENT_EXTRA_APPLOCK_GUIDE_SOURCE_TYPE", "SideBar"));
                                Analytics.logEvent("AppLock_RecommendPage_Show", new String[]{"type", "Desktop"});
                            }
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_ANTIVIRUS":
                            this.openAntivirus();
                            Analytics.logEvent("Desktop_IconClicked_Antivirus");
                            // The new-user event fires only when the click falls on the same day
                            // as the install.
                            if (DayUtils.isSameDay(System.currentTimeMillis(), AppIconLoader.getInstallTime())) {
                                Analytics.logEvent("Desktop_IconClicked_Antivirus_NewUsers");
                            }
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_SAFE_BOX":
                            this.startActivity(SafeBoxHomeActivity.createIntent(this));
                            Analytics.logEvent("HidePhotos_Icon_Click");
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_LUCKY_DRAW":
                            PrefsManager.getInstance("_lucky_draw").put("pref_last_shortcut_click_time", System.currentTimeMillis());
                            ActivityLauncher.safeStartActivity(this, new Intent(this, LuckyDrawActivity.class));
                            break;
                        case "com.melnovio.theme.personalized.home.ACTION_FEATURE_CASH_CENTER":
                            LotteryWheelActivity.start(this, true);
                            CashCenterTracker.getInstance().trackType("CashCenter_CashWheel_Show", "Icon");
                            break;
                        default:
                            break;
                    }
                    // This check runs after the dispatch for every feature action. featureKey must
                    // be non-null because equals is called on it.
                    if (featureInfo.featureKey.equals(ConfigReader.getString("theme", new String[]{"Application", "SellingPointFeature"}))) {
                        PrefsManager.getInstance(AppContext.DEFAULT).put("pref_key_sell_point_feature_clicked", true);
                    }
                }
            } else if (tag instanceof GameShortcut) {
                GameHomeManager.getInstance().openGameById(((GameShortcut) tag).gameId);
                // The game always opens. The topic event is logged only when its id matches the
                // package id.
                if (TextUtils.equals(((GameShortcut) tag).gameId, HomemadeTopic.getPackageId())) {
                    AutopilotEventLogger.logTopicEvent("topic-1535699224570-634", "game_shortcut_click");
                }
            }
        }
    }



    @Override
    public boolean onLongClick(View v) {
        // The SearchBar and WindChimesView cases run before the unlock, adding and state checks.
        // Their removal tips can therefore show even when those checks would reject any other long
        // press.
        if (v instanceof SearchBar) {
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
                                Analytics.logEvent("Desktop_WindChime_Remove_Alert_OK_Clicked",
                                        new String[]{
                                                "type", PrefsManager.getInstance(AppContext.context).getBoolean(
                                                "moment_opened", false)
                                                ? "Opened" : "Never Opened"
                                        });
                                // Order matters: the preference is disabled first, then the view
                                // is detached from the drag layer, emptied and unlinked from
                                // momentLayout. Only after that does ensureWindChimes run.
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

        if (!isUnlocked()) {
            return false;
        }

        if (isAddingEnabled()) {
            return false;
        }

        // Only WORKSPACE and WORKSPACE_OVERVIEW accept item or empty-space long presses. Other
        // states return false so the view can handle the press.
        if (state != LauncherState.WORKSPACE && state != LauncherState.WORKSPACE_OVERVIEW) {
            return false;
        }

        // Long-pressing the workspace itself opens the menu layout.
        if (v instanceof Workspace) {
            // The press is consumed whenever the menu could be shown, even if the workspace is
            // switching state or the screen manager is open. It returns false only when
            // canShowMenu fails.
            if (canShowMenu()) {
                if (!workspace.isSwitchingState() && !isWorkspaceScreenShowing()) {
                    Analytics.logEvent("Menu_New_PageViewed", new String[]{
                            "from", "Long Press",
                            "networktype", NetworkUtils.isConnectedToNetworkType(-1) ? "yes" : "no"
                    });
                    showMenuLayout();
                    workspace.performHapticFeedback(
                            HapticFeedbackConstants.LONG_PRESS,
                            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                }
                return true;
            }
            return false;
        }

        ItemInfo2 tag;
        CellLayout.DragInfo dragInfo;
        View dragOrBubble;

        // Only views tagged with ItemInfo2 can be dragged. Any other view is handled as a long
        // press on empty space.
        if (v.getTag() instanceof ItemInfo2) {
            tag = (ItemInfo2) v.getTag();
            dragInfo = new CellLayout.DragInfo(v, tag);
            dragOrBubble = dragInfo.cell;
            resetAddInfo();
        } else {
            tag = null;
            dragInfo = null;
            dragOrBubble = null;
        }

        // While a drag runs, nothing is started, but the press is still consumed by
        // the final return.
        if (!dragController.isDragging()) {
            if (dragOrBubble == null) {
                // long click on empty space: reorder in the screen manager or show the menu
                workspace.performHapticFeedback(
                        HapticFeedbackConstants.LONG_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                // In the screen manager, a long press on empty space reorders that page.
                // currentPage records the page's index among the workspace children.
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
                // A feature item of type 0 is not dragged while its icon is animating, but the
                // press is still consumed.
                if (tag instanceof FeatureInfo
                        && ((FeatureInfo) tag).featureId == 0) {
                    if (v instanceof AnimatedBubbleTextView
                            && ((AnimatedBubbleTextView) v).isAnimating()) {
                        return true;
                    }
                }
                // The action sheet is built only for app and folder icons. A NameNotFoundException
                // is logged and the drag proceeds without a delete drop target.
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
                Workspace currentWorkspace = workspace;
                View child = dragInfo.cell;
                currentWorkspace.dragInfo = dragInfo;
                // The original view is hidden for the whole drag. Its parent CellLayout is
                // prepared before beginDragShared starts the drag.
                child.setVisibility(View.INVISIBLE);
                Workspace.getParentCellLayoutForView(child).prepareChildForDrag(child);
                // -101 is the hotseat container, matching getLayoutById.
                if (dragInfo.container == -101L) {
                    Analytics.logEvent("Desktop_Hotseat_Move");
                }
                currentWorkspace.beginDragShared(child, new Point(), currentWorkspace, dragOptions);
            }
        }

        return true;
    }



    public final ActionSheetContainer findActionSheet() {
        // Finds the topmost action sheet that is showing.
        ActionSheetContainer dragAction = null;
        // Walks children from last to first, so the topmost showing sheet wins. Returns null when
        // no sheet is showing.
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof ActionSheetContainer && ((ActionSheetContainer) child).isShowing) {
                dragAction = (ActionSheetContainer) child;
                break;
            }
        }
        return dragAction;
    }



    @Override
    public final void onShake() {
        if (isDestroyed()) {
            return;
        }

        CellLayout currentDropLayout = workspace.getCurrentDropLayout();
        // Acts only in the screen manager, and only when the current drop layout exists and can be
        // rearranged for the current layout direction.
        if (currentDropLayout != null && isWorkspaceScreenShowing()
                && currentDropLayout.canRearrange(workspace.isLayoutRtl())) {
            boolean reversed = workspace.isLayoutRtl();
            currentDropLayout.setUseTempCoords(false);
            int countY = currentDropLayout.getCountY();
            int countX = currentDropLayout.getCountX();
            LinkedList<Integer> newLayout = new LinkedList<>();
            if (reversed) {
                // In RTL both loops run backwards, so cells are collected from the bottom-right.
                // For a 4x5 grid, LTR visits (0,0),(1,0)..(3,0),(0,1)… and RTL visits
                // (3,4),(2,4)..(0,4),(3,3)…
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

            // The page index is mapped to a screen id and back, then logged 1-based: index 0 is
            // logged as "Screen_1".
            int idx = workspace.getPageIndexForScreenId(workspace.getScreenIdForPageIndex(
                    workspace.getCurrentPage()));
            Analytics.logEvent("Menu_ScreenManager_Shaked", new String[]{
                    "type", "Screen_" + (idx + 1)
            });
        }
    }



    public final boolean isHotseatLayout(View layout) {
        // Null-safe for both hotseat and layout, and true only for the exact hotseat layout
        // instance.
        return hotseat != null && layout != null
                && (layout instanceof CellLayout) && layout == hotseat.getLayout();
    }



    /**
     * Returns the CellLayout of the specified container at the specified screen.
     */
    public final CellLayout getLayoutById(long container, long screenId) {
        // A container of -101 means the hotseat. It is checked before isDestroyed, so the hotseat
        // layout is returned even after destroy. For other containers only screenId is used and
        // the container value is ignored.
        if (container == -101L) {
            return hotseat == null ? null : hotseat.getLayout();
        } else if (isDestroyed()) {
            return null;
        } else {
            return workspace.getScreenWithId(screenId);
        }
    }



    /**
     * Each is*Showing check tests the type of the navigator's current page and is false when no
     * page is current.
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
     * The menu opens only when it is not already current and a dialog may be shown.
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



    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // 20 is TRIM_MEMORY_UI_HIDDEN, so SQLite memory is released once the UI is hidden and at
        // every more severe level.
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

        // Content is made visible before any animation, undoing the hiding done by switchState.
        setContentVisibility(View.VISIBLE);

        // toWorkspace is true unless the launcher is already in WORKSPACE with the workspace in
        // NORMAL. When it is false, no animation runs and no accessibility event is sent. The
        // state is only set when no page is current.
        boolean toWorkspace =
                state != LauncherState.WORKSPACE
                        || workspace.getState() != Workspace.WorkspaceState.NORMAL;

        if (isWorkspaceScreenShowing()) {
            StatusBarUtils.clearFullScreen(this);

            TransitionEffect effect = workspace.getTransitionEffect();
            // The effect is logged only when it differs from the stored transitionEffect. A null
            // stored effect skips logging.
            if (transitionEffect != null && !transitionEffect.equals(effect)) {
                Analytics.logEvent("Menu_Effects_Selected",
                        new String[]{"type", effect.toString()});
            }
        }

        if (state == LauncherState.WIDGETS) {
            StatusBarUtils.clearFullScreen(this);
        }

        if (toWorkspace) {
            // Hide ScreenManagerHint
            getScreenManagerHint().hide();

            // screen manager mode ScreenManagerLayer active restore
            pageIndicator.setMarkerVisibility(IndicatorStyle.IndicatorShape.RECT, true);
            // Each page's screen-manager layer is deactivated and its buttons hidden. Pages
            // without a layer are skipped. The cast assumes every workspace child is a CellLayout.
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

            Runnable onComplete = new Runnable() {
                @Override
                public final void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    // After an animated return with a page still current, the state is not reset
                    // to WORKSPACE here.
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

            SearchCoordinator coordinator = searchCoordinator;
            // sensorManager is nulled after unregistering, so repeated calls skip the unregister.
            if (coordinator.sensorManager != null) {
                coordinator.sensorManager.unregisterListener(coordinator, coordinator.accelerometer);
                coordinator.sensorManager = null;
            }
        } else {
            if (alertHelper.getCurrentPage() == null) {
                setState(LauncherState.WORKSPACE);
            }
        }

        // firstLaunch is true after returning to the workspace and false after switchState.
        // updateAutoAdvance runs after either change.
        firstLaunch = true;

        updateAutoAdvance();

        if (toWorkspace) {
            // The window-state event is sent only when a transition actually ran.
            getWindow().getDecorView()
                    .sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        }
    }



    public final void showWorkspaceScreen(int animation) {
        // Opens the screen manager page through the navigator with no extra parameters.
        alertHelper.startView(screenManagerPage, animation, null);
    }



    public final void showAllApps(boolean animated, boolean updatePredictedApps, int[] mPivot) {
        // "no.animation" is only added when not animated, so its absence means the view should
        // animate.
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

        // The gesture guide is hidden only if it exists and has already been shown.
        if (gestureGuide != null && gestureGuide.shouldShow) {
            gestureGuide.setVisibility(View.INVISIBLE);
        }
    }



    private void showSearchLayout(final String originalText, final boolean searchImmediately,
                                  final boolean fromTop) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("searching.string", originalText);
        params.put("search.immediately.after.anim", searchImmediately);
        params.put("from.top", fromTop);
        alertHelper.startView(searchContainer, 1, params);

        // Search hides the workspace to NORMAL_HIDDEN, then disables scrolling and turns on search
        // mode. Neither is reverted in this method.
        LauncherTransitionController c = animationController;
        final Workspace.WorkspaceState fromState = workspace.getState();
        c.cancelAnimation();
        c.runningAnimator = ViewAnimations.newAnimatorSet();
        Animator workspaceAnim = c.launcher.createStateTransition(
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



    private void showMenuLayout() {
        PageNavigator c = alertHelper;
        // Inflated lazily on first use. With attachToRoot true, inflate returns dragLayer, so
        // findViewById searches the drag layer.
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



    public final boolean switchState(LauncherState toState, boolean animated, int[] mPivot) {
        // Only ALL_APPS and WIDGETS are accepted; anything else throws.
        if (toState != LauncherState.ALL_APPS && toState != LauncherState.WIDGETS) {
            throw new IllegalArgumentException("toState must be State.ALL_APPS or State.WIDGETS");
        }

        // Content is hidden before the zoom animator is built; switchToWorkspace makes it visible
        // again.
        setContentVisibility(View.INVISIBLE);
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
            // Only the all-apps path sets the state here. The widgets path zooms to NORMAL instead
            // of NORMAL_HIDDEN, with no search bar and no pivot.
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

        firstLaunch = false;

        updateAutoAdvance();

        getWindow().getDecorView().sendAccessibilityEvent(
                AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);

        // Always returns true once the state argument is accepted.
        return true;
    }



    public final void showMoment() {
        alertHelper.startView(momentLayout, 1, null);
    }



    @Override
    public final void bindAppWidget(final AppWidgetInfo widgetInfo) {
        // postOrQueue returning true means the work was deferred and the runnable will call this
        // method again with the same argument. The body therefore runs only on the pass where it
        // returns false. The same pattern guards the other binding callbacks below.
        if (!postOrQueue(new Runnable() {
            @Override
            public final void run() {
                bindAppWidget(widgetInfo);
            }
        }, false)) {
            final Workspace workspace = this.workspace;
            LauncherAppWidgetProviderInfo itemPkg = ComponentUid.getProviderInfo(this, widgetInfo.providerName, widgetInfo.user);
            // Restore status bits: 1 = widget id not valid, 2 = provider not ready, 4 = configuration pending.
            if (!this.isLoading && (widgetInfo.restoreStatus & 2) == 0 && widgetInfo.restoreStatus != 0) {
                if (!ensureWidgetInfo(itemPkg, widgetInfo)) {
                    return;
                }
                assert itemPkg != null;
                // The status is rebuilt from zero for a freshly allocated id. Bit 1 returns if
                // binding was refused, and bit 4 is added whenever the provider has a configure
                // activity. The new id and status are persisted before any view is built.
                if ((widgetInfo.restoreStatus & 1) != 0) {
                    PendingAppWidgetInfo pendingInfo = new PendingAppWidgetInfo(this, itemPkg);
                    pendingInfo.spanX = widgetInfo.spanX;
                    pendingInfo.spanY = widgetInfo.spanY;
                    pendingInfo.minSpanX = widgetInfo.minSpanX;
                    pendingInfo.minSpanY = widgetInfo.minSpanY;
                    int allocateAppWidgetId = this.appWidgetHost.allocateAppWidgetId();
                    boolean bound = this.dragHandler.bindAppWidgetIdIfAllowed(allocateAppWidgetId, itemPkg, null);
                    widgetInfo.appWidgetId = allocateAppWidgetId;
                    widgetInfo.restoreStatus = 0;
                    if (!bound) {
                        widgetInfo.restoreStatus |= 1;
                    }
                    if (itemPkg.configure != null) {
                        widgetInfo.restoreStatus |= 4;
                    }
                    ComponentUid.updateItemInDatabase(this, widgetInfo);
                } else if ((widgetInfo.restoreStatus & 4) != 0 && itemPkg.configure == null) {
                    widgetInfo.restoreStatus = 0;
                    ComponentUid.updateItemInDatabase(this, widgetInfo);
                }
            }

            // Only an item whose status is fully 0 gets a live host view; every other item gets a
            // PreloadIconView placeholder. Both paths then share the tagging, sizing and
            // add-to-screen steps.
            if (!this.isLoading && widgetInfo.restoreStatus == 0) {
                if (!ensureWidgetInfo(itemPkg, widgetInfo)) {
                    return;
                }
                assert itemPkg != null;
                int appWidgetId3 = widgetInfo.appWidgetId;
                widgetInfo.hostView = this.appWidgetHost.createWidgetView(this, appWidgetId3, itemPkg);
                widgetInfo.minSpanX = itemPkg.minSpanX;
                widgetInfo.minSpanY = itemPkg.minSpanY;
            } else {
                PreloadIconView pendingView = new PreloadIconView(this, widgetInfo, isLoading);
                Bitmap preview = this.labelLoader.getIcon(pendingView.launchIntent, pendingView.itemInfo.user);
                // The drawables are rebuilt only when the icon bitmap actually changed. The old
                // center drawable's callback is cleared first so it stops invalidating this view.
                if (pendingView.badgeBitmap != preview) {
                    pendingView.badgeBitmap = preview;
                    if (pendingView.iconDrawable != null) {
                        pendingView.iconDrawable.setCallback(null);
                        pendingView.iconDrawable = null;
                    }
                    if (pendingView.badgeBitmap != null) {
                        // In safe mode the icon is drawn disabled and no settings badge is shown,
                        // whatever the setup state.
                        if (pendingView.isFolderItem) {
                            FastBitmapDrawable fastBitmapDrawable = pendingView.launcher.toFastBitmapDrawable(pendingView.badgeBitmap);
                            fastBitmapDrawable.setIsDisabled(true);
                            pendingView.iconDrawable = fastBitmapDrawable;
                            pendingView.badgeDrawable = null;
                        } else if (pendingView.hasBadgeFlag()) {
                            pendingView.iconDrawable = new FastBitmapDrawable(pendingView.badgeBitmap);
                            pendingView.badgeDrawable = pendingView.getResources().getDrawable(R.drawable.ic_setting).mutate();
                            int iconColor = DisplayUtils.findDominantColor(new BitmapDrawable(getResources(), pendingView.badgeBitmap));
                            float[] hsv = new float[3];
                            Color.colorToHSV(iconColor, hsv);
                            // Hue is kept, saturation is capped at 0.7 and value is forced to full
                            // brightness. For example, a dominant color of HSV (200, 0.9, 0.4)
                            // tints the settings icon as (200, 0.7, 1.0).
                            hsv[1] = Math.min(hsv[1], 0.7f);
                            hsv[2] = 1.0f;
                            iconColor = Color.HSVToColor(hsv);
                            pendingView.badgeDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                        } else {
                            // The preloader theme is static, so it is created and styled once and
                            // then shared by every PreloadIconView.
                            if (PreloadIconView.theme == null) {
                                PreloadIconView.theme = pendingView.getResources().newTheme();
                                PreloadIconView.theme.applyStyle(R.style.hy, true);
                            }
                            pendingView.iconDrawable = new PreloadIconDrawable(pendingView.launcher.toFastBitmapDrawable(pendingView.badgeBitmap), PreloadIconView.theme);
                            pendingView.iconDrawable.setCallback(pendingView);
                            pendingView.badgeDrawable = null;
                            pendingView.updateIconLevel();
                        }
                        pendingView.needsLayout = true;
                    }
                }
                pendingView.setAppWidget(widgetInfo.appWidgetId, itemPkg);
                pendingView.updateAppWidget(null);
                pendingView.setOnClickListener(this);
                widgetInfo.hostView = pendingView;
            }
            widgetInfo.hostView.setTag(widgetInfo);
            // The initial size notification is sent at most once per item; the flag on the item
            // guards against repeats on rebinding.
            if (!widgetInfo.hasNotifiedInitialWidgetSizeChanged) {
                widgetInfo.notifyWidgetSizeChanged(this);
            }
            workspace.addInScreen(widgetInfo.hostView, widgetInfo.container, widgetInfo.screenId, widgetInfo.cellX, widgetInfo.cellY, widgetInfo.spanX, widgetInfo.spanY, false);
            // Custom widgets are never registered for auto-advance.
            if (!widgetInfo.isCustomWidget()) {
                startAutoAdvance(widgetInfo.hostView, itemPkg);
            }
            workspace.requestLayout();
        }
    }



    /**
     * A null provider deletes the item from the database and returns false. The caller must stop
     * binding that item at once, because nothing is added to the workspace for it.
     */
    private boolean ensureWidgetInfo(LauncherAppWidgetProviderInfo info, AppWidgetInfo widgetInfo) {
        if (info == null) {
            ComponentUid.deleteItemFromDatabase(this, widgetInfo);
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
        return welcomeScreen != null && welcomeScreen.canProceed();
    }



    @Override
    public final void onDesktopBound() {
        if (!postOrQueue(new Runnable() {
            @Override
            public final void run() {
                onDesktopBound();
            }
        }, false)) {
            View child = null;
            // The saved state is consumed on the first bind. Focus moves to the current page only
            // if the workspace does not already hold focus.
            if (this.savedState != null) {
                if (!this.workspace.hasFocus()) {
                    child = this.workspace.getChildAt(this.workspace.getCurrentPage());
                    if (child != null) {
                        child.requestFocus();
                    }
                }
                this.savedState = null;
            }
            PrefsManager defaultPrefs = PrefsManager.getInstance(AppContext.DEFAULT);
            final Workspace workspace = this.workspace;
            final int childCount = workspace.getChildCount();
            // Restore the pages whose state was not restored while binding.
            for (int i = 0; i < childCount; i++) {
                if (!workspace.restoredPages.contains(i)) {
                    workspace.restoreInstanceStateForChild(i);
                }
            }
            // The restored-page set and the saved states are released, so a later bind restores
            // nothing from this saved state.
            workspace.restoredPages.clear();
            workspace.savedStates = null;
            this.workspace.onBindingFinished();
            // doOnce is keyed by a preference name, so the first-binding state is cleared only on
            // the first completed bind ever.
            defaultPrefs.doOnce(new Runnable() {
                @Override
                public final void run() {
                    DesktopLauncher.this.workspace.updateFirstBindingState(false);
                }
            }, "desktop_first_binding_finished");
            this.allowDrop = false;
            WeatherClockManager.getInstance().markReady();
            // The static pending item is completed only after binding, so its target screen
            // exists. It is cleared afterwards so it is added exactly once. The snap is posted so
            // it runs after the new item has been laid out.
            if (pendingItem != null) {
                final long screenId = applyPendingItem(pendingItem);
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
            // The outer loop covers the single badge type 20, and the inner loop runs exactly
            // once.
            for (int badgeType : new int[]{20}) {
                List<FolderIcon> allFolderIcons = this.getAllFolderIcons();
                for (int k = 0; k <= 0; k++) {
                    String badgeName = FeatureInfo.getName(badgeType);
                    if (!hintHelper.prefs.getBoolean("hint_icon_badge_disabled_" + badgeName, false)) {
                        if (DisplayUtils.isNewUser()) {
                            long currentTimeMillis = System.currentTimeMillis();
                            // Long.MAX_VALUE marks a hint that was never scheduled. The first
                            // visit stores now plus one hour (3600000 ms), and later visits wait
                            // only the remaining time. For example, a reopen 1200000 ms after
                            // scheduling waits 2400000 ms. Once the stored time has passed, the
                            // hint is shown immediately.
                            long badgeTime = hintHelper.prefs.getLong("new_user_hint_icon_badge_time_" + badgeName, Long.MAX_VALUE);
                            long delay = badgeTime - currentTimeMillis;
                            if (currentTimeMillis < badgeTime) {
                                if (badgeTime == Long.MAX_VALUE) {
                                    delay = DateUtils.HOUR_IN_MILLIS;
                                    hintHelper.prefs.putLong("new_user_hint_icon_badge_time_" + badgeName, currentTimeMillis + delay);
                                }
                                hintHelper.handler.postDelayed(() -> hintHelper.showHint(this, allFolderIcons, badgeType), delay);
                                // A delayed hint has been posted, so the immediate showHint below
                                // must be skipped.
                                continue;
                            }
                        }
                        hintHelper.showHint(this, allFolderIcons, badgeType);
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
            BatteryChecker.handleLevelChange(this, ThemeCache.getInstance().getBatteryLevel(), true);
            // isAttached acts as a one-shot flag. The hotseat and page indicator fade in over 400
            // ms, and the loading view is removed for good, after its own 400 ms fade when the new
            // welcome is used. The stored preference marks that the loading view is not to be
            // shown again.
            if (this.isAttached) {
                this.isAttached = false;
                java.util.Arrays.asList(new View[]{this.hotseat, this.pageIndicator}).forEach(view -> {
                    view.setAlpha(0.0f);
                    view.setVisibility(View.VISIBLE);
                    view.animate().alpha(1.0f).setDuration(400).start();
                });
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

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
                showSearchBar();
                updateWindChimes(1999L);
            }
            this.hasQsbBar = false;
            // An existing welcome screen is told the desktop is ready. Otherwise, with the new
            // welcome, openDesktop runs only once across launches.
            if (welcomeScreen != null) {
                welcomeScreen.show();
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
     * Safe to call more than once; it also restores the workspace to full opacity in case it was
     * hidden while loading.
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



    @Override
    public final void onAppsLoaded(final ArrayList<AppInfo> apps) {
        // While deferred, the list is parked in pendingApps and pendingAddRunnable replays it
        // later. A second deferral overwrites the earlier list, so only the latest one is bound.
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
                // The observers are registered before the manager is started.
                EventBus.addObserver("screen_on", badgeManager);
                EventBus.addObserver("screen_off", badgeManager);
                EventBus.addObserver("notificaiton_badge_bind", badgeManager);
                if (AppUtils.isBadgeEnabled()) {
                    badgeManager.start();
                }
            }
            // The recommended-apps setup runs once per install, on a background thread.
            PrefsManager.getInstance(AppContext.DEFAULT).doOnce(() -> ThreadUtils.runOnBackground(BadgeManager::enableRecommendedApps), "recommended_apps_enabled");
            // Badge 1 is cleared when this app is the default launcher and shows a drawable
            // otherwise.
            DisplayUtils.checkDefaultLauncher(z1 -> {
                if (z1) {
                    BadgeManager.setBadge(1, BadgeInfo.create());
                } else {
                    BadgeManager.setBadge(1, BadgeInfo.fromResId(R.drawable.amf));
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
                allAppsView.updateApps(apps);
        }
    }



    @Override
    public final void onItemsBound(final ArrayList<AppWidgetInfo> iconInfo) {
        if (!postOrQueue(new Runnable() {
            @Override
            public final void run() {
                onItemsBound(iconInfo);
            }
        }, false)) {
            Workspace workspace = this.workspace;
            if (!iconInfo.isEmpty()) {
                Workspace.DeferredWidgetRefresh widgetRefresh = workspace.new DeferredWidgetRefresh(iconInfo, workspace.launcher.appWidgetHost);
                // Only the first item's provider is checked, and the result stands for the whole
                // list. When that provider is missing, the placeholder views are forced to 100%
                // progress instead of refreshing.
                if (ComponentUid.getProviderInfo(workspace.getContext(), iconInfo.get(0).providerName, iconInfo.get(0).user) != null) {
                    widgetRefresh.run();
                } else {
                    for (AppWidgetInfo info : iconInfo) {
                        if (info.hostView instanceof PreloadIconView) {
                            info.installProgress = 100;
                            ((PreloadIconView) info.hostView).updateIconLevel();
                        }
                    }
                }
            }
        }
    }



    @Override
    public final void onItemsRemoved(final ArrayList<AppInfo2> removed, final ArrayList<AppInfo2> updated, final AppEntry2 user) {
        if (!postOrQueue(new Runnable() {
            @Override
            public final void run() {
                onItemsRemoved(removed, updated, user);
            }
        }, false)) {
            if (!removed.isEmpty()) {
                final Workspace workspace = this.workspace;
                final HashSet<AppInfo2> removedItems = new HashSet<>(removed);
                workspace.mapOverItems(true, new Workspace$21(workspace, removedItems));
                workspace.refreshShortcuts();
            }
            // Updated shortcuts are removed by target component, not by identity, so every
            // shortcut sharing one of those components goes. The drag controller gets an empty
            // package list and only the component set.
            if (!updated.isEmpty()) {
                HashSet<ComponentName> updatedComponents = new HashSet<>();
                for (AppInfo2 shortcut : updated) {
                    updatedComponents.add(shortcut.getTargetComponent());
                }
                this.workspace.removeItemsByComponentName(updatedComponents, user, false, false);
                this.workspace.stripEmptyScreens();
                this.dragController.onAppsRemoved(new ArrayList<String>(), updatedComponents);
            }
        }
    }



    @Override
    public final void refreshFolderPreviews() {
        for (FolderIcon FolderIcon : this.getAllFolderIcons()) {
            FolderIcon.setupPreviewBackground(this);
        }
    }



    @Override
    public final void onItemsDeleted(final HashSet<ItemInfo2> removed) {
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
    public final void onAppsChanged(final ArrayList<String> removePackageName, final ArrayList<AppInfo> modify, final AppEntry2 user, final int opMode) {
        if (!postOrQueue(new Runnable() {
            @Override
            public final void run() {
                onAppsChanged(removePackageName, modify, user, opMode);
            }
        }, false)) {
            // In mode 0, items are removed by package and then by component, and empty screens are
            // stripped after each pass. Any other mode is handed to the workspace mapper together
            // with opMode.
            if (opMode == 0) {
                HashSet<ComponentName> changedComponents = new HashSet<>();
                Iterator<AppInfo> it = modify.iterator();
                while (it.hasNext()) {
                    changedComponents.add(it.next().componentName);
                }
                if (!removePackageName.isEmpty()) {
                    this.workspace.removeItemsByPackageName(removePackageName, user);
                    this.workspace.stripEmptyScreens();
                }
                if (!changedComponents.isEmpty()) {
                    this.workspace.removeItemsByComponentName(changedComponents, user, false, false);
                    this.workspace.stripEmptyScreens();
                }
                this.dragController.onAppsRemoved(removePackageName, changedComponents);
            } else {
                final Workspace workspace = this.workspace;
                final HashSet<String> removedPackages = new HashSet<>();
                removedPackages.addAll(removePackageName);
                workspace.mapOverItems(true, new Workspace$17(workspace, user, removedPackages, opMode));
            }
            // The all-apps list drops the modified apps in both modes.
            if (this.allAppsView != null) {
                this.allAppsView.removeApps(modify);
            }
        }
    }



    public final void onWidgetsBound(WidgetAdapter apps) {
        // The adapter is held in widgetAdapter while deferred and cleared once bound. With no
        // widgets view, or a null adapter, the field is left as it was.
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
     * This runs only while no welcome screen exists. A shown new-style welcome returns before
     * starting pending tasks, while the old WelcomeActivity path (request code 19) still starts
     * them. When no welcome was shown, the default-launcher request is made instead.
     */
    private void checkWelcomeFlow() {
        if (this.welcomeScreen == null) {
            boolean welcomeShown;
            boolean useNewWelcome = isNewWelcomeEnabled();
            if (useNewWelcome) {
                this.welcomeScreen = WelcomeFactory.create(this);
                backInterceptor = welcomeScreen;
                if (this.welcomeScreen.canProceed()) {
                    LauncherUtils.onLeaveWorkspace(this);
                    welcomeScreen.restoreStep();
                    this.allAppsView.setVisibility(View.GONE);
                    WeatherClockManager.getInstance().markReady();
                    welcomeShown = true;
                } else {
                    welcomeShown = false;
                }
            } else if (PrefsManager.getDefault().getInt("welcome_progress", 0) < 3 && DisplayUtils.isNewUser()) {
                showSetAsDefaultWizardNow();
                WeatherClockManager.getInstance().markReady();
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
            if (welcomeShown && useNewWelcome) {
                return;
            }
            TaskScheduler.flushDeferred();
        }
    }



    public static boolean isNewWelcomeEnabled() {
        // Returns true only when the use_new_welcome config flag is set.
        if (PrefsManager.getInstance(AppContext.CONFIG).getBoolean("use_new_welcome", false)) {
            PlaceholderImpl component = ((LauncherApplication) AppContext.getContext().getApplicationContext()).appComponent;
            return true;
        }
        return false;
    }




    public final void openDesktop() {
        Analytics.logEvent("Opening_Desktop_Viewed", true);
        // With no theme to apply, the theme dialog is shown first, and the wizard follows from its
        // callback.
        if (!TextUtils.isEmpty(this.getThemeToApply())) {
            showSetAsDefaultWizardNow();
        } else {
            ThemeApplyDialog.showIfNewThemeAvailable(this, new Runnable() {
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
        // Ignoring insets lets the overlay cover the whole root view.
        InsettableFrameLayout.LayoutParams layoutParams = new InsettableFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.insetMode = InsettableFrameLayout.LayoutParams.InsetMode.IGNORE;
        this.rootView.addView(view, layoutParams);
    }



    @Override
    public void removeWelcomeOverlay(View view) {
        this.rootView.removeView(view);
    }



    @Override
    public final void onWelcomeStart() {
        // The loader starts only when a model exists. INVISIBLE hides all apps while keeping their
        // layout space.
        if (this.model != null) {
            allAppsView.setVisibility(View.INVISIBLE);
            model.startLoading();
        }
    }



    @Override
    public final void onWelcomeEnd() {
        // When this is the default launcher, badges 1 and 19 are both cleared; otherwise only
        // badge 1 is set.
        DisplayUtils.checkDefaultLauncher(z1 -> {
            if (z1) {
                BadgeManager.setBadge(1, BadgeInfo.create());
                BadgeManager.setBadge(19, BadgeInfo.create());
            } else {
                BadgeManager.setBadge(1, BadgeInfo.fromResId(R.drawable.amf));
            }
        });
    }



    @Override
    public final View getHomeView() {
        View view = null;
        if (!isDestroyed()) {
            Workspace pagedWorkspace = this.workspace;
            // The home view is cell (0,0) of page 2, or of page 3 when updateStateFlag is true.
            // Null is returned if the activity is destroyed or that page is absent.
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
            // The value named delay is passed to snapToPage as a page number, so a custom content
            // page shifts it by one. Touch stays disabled until something calls
            // setTouchEnabled(true), as showHome does.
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
        final BubbleTextView findCellShortcutView = this.findCellShortcutView(1, FeatureInfo.featureIdOf(ConfigReader.getString("theme", new String[]{"Application", "SellingPointFeature"})));
        if (findCellShortcutView != null) {
            View view = findCellShortcutView;
            if (view != null) {
                // Repeat count 2 gives three 1000 ms runs, about 3000 ms in all.
                final ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                ofFloat.setDuration(1000L);
                ofFloat.setRepeatCount(2);
                ofFloat.setRepeatMode(ValueAnimator.RESTART);
                ofFloat.setEvaluator(new ElasticEvaluator());
                ofFloat.addUpdateListener(new ScaleUpdateListener(view));
                ofFloat.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                    }
                });
                ofFloat.start();
            }
        }
        TaskScheduler.flushDeferred();
        // The preference is written before the item is queued, so the cash center icon is added at
        // most once even if this method runs again.
        if (CashCenterTest.hasCashCenter() && !PrefsManager.getInstance(AppContext.DEFAULT).getBoolean("PREF_KEY_CASH_CENTER_ICON_CREATED", false)) {
            PrefsManager.getInstance(AppContext.DEFAULT).putBoolean("PREF_KEY_CASH_CENTER_ICON_CREATED", true);
            AppInfo2 cashCenterItem = FeatureInfo.fromId(40);
            List<AppInfo2> list = new ArrayList<>(1);
            list.add(cashCenterItem);
            AppEnvironment.getInstance().model.addItems(this, list, 1, false, null);
            if (LauncherActivityTracker.getInstance().createdLauncher != null) {
                AllAppsContainerView appsView = LauncherActivityTracker.getInstance().createdLauncher.allAppsView;
                // The drawer's list, when it has one, reloads its data.
                if (appsView.appList != null) {
                    appsView.appList.release();
                }
            }
        }
    }



    final void showSetAsDefaultWizardNow() {
        // The wizard is requested once per install. The check 30000 ms later logs the event only
        // if the app is the default launcher by then.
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
     * The bound view is not used. The workspace's current drag info is read and restored as is.
     */
    @Override
    public void onItemBindComplete(View view) {
        CellLayout.DragInfo dragInfo = workspace.getDragInfo();
        workspace.restoreDragInfo(dragInfo);
    }



    /**
     * Always clears the field and returns null.
     */
    static WindChimesContainer clearWindChimes(DesktopLauncher session) {
        session.windChimes = null;
        return null;
    }



    // Asks the system launcher to add shortcuts for the launcher extension and the customize screen.
    static void installLauncherShortcuts(DesktopLauncher session) {
        int[] labels = {com.melnovio.theme.personalized.home.R.string.bwu, com.melnovio.theme.personalized.home.R.string.q8};
        int[] icons = {com.melnovio.theme.personalized.home.R.mipmap.ic_launcher,
                com.melnovio.theme.personalized.home.R.drawable.ic_wallpaper};
        Class[] targets = {LauncherExtension.class, CustomizeActivity.class};
        // labels, icons and targets are parallel arrays indexed together. The bound of 2 must
        // match their length.
        for (int i = 0; i < 2; i++) {
            int labelRes = labels[i];
            int iconRes = icons[i];
            Class target = targets[i];
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // Asks the receiving launcher not to add a second shortcut with the same name and
            // intent.
            intent.putExtra("duplicate", false);
            intent.putExtra("android.intent.extra.shortcut.NAME", session.getString(labelRes));
            intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
                    Intent.ShortcutIconResource.fromContext(session, iconRes));
            Intent targetIntent = new Intent("android.intent.action.MAIN");
            targetIntent.setClass(session, target);
            intent.putExtra("android.intent.extra.shortcut.INTENT", targetIntent);
            session.sendBroadcast(intent);
        }
    }



    /**
     * The view is inflated only once. It is inflated unattached and then added explicitly, so
     * repeated calls never add it twice.
     */
    static void ensureContentView(DesktopLauncher session) {
        if (session.contentView == null) {
            session.contentView = LayoutInflater.from(session).inflate(com.melnovio.theme.personalized.home.R.layout.ln, session.rootView, false);
            session.rootView.addView(session.contentView);
        }
    }


     @Override
    public final void onEvent(String action, Event event)
    {
        switch (action)
        {
            case "wallpaper.feature.used":
            {
                View v = findViewInLayout(2, -1, null);
                if (v != null)
                {
                    final BubbleTextView textView = (BubbleTextView) v;
                    final FeatureInfo ai = (FeatureInfo) v.getTag();
                    final AppLabelLoader iconSet = AppEnvironment.getInstance().labelLoader;
                    final AppEntry2 user = AppEntry2.myUserHandle();
                    iconSet.loadIconAsync(new ComponentName("feature", "wallpaper"), user, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Bitmap icon = ai.getIcon(iconSet);
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), icon);
                            textView.setIcon(drawable);
                        }
                    });
                }
                return;
            }
            case "notification_set_wallpaper":
            {
                long elapsed = System.currentTimeMillis() - PrefsManager.getInstance(AppContext.DEFAULT_PREFS).getLong("set_recommend_wallpaper", 0L);
                boolean used = PrefsManager.getInstance(AppContext.DEFAULT_PREFS).getBoolean("uses_recommend_wallpaper", false);

                if (used)
                {
                    int minInterval = 5 * 1000;
                    // The recommend-wallpaper flag is cleared only when more than 5000 ms have
                    // passed since the stored timestamp. An event 4000 ms after it keeps the flag.
                    // A missing timestamp defaults to 0, so the elapsed time is huge and a set
                    // flag is always cleared.
                    if (elapsed > minInterval)
                    {
                        PrefsManager.getInstance(AppContext.DEFAULT_PREFS).putBoolean("uses_recommend_wallpaper", false);
                    }
                }
                applyWallpaperScrollable(getIntent());
                return;
            }
            case "hs.commons.config.CONFIG_LOAD_FINISHED":
            case "hs.commons.config.CONFIG_CHANGED":
            {
                // The chimes refresher is queued only when the chimes container can be obtained.
                // The icon reload is requested either way.
                if (ensureWindChimes() != null)
                {
                    postOrQueue(new ChimesRefresher(this), false);
                }
                requestIconLoad(8);

                // 上传 icon pack tag，每个用户只会报一次
                PrefsManager.getInstance(AppContext.DEFAULT_PREFS).runOnce(() -> Analytics.logEventWithParams("IconPack_User",
                        new String[]{"Type", ConfigReader.getString("", new String[]{"SegmentName"})}), "IconPack_User");

                HomePrefs.onConfigChanged();

                // The tips controller is made in onCreate, before any config event arrives, and is
                // dereferenced without a null check.
                DesktopTipsController tipsController = this.badgeController;
                tipsController.masterState.loadConfig();
                tipsController.phoneMaster.loadConfig();
                tipsController.contentManager.loadConfig();
                return;
            }
            case "icon_settings_changed":
                notifyListeners();
                BatteryChecker.handleLevelChange(this, ThemeCache.getInstance().getBatteryLevel(), true);
                if (pageIndicator != null){
                    // -16777216 is opaque black in ARGB form. A black font color gets the fallback
                    // indicator color, and every other font color gets white (-1).
                    if (ColorUtils.getFontColor() == -16777216){
                        pageIndicator.setIndicatorColor(ColorUtils.getFallbackColor());
                    }else {
                        pageIndicator.setIndicatorColor(-1);
                    }
                }
                return;

            case "notification.badge.enable.closed":
                clearBadges();
                return;


            case "notification.package.badge.enable.changed":
            {
                String pn = event.getString("key_badge_package_name");
                String cn = event.getString("key_badge_class_name");
                event.getInt("key_badge_enable_changed_content_type");
                updateBadgeObserver(pn, cn);
                return;
            }
            case "notification.badge.count.update":
            {
                String pn = event.getString("key_badge_package_name");
                String cn = event.getString("key_badge_class_name");
                // A badge count update needs a package name, and the class name may be null.
                // Events without a package name are ignored.
                if (pn != null)
                {
                    int value = event.getInt("badge_count");
                    updateBadgeNum(ComponentUtils.buildComponentName(pn, cn), value);
                }
                return;
            }

            case "should_show_search":
            {
                String s = "";
                if (dropTargetBar.getNormalView() instanceof SearchBar){
                    s = ((SearchBar) dropTargetBar.getNormalView()).getDisplayTrendingWord();
                }
                showSearchLayout(s, false, false);
                return;
            }
            case "icon_pack_updated_icons":
            {
                Object[] obs = event.getArray("updated_icons");
                // Every element of "updated_icons" is cast to IconPackEntry, so any other element
                // type throws. An empty array posts no task.
                List<IconPackEntry> iconPackInfoList = new ArrayList<IconPackEntry>(obs.length);
                for (Object ob : obs)
                {
                    iconPackInfoList.add((IconPackEntry) ob);
                }
                int size = iconPackInfoList.size();
                if (size != 0){
                    requestIconLoad(4);
                }
                return;
            }
            case "search.show.on.home.setting.changed":
            {
                if (SearchPrefs.isShowSearchBar())
                {
                    showSearchBar();
                }
                else
                {
                    hideSearchBar();
                }
                return;
            }
            case "clean_center_changed":
            {
                // The pending page index goes back to -1 on every clean center change, even when
                // the page set is left as it is.
                pendingPageIndex = -1;

                // The page is added or removed only once the workspace has screens.
                // updateStateFlag is evaluated again in the second branch.
                if (!isDestroyed() && !workspace.getScreenOrder().isEmpty()){
                    if (!workspace.hasCleanCenterPage() && updateStateFlag()){
                        workspace.addCleanCenterPage();
                        checkDestroyed();
                    }else if (workspace.hasCleanCenterPage() && !updateStateFlag()){
                        workspace.removeCleanCenterPage();
                    }
                }
                return;
                
            }
            case "launch_boost_plus":
            {
                View src = (View) event.getObject("src_button");
                startBoostPlusActivity(src);
                return;
            }
            case "notification.featrue.badge.changed":
            {
                int flag = event.getInt("badge_feature_type");
                BadgeInfo badge = (BadgeInfo) event.getObject("badge_info_object");
                FolderInfo folderInfo = ComponentUid.findFolderForFeature(flag);

                View v = findViewInLayout(flag, -1, folderInfo);
                if (v != null)
                {
                    BubbleTextView textView = (BubbleTextView) v;
                    // A null badge falls back to the feature's default badge. The containing
                    // folder icon is then refreshed so its badge follows the item's badge.
                    textView.setBadgeInfo(badge != null ? badge : FeatureInfo.getDefaultBadge(flag));
                }

                if (folderInfo != null)
                {
                    FolderIcon folderIcon = findFolderIcon(folderInfo);
                    if (folderIcon != null)
                    {
                        folderIcon.updateBadge();
                    }
                }
                return;
            }
            case "desktop_grid_changed":
            {
                hasQsbBar = true;
                GridProfile grid = AppEnvironment.getInstance().screenMetrics;
                grid.setGridFromString(PrefsManager.getInstance(AppContext.DEFAULT_PREFS).getString("desktop_grid", ""), true);
                ComponentUid.gridColumns = grid.columns;
                ComponentUid.gridRows = grid.rows;
                sharedFolder.updateIconSizes();
                
                // The hide-apps grid gets the new column count before the model reload. The
                // loading view is shown first and stays until the reload task runs.
                if (hidePage != null)
                {
                    HideRecyclerView recyclerView = (HideRecyclerView) hidePage.findViewById(R.id.apk);
                    HideAppsAdapter adapter = (HideAppsAdapter) recyclerView.getAdapter();
                    adapter.gridHelper.setColumnCount(deviceProfile.hideAppsColumns);
                }

                showLoadingView();
                model.reload(0, new GridRefreshTask(this));
                return;
            }
            case "hotseat_app_label_visibility_changed":
            {
                hotseat.updateLabelVisibility();
                return;
            }
            case "user_present":
            {
                // On unlock, auto-advance is updated.
                firstLaunch = true;
                updateAutoAdvance();
                return;
            }
            case "selling_point_img_download_success":
            {
                playSellingPointAlert();
                return;
            }
            case "all_apps_icon_changed":
            {
                View v = findViewInLayout(19, -1, null);
                // If the all-apps icon view is not on screen, the whole model is reloaded instead
                // of updating one icon.
                if (v != null)
                {
                    BubbleTextView textView = (BubbleTextView) v;
                    AppInfo2 itemInfo = (AppInfo2) textView.getTag();
                    itemInfo.iconBitmap = FeatureInfo.getIconBitmap(this, "all.apps", AppEntry2.myUserHandle());
                    textView.applyFromShortcutInfo(itemInfo, AppEnvironment.getInstance().labelLoader, false);
                    return;
                }
                AppEnvironment.getInstance().model.forceReload();
                return;
            }
            case "avatar_icon_changed":
            {
                View v = findViewInLayout(34, -1, null);
                if (v != null)
                {
                    BubbleTextView textView = (BubbleTextView) v;
                    AppInfo2 itemInfo = (AppInfo2) textView.getTag();
                    itemInfo.iconBitmap = FeatureInfo.getIconBitmap(this, "zmoji", AppEntry2.myUserHandle());
                    textView.applyFromShortcutInfo(itemInfo, AppEnvironment.getInstance().labelLoader, false);
                }
                else
                {
                    AppEnvironment.getInstance().model.forceReload();
                }
                break;
            }
            case "launcher_refresh_default_page":
            {
                break;
            }
            case "notification_boost_end":
            default:
            {
                return;
            }
        }

        if (workspace != null)
        {
            workspace.updateDefaultPage();
            workspace.updatePageIndicator();
        }
    }



    final void playSellingPointAlert()
    {
        String id = PrefsManager.getInstance(AppContext.SELLING_POINT_PREFS).getString("selling_point_id", (String) null);
        // The alert is shown only for a stored, non-empty id whose remote "AlertType" exists. Any
        // exception, including a type that is not a GuideType name, means nothing is shown.
        if (!TextUtils.isEmpty(id))
        {
            try
            {
                String section = "SELLING_POINT_THEME";
                String[] path = {"Application", "SellingPointAlert", id, "AlertType"};
                String type = ConfigReader.getString(section, path);
                if (!TextUtils.isEmpty(type))
                {
                    GuideManager.getInstance().show(this, GuideManager.GuideType.valueOf(type), new Object[0]);
                }
            }
            catch (Exception e)
            {
            }
        }
    }



    public final boolean isInState(LauncherState launcherState)
    {
        return state == launcherState;
    }



    public final void setState(LauncherState launcherState)
    {
        Log.d("DesktopLauncher", "mState: " + state + " -> new state: " + launcherState);

        // The transition is logged before this guard, so no-op calls still show up in the log.
        // Setting the current state again, or any state after destroy, changes nothing.
        if (isDestroyed() || state == launcherState)
        {
            return;
        }

        final LauncherState oldState = state;
        state = launcherState;
        final LauncherState newState = state;
        if (oldState != LauncherState.WORKSPACE
                && newState == LauncherState.WORKSPACE)
        {
            // The enter-workspace work is skipped while page navigation is pending. In that case
            // state still becomes WORKSPACE, but no prompt is queued and no screen switch runs.
            if (!pageNavigator.hasPending())
            {
                if (welcomeScreen == null || WelcomeScreen.shouldShow())
                {
                    LauncherUtils.onEnterWorkspace(this);
                }
                
                OccasionManager.getInstance().addOccasion(new SetDefaultLauncherPrompt());
                // Coming back from MOMENT switches screens without delay. Every other state passes
                // true.
                boolean needDelay = !(LauncherState.MOMENT == oldState);
                switchScreen(DragDirection.SECOND, needDelay);
            }
        }
        
        // Leaving the workspace stops scrolling and dismisses its tips. The workspace calls are
        // guarded against destroy, but the wind chimes and guide views are hidden either way.
        if (oldState == LauncherState.WORKSPACE
                && newState != LauncherState.WORKSPACE)
        {
            LauncherUtils.onLeaveWorkspace(this);

            if (!isDestroyed())
            {
                workspace.stopScroll(true);
                workspace.hideTips(true);

                if (workspace.dropTipView != null)
                {
                    workspace.dropTipView.dismiss();
                }
                if (workspace.pageTipView != null)
                {
                    workspace.pageTipView.dismiss();
                }
            }

            hideWindChimes();

            hideGuideViews();
        }
    }



    @Override
    public final void onFlashlightChanged()
    {
        if (canShowDialog())
        {
            playPendingAnimation();
        }
    }



    /**
     * No boost is played while the welcome screen handler exists and the welcome screen is not
     * meant to show.
     */
    private void playPendingAnimation()
    {
        if (welcomeScreen != null && !WelcomeScreen.shouldShow())
        {
            return;
        }

        final CleanerManager cm = CleanerManager.getInstance();
        final BoostInfo info = cm.pendingBoost;
        // The pending boost is consumed before the boost icon is looked up. If no boost icon is
        // found, the boost is dropped rather than kept for a later call.
        cm.pendingBoost = null;
        if (info != null)
        {
            int[] indexOut = new int[1];
            AnimatedBubbleTextView view = (AnimatedBubbleTextView) workspace.findBoostIcon(indexOut);
            if (view != null)
            {
                CleanerManager.getInstance().markBoostShown(info, false);
                
                switch (info)
                {
                    case CPU_TEMPERATURE:
                    {
                        // The temperature is truncated to whole degrees before any conversion. For
                        // example, 37.8 °C becomes 37, which converts to 98.6 °F and is truncated
                        // again to 98.
                        int temp = (int) ThemeCache.getInstance().getTemperature();
                        String s;
                        if (TemperatureUnitHelper.isFahrenheit())
                        {
                            int f = (int) DisplayUtils.celsiusToFahrenheit((float) temp);
                            s = f + getString(R.string.by6);
                        }
                        else
                        {
                            s = temp + getString(R.string.by5);
                        }
                        String tempText = getString(R.string.kn);
                        tempText = String.format(tempText, s);
                        view.setText(tempText);
                        break;
                    }
                    case RAM:
                    {
                        view.setText(getString(R.string.km));
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }

                view.setTypeface(FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_SEMIBOLD));

                // The animating info marks the icon as running a boost. The end listener and
                // onBoostReset clear it and restore the "boost" title.
                ((BoostAnimatedIcon) view.getAnimatedIcon()).setBoostInfo(info);
                
                view.invalidate();

                final Animator pulse = ViewAnimations.pulse(view);
                pulse.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        // The boost icon is looked up again when the pulse ends rather than
                        // reusing the captured view, since the page may have been rebound in
                        // between. Passing null skips reporting the page index.
                        AnimatedBubbleTextView boostView = (AnimatedBubbleTextView) workspace.findBoostIcon((int[]) null);
                        if (boostView != null)
                        {
                            ((BoostAnimatedIcon) boostView.getAnimatedIcon()).setBoostInfo((BoostInfo) null);
                            
                            boostView.setText(FeatureInfo.getTitle(DesktopLauncher.this, "boost"));
                            boostView.invalidate();
                        }
                    }
                });

                // indexOut[0] is filled by findBoostIcon with the page that holds the icon. If
                // that page is not current, the pulse waits until the snap finishes, so it never
                // plays off-screen.
                if (workspace.getCurrentPage() != indexOut[0])
                {
                    workspace.snapToPage(indexOut[0], new TransitionHandler()
                    {
                        @Override
                        public void onTransitionEnd()
                        {
                            pulse.start();
                        }
                    });
                }
                else
                {
                    pulse.start();
                }
            }

        }
    }



    @Override
    public final void onBoostReset()
    {
        // Resetting after destroy is skipped because the workspace may no longer be usable.
        if (isDestroyed()){
            return;
        }
        
        AnimatedBubbleTextView view = (AnimatedBubbleTextView) workspace.findBoostIcon((int[]) null);
        if (view != null)
        {
            ((BoostAnimatedIcon) view.getAnimatedIcon()).setBoostInfo((BoostInfo) null);
            view.setText(FeatureInfo.getTitle(this, "boost"));
            view.invalidate();
        }
    }



    /**
     * The second argument is used only for SECOND, where it is forwarded to showWindChimes. FIRST
     * instead updates the chimes with a delay of 0.
     */
    public final void switchScreen(final int direction, final boolean isThemeTransition)
    {
        switch (direction)
        {
            case DragDirection.FIRST:
            case DragDirection.SECOND:
            {
                switch (direction){
                    case DragDirection.FIRST:
                        updateWindChimes(0L);
                        break;
                    case DragDirection.SECOND:
                        showWindChimes(isThemeTransition, true);
                        break;
                    default:
                        break;
                }
                // The default-page guide and the gesture guide are shown only when the current
                // page is the default page.
                if (workspace.getCurrentPage() == workspace.getCurrentDefaultPage())
                {
                    showDefaultPageGuide();
                    if(gestureGuide != null && gestureGuide.shouldShow){
                        gestureGuide.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }

            case DragDirection.THIRD:
            case DragDirection.FOURTH:
            {
                switch (direction) {
                    case DragDirection.THIRD:
                    {
                        String tag = WindChimesContainer.TAG;
                        // The chimes are hidden at once, with alpha 0 and GONE, only while they
                        // are showing. Queued 1003 messages are removed first so they cannot run
                        // after the hide, and 1006 is queued 300 ms later.
                        if (isWindChimesReady() && HomePrefs.isMomentEnabled()) {
                            WindChimesContainer chimes = this.windChimes;
                            if (chimes.isShowing) {
                                if (chimes.handler.hasMessages(1003)) {
                                    chimes.handler.removeMessages(1003);
                                }
                                chimes.setAlpha(0.0F);
                                chimes.setVisibility(View.GONE);
                                chimes.handler.sendEmptyMessageDelayed(1006, 300L);
                            }
                            Analytics.logEvent("Desktop_WindChime_Shown");
                        }
                        // The clean center guide is either scheduled or hidden on every THIRD
                        // switch, so its visibility follows the current check result.
                        if (isCleanCenterGuideShowable()) {
                            cleanCenterGuide.scheduleShow(cleanCenterView.getFeatureIcon());
                        } else {
                            cleanCenterGuide.hide(true);
                        }

                        if (workspace.getCurrentPage() == workspace.getCurrentDefaultPage()) {
                            showDefaultPageGuide();
                            break;
                        }
                        hideGuideViews();
                        break;
                    }
                    case DragDirection.FOURTH:
                    {
                        if (isCleanCenterGuideShowable()) {
                            cleanCenterGuide.onBackToDesktop();
                        }
                        String tag = WindChimesContainer.TAG;
                        showWindChimes(false, false);
                        break;
                    }
                    default:
                        break;
                }
                break;
            }

            default:
                break;
        }

        // "back_to_default_page" is rewritten for every direction except FOURTH. It records
        // whether the current page equals the current default page at that moment.
        if (direction != DragDirection.FOURTH)
        {
            if (workspace.getCurrentPage() == workspace.getCurrentDefaultPage())
            {
                PrefsManager.getInstance().putBoolean("back_to_default_page", true);
            }
            else
            {
                PrefsManager.getInstance().putBoolean("back_to_default_page", false);
            }
        }

    }



    /**
     * 在最上层添加一个 View
     */
    public void addOverlay(View overlay)
    {
        // The overlay fills the root view with inset mode NONE, and it is
        // added above the existing children.
        InsettableFrameLayout.LayoutParams params = new InsettableFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.insetMode = InsettableFrameLayout.LayoutParams.InsetMode.NONE;
        rootView.addView(overlay, params);
    }



    public void removeOverlay(View overlay)
    {
        rootView.removeView(overlay);
    }


    
    public final void addDropTargetBar(DropTargetInfo dropTargetInfo)
    {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(dropTargetInfo, lp);
    }



    public final void removeDropTargetBar(final DropTargetInfo view)
    {
        rootView.removeView(view);
    }



    private void showDefaultPageGuide()
    {

        int visitCount = PrefsManager.getInstance(AppContext.DEFAULT_PREFS).increment("default.screen.visit.count");
        String desc = String.format(Locale.US, "%d-th time visiting default page", visitCount);

        // Nothing here runs while the gesture guide trigger is already visible. The app drawer
        // guide takes priority over any other guide type.
        if (getGestureGuideTrigger().getVisibility() != View.VISIBLE)
        {
            if (GuideHelper.shouldShowAppDrawerGuide(this, visitCount))
            {
                GuideHelper.showAppDrawerGuide(this);
            }
            else
            {
                GuideManager.GuideType type = GuideHelper.getGuideToShow(this, visitCount);
                if (type != null)
                {
                    GestureGuideTriggerView guideView = gestureGuide;
                    if (type != null && GestureGuideTriggerView.getAnalyticsType(type) != null)
                    {
                        Analytics.logEventWithParams("Desktop_Tips_Showed", new String[]{"Type", GestureGuideTriggerView.getAnalyticsType(type)});
                    }
                    if (guideView.lottieView == null)
                    {
                        guideView.initView();
                    }
                    PrefsManager.getInstance(AppContext.DEFAULT_PREFS).putBoolean("DESKTOP_GESTURE_GUIDE_TRIGGER_IS_ON_DISPLAY", true);
                    guideView.totalVisibleTime = 0L;
                    guideView.visibleSince = System.currentTimeMillis();
                    guideView.setVisibility(View.VISIBLE);
                    if (!guideView.shouldShow)
                    {
                        if (guideView.lottieView == null)
                        {
                            guideView.initView();
                        }
                        // The four step animators read progressStops[0] through progressStops[4], so
                        // that array needs at least five entries. shouldShow keeps a second call
                        // from restarting the chain.
                        ValueAnimator step1 = guideView.createProgressAnimator(GestureGuideTriggerView.progressStops[0], GestureGuideTriggerView.progressStops[1], 1.0F);
                        ValueAnimator step2 = guideView.createProgressAnimator(GestureGuideTriggerView.progressStops[1], GestureGuideTriggerView.progressStops[2], 1.1F);
                        ValueAnimator step3 = guideView.createProgressAnimator(GestureGuideTriggerView.progressStops[2], GestureGuideTriggerView.progressStops[3], 1.6F);
                        ValueAnimator step4 = guideView.createProgressAnimator(GestureGuideTriggerView.progressStops[3], GestureGuideTriggerView.progressStops[4], 1.2F);
                        guideView.animatorSet = new AnimatorSet();
                        guideView.animatorSet.playSequentially(step1, step2, step3, step4);
                        guideView.animatorSet.start();
                        guideView.shouldShow = true;
                    }
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("unordered_screen_off");
                    filter.addAction("android.intent.action.USER_PRESENT");
                    // Any earlier receiver is unregistered before a new one is made, so repeated
                    // calls keep exactly one registration.
                    if (guideView.intentHandler != null)
                    {
                        ReceiverRegistry.unregister(AppContext.get(), guideView.intentHandler);
                        guideView.intentHandler = null;
                    }
                    guideView.intentHandler = new GestureGuideReceiver(guideView);
                    ReceiverRegistry.register(AppContext.get(), guideView.intentHandler, filter);
                }
            }
        }

        final String sourceId = "topic-1536724241717-669";
        final String tag = "floatguide_on_desk";
        final boolean defaultValue = false;
        boolean show = AutopilotVariations.getBooleanVariation(sourceId, tag, defaultValue);
        // The promotion is handled only when the remote flag is on, the network is connected and
        // all apps is not showing. The default is false when the config has no value.
        if (show && NetworkUtils.isConnectedToNetworkType(-1)
                && !isAllAppsShowing())
        {
            GamePromotionDesktopView gamePromotionView = getGamePromotionView();

            if (gamePromotionView != null && gamePromotionView.isShown)
            {
                // An existing promotion is shown again only while its elapsed time is at most
                // 30000 ms and it has been closed fewer than 3 times. Otherwise it is hidden and
                // marked as not showing.
                if (gamePromotionView.accumulatedTime <= 30000L && gamePromotionView.showCount < 3L)
                {
                    gamePromotionView.setAlpha(1.0F);
                    gamePromotionView.startTime = System.currentTimeMillis();
                    gamePromotionView.animationView.setProgress(0.0F);
                    gamePromotionView.animationView.playAnimation();
                    if (!TextUtils.isEmpty(gamePromotionView.getShowingTypeString()))
                    {
                        GamePromotionManager.reportFloatGuideFrom(GamePromotionManager.TrackAction.SHOW, GamePromotionManager.getPromotionName(gamePromotionView.showingType), GamePromotionManager.TrackTarget.DESKTOP);
                    }
                    gamePromotionView.setVisibility(View.VISIBLE);
                }
                else
                {
                    gamePromotionView.reset();
                    GamePromotionManager.recordPromotionShown(gamePromotionView.showingType, false);
                }
            }
            else
            {
                String key = GamePromotionManager.pickPromotionToShow();
                if (!TextUtils.isEmpty(key) && gamePromotionView != null && !gamePromotionView.isShown)
                {
                    gamePromotionView.showingType = key;
                    // The promotion layout is inflated only once per view, and isInflated guards
                    // this. Later creations reuse the inflated children.
                    if (!gamePromotionView.isAnimating)
                    {
                        View content = LayoutInflater.from(gamePromotionView.getContext())
                                .inflate(R.layout.ht, gamePromotionView, true);
                        gamePromotionView.animationView = (LottieAnimationView) content.findViewById(R.id.afy);
                        try
                        {
                            gamePromotionView.timerTask = LottieComposition.Factory.fromAssetFileName(gamePromotionView.getContext(),
                                    GamePromotionManager.smallAnimationPath(gamePromotionView.showingType), new GamePromotionCompositionLoader(gamePromotionView));
                            gamePromotionView.animationView.setOnClickListener(new FloatGuideClickListener(gamePromotionView));
                            gamePromotionView.animationView.useHardwareAcceleration();
                            if ("1".equals(gamePromotionView.showingType))
                            {
                                gamePromotionView.animationView.setTranslationX(DisplayUtils.dpToPx(10.0F));
                            }
                        }
                        catch (RejectedExecutionException e)
                        {
                            ErrorLogger.report(e);
                        }
                        ImageView closeView = (ImageView) content.findViewById(R.id.afz);
                        closeView.setBackground(DrawableFactory2.createRippleDrawable(gamePromotionView.getResources()
                                .getColor(R.color.by), DisplayUtils.dpToPx(10.0F), true));
                        closeView.setOnClickListener(new FloatGuideCloseListener(gamePromotionView));
                        gamePromotionView.setVisibility(View.INVISIBLE);
                        gamePromotionView.isAnimating = true;
                    }
                    // The shown time, elapsed time and close count are reset on each creation, so
                    // the 30000 ms and 3-close limits start over.
                    gamePromotionView.startTime = System.currentTimeMillis();
                    gamePromotionView.accumulatedTime = 0L;
                    gamePromotionView.showCount = 0L;
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("unordered_screen_off");
                    // The screen-off receiver is replaced, never stacked, so only one stays
                    // registered per promotion view.
                    if (gamePromotionView.promotionItem != null)
                    {
                        ReceiverRegistry.unregister(AppContext.get(), gamePromotionView.promotionItem);
                        gamePromotionView.promotionItem = null;
                    }
                    gamePromotionView.promotionItem = new ScreenOffReceiver2(gamePromotionView);
                    ReceiverRegistry.register(AppContext.get(), gamePromotionView.promotionItem, filter);
                    gamePromotionView.isShown = true;
                    gamePromotionView.setVisibility(View.VISIBLE);
                    gamePromotionView.setAlpha(1.0F);
                    gamePromotionView.animationView.playAnimation();
                    if (!TextUtils.isEmpty(gamePromotionView.getShowingTypeString()))
                    {
                        GamePromotionManager.reportFloatGuideFrom(GamePromotionManager.TrackAction.CREATE, GamePromotionManager.getPromotionName(key), GamePromotionManager.TrackTarget.DESKTOP);
                        AutopilotEventLogger.logTopicEvent(sourceId, "floatguide_create_ondesktop");
                        GamePromotionManager.reportFloatGuideFrom(GamePromotionManager.TrackAction.SHOW, GamePromotionManager.getPromotionName(key), GamePromotionManager.TrackTarget.DESKTOP);
                    }
                    GamePromotionManager.markShownToday();
                }
            }
        }
    }



    /**
     * All the referenced views must exist, the workspace must pass isValidToShow, and the feature
     * icon must be nonzero.
     */
    private boolean isCleanCenterGuideShowable()
    {
        return cleanCenterGuide != null
                && workspace != null
                && cleanCenterView != null
                && CleanCenterGuideView.isValidToShow(workspace)
                && cleanCenterView.getFeatureIcon() != 0;
    }



    @Override
    public final void onScrollBegin(int page) {
        wallpaperLayout.onScrollBegin(page);
        // Hardware layers are kept only for the length of the scroll and are released in
        // onScrollEnd.
        hotseat.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        dropTargetBar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Refreshes hasPendingState, which onPageScrolled reads.
        updateStateFlag();
    }



    @Override
    public final void onPageScrolled(int page, float offset) {

        //Horoscope

        if (BasicInfoHolder.shouldShow() && (welcomeScreen == null || !welcomeScreen.canProceed())) {

            final int currentPage = workspace.getHoroscopePage();
            final int leftPage = currentPage -1;
            final int rightPage = currentPage +1;

            if (page == currentPage) {
                // Cleared once the horoscope page has settled.
                if (offset == 0.0f && leftPageFlag) {
                    leftPageFlag = false;
                }

                if (offset == 0.0f && hasHoroscopeView()) {
                    if (!horoscopeShown) {
                        showHoroscope();
                    } else {
                        // A fully rated horoscope shows its final frame with no animation.
                        if (HoroscopeController.Holder.INSTANCE.isFullyRated()) {
                            horoscopeView.setAlpha(1.0f);
                            horoscopeView.setProgress(1);
                        } else if (canShowHoroscope()) {
                            if (horoscopeView != null) {
                                if (horoscopeView.getVisibility() != View.VISIBLE) {
                                    horoscopeView.setVisibility(View.VISIBLE);
                                }
                                horoscopeView.setAlpha(1.0f);
                                HoroscopeLottieAnimationView view = horoscopeView;
                                view.cancelAnimations();
                                // Built on first use and reused; it plays from 0.25 to 1.
                                if (view.progressAnimator == null) {
                                    view.progressAnimator = view.createAnimator(0.25f, 1.0f, true);
                                }
                                view.progressAnimator.start();
                            }
                        }
                    }
                } else if (hasHoroscopeView()) {
                    // Fades fast: offset 0.1 gives alpha 0.5 and offset 0.2 gives 0.
                    float alphaValue = 1 - Math.abs(offset) * 5;
                    horoscopeView.setAlpha(alphaValue);
                }

            } else if ((leftPage >= 0 && page == leftPage && offset >= 0.0f) ||
                    (page == rightPage && offset <= 0.0f)) {
                if (page == leftPage) {
                    leftPageFlag = true;
                } else {
                    leftPageFlag = false;
                }

                if (offset == 0.0f && hasHoroscopeView()) {
                    hideHoroscope();
                } else {
                    if (horoscopeView.getVisibility() != View.VISIBLE) {
                        horoscopeView.setAlpha(0.0f);
                        horoscopeView.setVisibility(View.VISIBLE);
                    }

                    float absOffset = Math.abs(offset);
                    if (absOffset >= 0.5f) {
                        // Alpha rises only over the second half of the swipe: 0.5 gives 0, 0.75
                        // gives 0.5 and 1 gives 1. Below 0.5 the alpha is left as it was.
                        float alphaValue = (absOffset - 0.5f) * 2;
                        horoscopeView.setAlpha(alphaValue);
                    }
                }
            }

        }

        wallpaperLayout.onPageScrolled(page, offset);
        // True only while the scroll position lies between the first two pages, for example page 0
        // with offset 0.4.
        boolean isANormalPageScroll = 0.0f <= (page + offset) && (page + offset) <= 1;
        // dragScale still holds the offset from the previous call here, because it is only
        // overwritten at the end of this method; moving that assignment earlier would make this
        // test compare the current offset with itself.
        boolean isFromPageEditingToDefaultPage = page == 1 && dragScale < 0.0f &&
                offset > 0.0f;

        if (!isWorkspaceScreenShowing()) {
            if (workspace.getCustomContentCallbacks() != null && hasPendingState &&
                (isANormalPageScroll || isFromPageEditingToDefaultPage) &&
                    !dragController.isDragging()) {

                float scrolledPercent;
                if (isFromPageEditingToDefaultPage) {
                    scrolledPercent = 0;
                } else {
                    scrolledPercent = offset;
                }

                // Example: page 0 at offset 0.3 gives 0.7; page 1 at offset -0.2 gives 0.2. When
                // coming from page editing, scrolledPercent is 0, so progress is 0.
                float progress = page == 1 ? -scrolledPercent : 1 - scrolledPercent;
                workspace.setCustomContentProgress(progress);
            }
        }

        if (cleanCenterGuide != null && cleanCenterGuide.isVisibleNow() && page == 1) {
            // Fully transparent once the offset reaches 0.25; Math.max keeps the alpha from going
            // below 0.
            cleanCenterGuide.setAlpha(Math.max(0, 1 - Math.abs(offset) * 4));
        }

        // For game promotion card.
        if (workspace.getCurrentPage() == workspace.getCurrentDefaultPage() &&
                gamePromotionView != null && gamePromotionView.isShown &&
                gamePromotionView.getVisibility() == View.VISIBLE) {
            GamePromotionDesktopView view = gamePromotionView;
            if (view.animationView != null) {
                view.animationView.pauseAnimation();
            }
            // Same 4x fade as the guide: offset 0.25 gives alpha 0, and past that the card is
            // hidden.
            if (Math.abs(offset) <= 0.25f) {
                gamePromotionView.setAlpha(1 - Math.abs(offset) * 4);
            } else {
                gamePromotionView.onHidden();
            }
        }

        // For wind chimes.
        WindChimesContainer container = ensureWindChimes();
        if (container != null) {

            // Reset on every scroll frame, before the page check.
            container.chimesView.reset();

            if (isWindChimesPage(page)) {
                // Beyond a quarter-page swipe the chimes stop and leave the layout; on other pages
                // they only become transparent.
                if (Math.abs(offset) <= 0.25f) {
                    container.setAlpha(1 - Math.abs(offset) * 4);
                } else {
                    container.stopAnimation();
                    container.setAlpha(0);
                    container.setVisibility(View.GONE);
                }
            } else {
                container.stopAnimation();
                container.setAlpha(0);
            }
        }

        // Must stay the last step so the next call sees this frame's offset as the previous one.
        dragScale = offset;
    }



    private boolean hasHoroscopeView() {
        return horoscopeView != null && horoscopeView.getVisibility() == View.VISIBLE;
    }



    private void hideHoroscope() {
        if (horoscopeView != null) {
            horoscopeView.setVisibility(View.GONE);
            horoscopeView.cancelAnimations();
        }
    }



    /**
     * horoscopeShown is set only when the view is actually shown.
     */
    private void showHoroscope() {
        if (canShowHoroscope() && horoscopeView != null) {
            horoscopeShown = true;
            if (horoscopeView.getVisibility() != View.VISIBLE) {
                horoscopeView.setVisibility(View.VISIBLE);
            }
            horoscopeView.setAlpha(1.0f);
            if(HoroscopeController.Holder.INSTANCE.isFullyRated()) {
                horoscopeView.playFull();
            } else {
                horoscopeView.playIntro();
            }
        }
    }



    /**
     * False after the activity is destroyed or when another page is current.
     */
    private boolean canShowHoroscope() {
        AppContext.checkInitialized();
        return !isDestroyed() && workspace.getCurrentPage() == workspace.getHoroscopePage() &&
            BasicInfoHolder.shouldShow();
    }



    @Override
    public final void onScrollEnd() {
        wallpaperLayout.onScrollEnd();
        hotseat.setLayerType(View.LAYER_TYPE_NONE, null);
        dropTargetBar.setLayerType(View.LAYER_TYPE_NONE, null);
        if (workspace.getCurrentPage() == workspace.getCurrentDefaultPage()) {
            AppEnvironment.getInstance().onDefaultPage = true;
        } else {
            AppEnvironment.getInstance().onDefaultPage = false;
        }
    }



    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }



    /**
     * Caches the overlay's active state in hasPendingState. It is false when there is no overlay
     * controller.
     */
    public final boolean updateStateFlag() {
        // Whether the clean center page is on (launcher settings and config).
        final boolean isPendingState = HomePrefs.isCleanCenterEnabled();
        hasPendingState = isPendingState;
        return isPendingState;
    }



    private void checkDestroyed() {
        if (isDestroyed()) {
        }
    }



    public final boolean isDropBlocked() {
        return !allowDrop;
    }



    public final int getOrCreateViewId(ItemInfo2 info) {
        // Only the low 32 bits of the item id form the key, so items whose ids match in those bits
        // share one view id.
        int key = (int) info.id;
        // Retrieve the existing id, if it's already been created
        int id;
        // Cached per item, so rebinding the same item gives its view the same id again.
        if (viewIds.containsKey(key)) {
            id = viewIds.get(key);
        } else {
            if (LauncherSettings.CAN_GENERATE_VIEW_ID) {
                id = View.generateViewId();
            } else {
                // Retries until compareAndSet wins, so two threads never take the same value. The
                // id returned is the value before the increment, and ids stay in 1..0xffffff:
                // after 0xffffff the next id is 1.
                for (; ; ) {
                    id = idGenerator.get();
                    int newValue = id + 1;
                    if (newValue > 0xffffff) { // Wrap around within 24 bits
                        newValue = 1;
                    }
                    if (idGenerator.compareAndSet(id, newValue)) {
                        break;
                    }
                }
            }
            viewIds.put(key, id);
        }
        return id;
    }



    /**
     * Copies addInfo's position fields at call time. The intent is stored as the same reference.
     */
    private static DragInfo buildDragInfo(int requestCode, Intent data, int appWidgetId, ItemInfo2 addInfo) {
        DragInfo dragInfo = new DragInfo();
        dragInfo.requestCode = requestCode;
        dragInfo.intent = data;
        dragInfo.container = addInfo.container;
        dragInfo.screenId = addInfo.screenId;
        dragInfo.cellX = addInfo.cellX;
        dragInfo.cellY = addInfo.cellY;
        dragInfo.appWidgetId = appWidgetId;
        return dragInfo;
    }



    /**
     * Adds a new empty screen and returns its id when the requested screen does not exist;
     * otherwise returns the id unchanged.
     */
    private long resolveScreenId(long screenId) {
        // Fall back to another screen when no screen has this id.
        if (workspace.getScreenWithId(screenId) == null) {
            workspace.addEmptyScreen();
            screenId = workspace.getEmptyScreenId();
        }
        return screenId;
    }



    /**
     * Handles request codes 1, 5 and 13 and ignores the rest. Every path, including the early
     * breaks, leaves the switch and reaches resetAddInfo. Returns the screen id actually used,
     * which can differ from the stored one.
     */
    private long applyPendingItem(DragInfo pendingItem) {
        long screenId = pendingItem.screenId;
        // Only items in container -100 have their screen checked and possibly replaced by a new
        // empty screen; other containers keep the stored screen id.
        if (pendingItem.container == -100L) {
            screenId = resolveScreenId(pendingItem.screenId);
        }
        switch (pendingItem.requestCode) {
            case 1: {
                Intent intent = pendingItem.intent;
                long container = pendingItem.container;
                int cellX = pendingItem.cellX;
                int cellY = pendingItem.cellY;
                int[] cellXY = this.cellXY;
                int[] dropPos = addInfo.dropPos;
                CellLayout layout = getLayoutById(container, screenId);
                ShortcutInstaller.PendingShortcut pending = new ShortcutInstaller.PendingShortcut(intent, this);
                AppInfo2 info;
                if (pending.launchIntent != null && pending.name != null) {
                    // A shortcut that points at an activity for the current user is rebuilt from
                    // the resolved activity, so it is stored as an app item.
                    if (pending.activityInfo == null && Utilities.isLauncherAppTarget(pending.launchIntent)
                            && pending.user.equals(AppEntry2.myUserHandle())) {
                        ResolveInfo resolveInfo = pending.context.getPackageManager()
                                .resolveActivity(pending.launchIntent, 0);
                        if (resolveInfo != null) {
                            ActivityEntry activityInfo = ShortcutInstaller.findActivity(resolveInfo, pending.context);
                            pending = new ShortcutInstaller.PendingShortcut(activityInfo, pending.context);
                        }
                    }
                    if (pending.activityInfo != null) {
                        info = AppInfo2.fromActivityInfo(pending.activityInfo, pending.context);
                    } else {
                        ComponentUid loader = AppEnvironment.getInstance().model;
                        Context context = pending.context;
                        Intent shortcutData = pending.data;
                        Intent launchIntent = (Intent) shortcutData.getParcelableExtra("android.intent.extra.shortcut.INTENT");
                        String name = shortcutData.getStringExtra("android.intent.extra.shortcut.NAME");
                        Parcelable icon = shortcutData.getParcelableExtra("android.intent.extra.shortcut.ICON");
                        // A shortcut without a launch intent produces no item, so nothing is
                        // stored or shown.
                        if (launchIntent == null) {
                            info = null;
                        } else {
                            Bitmap bitmap;
                            boolean customIcon;
                            Intent.ShortcutIconResource iconResource;
                            // Icon precedence: a bitmap extra first, then an icon resource, then
                            // the default icon, which also sets usingFallbackIcon.
                            if (icon instanceof Bitmap) {
                                bitmap = Utilities.createIconBitmap((Bitmap) icon, context);
                                customIcon = true;
                                iconResource = null;
                            } else {
                                Parcelable extra = shortcutData.getParcelableExtra("android.intent.extra.shortcut.ICON_RESOURCE");
                                if (extra instanceof Intent.ShortcutIconResource) {
                                    iconResource = (Intent.ShortcutIconResource) extra;
                                    bitmap = Utilities.createIconBitmapFromResource(iconResource.packageName,
                                            iconResource.resourceName, context);
                                    customIcon = false;
                                } else {
                                    iconResource = null;
                                    customIcon = false;
                                    bitmap = null;
                                }
                            }
                            info = new AppInfo2();
                            info.user = AppEntry2.myUserHandle();
                            if (bitmap == null) {
                                bitmap = loader.iconCache.getDefaultIcon(info.user);
                                info.usingFallbackIcon = true;
                            }
                            info.iconBitmap = bitmap;
                            info.title = Utilities.trim((CharSequence) name);
                            info.contentDescription = loader.userManager.getBadgedLabelForUser(info.title, info.user.user);
                            info.intent = launchIntent;
                            info.customIcon = customIcon;
                            info.iconResource = iconResource;
                        }
                    }
                } else {
                    info = null;
                }
                if (info != null) {
                    View view = createItemView(info);
                    boolean foundCellSpan;
                    // With an explicit cell, the item first tries to form a new folder, then to
                    // join an existing one; either way it skips the plain add below.
                    if (cellX >= 0 && cellY >= 0) {
                        cellXY[0] = cellX;
                        cellXY[1] = cellY;
                        if (workspace.createFolderIfNeeded(view, container, layout, cellXY, 0.0f, true, null, null)) {
                            break;
                        }
                        DragLayer2.DragObject dragObject = new DragLayer2.DragObject();
                        dragObject.dragInfo = info;
                        if (workspace.addToFolderIfNeeded(layout, cellXY, 0.0f, dragObject, true)) {
                            break;
                        }
                        foundCellSpan = true;
                    } else {
                        // Without a cell, the nearest free 1x1 cell to the drop point is used, or
                        // else the first free 1x1 cell.
                        foundCellSpan = dropPos != null
                                ? layout.findNearestVacantArea(dropPos[0], dropPos[1], 1, 1, 1, 1, cellXY, null) != null
                                : layout.findCellForSpan(cellXY, 1, 1);
                    }
                    // When no cell is free, nothing is written to the database.
                    if (!foundCellSpan) {
                        showResultToast(isHotseatLayout(layout));
                        break;
                    }
                    // The item is saved even while addingWidget is set; only the view placement
                    // below is skipped then.
                    ComponentUid.addItemToDatabase(this, info, container, screenId, cellXY[0], cellXY[1]);

                    if (!addingWidget) {
                        workspace.addInScreen(view, container, screenId,
                            cellXY[0], cellXY[1], 1,
                            1, isAddingEnabled());
                    }
                }
                break; }
            case 5:
                addWidget(pendingItem.appWidgetId, pendingItem.container,
                    screenId, null, null);
                break;
            case 13: {
                int appWidgetId = pendingItem.appWidgetId;
                Workspace workspace = this.workspace;
                LauncherAppWidgetHostView hostView = (LauncherAppWidgetHostView) workspace.findView(
                        new Workspace.AppWidgetIdMatcher(workspace, appWidgetId));
                // The instanceof test also rules out null. Only pending widget views get
                // restoreStatus cleared and are reinflated.
                if (hostView != null && hostView instanceof PreloadIconView) {
                    AppWidgetInfo info = (AppWidgetInfo) hostView.getTag();
                    info.restoreStatus = 0;
                    this.workspace.reinflateWidgets();
                    ComponentUid.updateItemInDatabase(this, info);
                }
                break; }
            default:
                break;
        }

        resetAddInfo();
        return screenId;
    }



    /**
     * RESULT_OK creates the view and adds it after animation type 3. RESULT_CANCELED deletes the
     * widget id and uses type 4. Any other code uses type 0 and has no completion step.
     */
    final void bindWidgetResult(final int resultCode, final int appWidgetId) {
        final CellLayout layout = workspace.getScreenWithId(addInfo.screenId);
        Runnable onComplete = null;
        int animationType = 0;
        AppWidgetHostView boundWidget = null;
        if (resultCode == Activity.RESULT_OK) {
            animationType = 3;
            boundWidget = appWidgetHost.createWidgetView(this, appWidgetId, widgetProviderInfo);
            final AppWidgetHostView hostView = boundWidget;
            onComplete = new Runnable() {
                @Override
                public final void run() {
                    addWidget(appWidgetId, addInfo.container, addInfo.screenId, hostView, null);
                    postSpringLoadedOpen(resultCode != Activity.RESULT_CANCELED, 300);
                }
            };
        } else if (resultCode == Activity.RESULT_CANCELED) {
            appWidgetHost.deleteAppWidgetId(appWidgetId);
            animationType = 4;
        }
        boolean animate = true;
        // Without an animated drag view there is no drop animation: an OK result is added at once
        // and a cancel does nothing further.
        if (dragLayer.getAnimatedView() != null) {
            workspace.animateWidgetDrop(addInfo, layout,
                (DragView) dragLayer.getAnimatedView(), onComplete, animationType, boundWidget,
                animate);
        } else if (onComplete != null) {
            onComplete.run();
        }
    }



    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        waitingForResult = false;

        // Read once and reset before branching, so a later result cannot reuse this widget id.
        final int appWidgetId = pendingWidgetId;
        pendingWidgetId = -1;

        ActiveSession$65 resumer = new ActiveSession$65(this, resultCode);

        if (requestCode == 3 && welcomeScreen != null) {
            PrefsManager pm = PrefsManager.getDefault();
            if (resultCode == RESULT_OK) {
                int wallpaperType = PrefsManager.get(AppContext.context)
                    .getInt("ready_to_set_wallpaper_type", -1);
                String wallpaperName = PrefsManager.get(AppContext.context)
                    .getString("ready_to_set_wallpaper_name", "");
                // These early returns also skip the preview-mode reset and the delayed broadcast
                // below.
                if (TextUtils.isEmpty(wallpaperName)) {
                    return;
                }

                WallpaperInfo wpi = null;
                if (wallpaperType == 0) {
                    wpi = WallpaperInfo.createLiveWallpaper(wallpaperName);
                } else if (wallpaperType == 1) {
                    wpi = WallpaperInfo.create3DWallpaper(wallpaperName);
                }
                if (wpi == null) {
                    return;
                }

                if (!TextUtils.isEmpty(wallpaperName)) {
                    String event = "";
                    switch (wallpaperType) {
                        case 0:
                            event = "Alert_Shuffle_Live_SetAsWallpaper";
                            break;

                        case 1:
                            event = "Alert_Shuffle_3D_SetAsWallpaper";
                            break;

                        default: {
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(event)) {
                        Analytics.logEvent(event, new String[] {"Type", wallpaperName });
                    }
                }

                // Cleared after use so the same pending wallpaper is not applied a second time.
                PrefsManager.get(AppContext.context)
                    .putString("ready_to_set_wallpaper_name", "");
                PrefsManager.get(AppContext.context)
                    .putInt("ready_to_set_wallpaper_type", -1);

                LiveWallpaperStats.reportSetWallpaper(wallpaperName, wpi.type == 5);

                pm.putString(
                    "live_wallpaper_name", wallpaperName);

                Bundle extras = new Bundle();
                extras.putParcelable("wallpaper_info", wpi);
                AppContext.getAppContext().getContentResolver().call(
                    WallpaperProvider.CONTENT_URI, "applyWallpaper", "", extras);
            }
            pm.putBoolean(
                "live_wallpaper_is_preview_mode", false);
            //for live wallpaper preview
            Handler h = new Handler();
            h.postDelayed(new LiveWallpaperAppliedBroadcast(this), 200);
        } else if (requestCode == 16 && setAsDefaultResult == 1) {
            setAsDefaultResult = 0;
            resumeSetupFlow();
        } else if (requestCode == 11) {
            int mAppWidgetId = -1;
            if (data != null) {
                mAppWidgetId = data.getIntExtra("appWidgetId", -1);
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                bindWidgetResult(Activity.RESULT_CANCELED, mAppWidgetId);
                workspace.removeEmptyScreenDelayed(true, resumer, 500);
            } else if (resultCode == Activity.RESULT_OK) {
                completeAddAppWidget(mAppWidgetId, addInfo, null,
                    widgetProviderInfo, 500);
            }
        } else if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                AppWidgetInfo info1 =
                        (AppWidgetInfo) pendingWidgetView.getTag();
                // Clears only bit 1 of restoreStatus and keeps the other bits.
                info1.restoreStatus &= ~1;
                ComponentUid.updateItemInDatabase(this, info1);
                bindAppWidgetItem(info1);
                workspace.reinflateWidgetView(pendingWidgetView);
                bindAppWidget(info1);
            }
        } else if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK && isWorkspaceScreenShowing()) {
                alertHelper.finishView(false, pageSwitchHelper);
            }
        } else if (requestCode != 18) {
            boolean isWidgetResult = requestCode == 9
                || requestCode == 5;

            boolean enabled = isAddingEnabled();

            if (isWidgetResult) {
                int mAppWidgetId = -1;
                if (data != null) {
                    mAppWidgetId = data.getIntExtra("appWidgetId", -1);
                }

                // Fall back to the id stored before the request was started.
                if (mAppWidgetId < 0) {
                    mAppWidgetId = appWidgetId;
                }
                // A negative id, meaning none came from the result or from before the request, is
                // treated as a cancel.
                if (mAppWidgetId < 0 || resultCode == Activity.RESULT_CANCELED) {
                    bindWidgetResult(Activity.RESULT_CANCELED, mAppWidgetId);
                    ActiveSession$2 onCanceled = new ActiveSession$2(this);
                    if (enabled) {
                        workspace.postDelayed(onCanceled, 500L);
                    } else {
                        workspace.removeEmptyScreenDelayed(true, onCanceled, 500);
                    }
                } else {
                    // When adding is disabled, the widget is placed right away after empty screens
                    // are removed. Otherwise it is kept in pendingItem for later.
                    if (!enabled) {
                        if (addInfo.container == -100L) {
                            addInfo.screenId = resolveScreenId(addInfo.screenId);
                        }
                        CellLayout layout = workspace
                                .getScreenWithId(addInfo.screenId);

                        // Marked before the delayed callback so the layout knows a drop is coming.
                        layout.setDropPending(true);

                        ActiveSession$3 onDrop = new ActiveSession$3(this, resultCode, mAppWidgetId,
                                layout);
                        workspace.removeEmptyScreenDelayed(true, onDrop, 500);
                    } else {
                        pendingItem = buildDragInfo(requestCode, data, mAppWidgetId, addInfo);
                    }
                }
            } else if (requestCode == 13) {
                if (resultCode == Activity.RESULT_OK) {
                    DragInfo dragInfo = buildDragInfo(requestCode, data, appWidgetId, addInfo);
                    if (enabled) {
                        pendingItem = dragInfo;
                    } else {
                        applyPendingItem(dragInfo);
                    }
                }
            } else {
                // Results with container -1 are not added.
                if (resultCode == Activity.RESULT_OK && addInfo.container != -1L) {
                    DragInfo dragInfo = buildDragInfo(requestCode, data, -1, addInfo);

                    if (isAddingEnabled()) {
                        pendingItem = dragInfo;
                    } else {
                        applyPendingItem(dragInfo);
                        workspace.removeEmptyScreenDelayed(true, resumer, 500);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    workspace.removeEmptyScreenDelayed(true, resumer, 500);
                }

                // Runs for every non-widget result, whatever the result code.
                dragLayer.clearAnimatedView();

                // Result of voice recognition.
                if (resultCode == Activity.RESULT_OK && requestCode == 17) {
                    new StringBuilder("speech result is ").append(SpeechResults.getSpokenText(data));
                    if (isSearchShowing()) {
                        SearchLayoutContainer containerView =
                                searchContainer;
                        String voiceResult = SpeechResults.getSpokenText(data);
                        SearchLayout searchLayout = containerView.searchLayout;
                        searchLayout.searchInput.setText(voiceResult);
                        searchLayout.fromVoice = true;
                        searchLayout.search(voiceResult);
                    } else {
                        showSearchLayout(SpeechResults.getSpokenText(data), true, true);
                    }
                }

                if (requestCode == 19 && contentView == null) {
                    PrefsManager.getInstance(AppContext.DEFAULT).doOnce(this::openDesktop, "welcome_dismiss");
                }
            }
        }
    }



    public static boolean isFeatureEnabled() {
        return featureEnabled;
    }



    /**
     * A dialog may show only when no other panel, folder, search, moment or alert is showing.
     */
    public final boolean canShowDialog() {
        return !isDesktopHidden && !isDestroyed() &&
                !sharedFolder.isOpen() && !isWorkspaceScreenShowing() &&
                !isAllAppsShowing() && !isAllWidgetsShowing() &&
                !(alertHelper.getCurrentPage() instanceof SettingsFeatureView) &&
                !isHideAppsShowing() &&
                !isMenuLayoutShowing() &&
                !isMenuPanelShowing() &&
                !(alertHelper.getCurrentPage() instanceof HomeContainerLayout) &&
                !isSearchShowing() && !isMomentShowing() && !alertHelper.hasPending();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 14: {
                // Acts only on an item stored for request 14, and clears it before starting the
                // activity so it is used once.
                if (pendingItem != null && pendingItem.requestCode == 14) {
                    CellLayout layout = getLayoutById(pendingItem.container, pendingItem.screenId);
                    View startingView = null;
                    if (layout != null) {
                        startingView = layout.getChildAt(pendingItem.cellX, pendingItem.cellY);
                    }
                    Intent intent = pendingItem.intent;
                    pendingItem = null;
                    // If the request is cancelled, grantResults array is empty.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startActivityFromView(startingView, intent, null);
                    } else {
                        ToastUtils.show(R.string.za, Toast.LENGTH_SHORT);
                    }
                }
                break;
            }
            case 15: {
                // A grant lets the weather read the device's location, so it is fetched again; a
                // denial or an empty result leaves the weather as it is.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    WeatherClockManager.getInstance().refresh();
                }
                break;
            }
            default:
                break;
        }
        // The welcome screen receives every permission result, after the handling above.
        if (welcomeScreen != null) {
            welcomeScreen.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }



    private GamePromotionDesktopView getGamePromotionView() {
        if (this.gamePromotionView == null) {
            // With attachToRoot true, inflate returns dragLayer rather than the new view, hence
            // the findViewById lookup.
            this.gamePromotionView = (GamePromotionDesktopView) this.inflater.inflate(R.layout.hs, this.dragLayer, true).findViewById(R.id.afx);
        }
        return this.gamePromotionView;
    }



    public final ScreenManagerHint getScreenManagerHint() {
        if (this.screenManagerHint == null) {
            this.screenManagerHint = (ScreenManagerHint) this.inflater.inflate(R.layout.qx, this.dragLayer, true).findViewById(R.id.at_);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.screenManagerHint.getLayoutParams();
            // 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL, so the hint sits centred 20 dp below
            // the top.
            lp.gravity = 49;
            lp.topMargin = DisplayUtils2.dpToPx(20.0f);
        }
        return this.screenManagerHint;
    }



    public final void setWindChimesEnabled(boolean enabled) {
        WindChimesContainer container = ensureWindChimes();
        if (container != null) {
            container.setEnabled(enabled);
        }
    }



    public final boolean canShowWindChimes() {
        return this.workspace != null && !this.isAttached && isWindChimesPage(this.workspace.getCurrentPage());
    }



    private boolean isWindChimesPage(int index) {
        // ensureWindChimes may return null, so it is checked before the container is used. Only
        // the WORKSPACE and MENU_PANEL states count.
        return HomePrefs.isMomentEnabled() && BoostEventTracker.isReady() && ensureWindChimes() != null && (this.state == LauncherState.WORKSPACE || this.state == LauncherState.MENU_PANEL) && ensureWindChimes().isChimesPage(this.workspace, index);
    }



    private void updateWindChimes(long time) {
        if (canShowWindChimes()) {
            ensureWindChimes().update(time);
        }
    }



    private void showWindChimes(boolean immediate, boolean tryShowPromotion) {
        if (canShowWindChimes() && BoostEventTracker.isReady()) {
            WindChimesContainer container = ensureWindChimes();
            if (container != null) {
                // A new show message is queued only when the container is ready and neither the
                // enter nor the swing animation is running. Pending 1004, 1005 and 1002 messages
                // are dropped first so only one remains. Immediate shows send 1004 after 400 ms,
                // others send 1005 at once.
                if (container.ready && ((container.enterAnimator == null || !container.enterAnimator.isStarted()) && (container.swingAnimator == null || !container.swingAnimator.isStarted()))) {
                    if (container.chimeHandler.hasMessages(1004)) {
                        container.chimeHandler.removeMessages(1004);
                    }
                    if (container.chimeHandler.hasMessages(1005)) {
                        container.chimeHandler.removeMessages(1005);
                    }
                    if (container.chimeHandler.hasMessages(1002)) {
                        container.chimeHandler.removeMessages(1002);
                    }
                    container.chimeHandler.sendEmptyMessageDelayed(immediate ? 1004 : 1005, immediate ? 400 : 0);
                }
                // Runs even when no message was queued, and the event below is logged whether or
                // not an animation started.
                container.updateVisibility();
                if (tryShowPromotion) {
                    Analytics.logEvent("Desktop_WindChime_Shown");
                }
            }
        }
    }



    public final void hideWindChimes() {
        WindChimesContainer container = ensureWindChimes();
        if (container != null) {
            // Every running animator is cancelled and pending handler messages are cleared before
            // hiding, so a delayed show cannot bring the chimes back.
            if (container.exitAnimator != null && container.exitAnimator.isStarted()) {
                container.cancelAnimation(container.exitAnimator);
            }
            if (container.swingAnimator != null && container.swingAnimator.isStarted()) {
                container.cancelAnimation(container.swingAnimator);
            }
            if (container.enterAnimator != null && container.enterAnimator.isStarted()) {
                container.cancelAnimation(container.enterAnimator);
            }
            container.chimeHandler.clear();
            container.setAlpha(0.0f);
            container.setVisibility(View.GONE);
        }
    }



    private void dismissGamePromotion() {
        // getGamePromotionView inflates the layout on first use, so this check can create the view
        // only to find it hidden.
        if (getGamePromotionView() != null && getGamePromotionView().isShown && getGamePromotionView().getVisibility() == View.VISIBLE) {
            getGamePromotionView().onHidden();
        }
    }



    public final void refreshFolderIcons() {
        for (FolderIcon icon : getAllFolderIcons()) {
            icon.updateBadge();
        }
    }



    public final FolderIcon findFolderIcon(FolderInfo info) {
        // The loop runs one past the last workspace page, and that extra index stands for the
        // hotseat layout. With 3 pages, indexes 0 to 2 are pages and 3 is the hotseat.
        for (int index = 0; index <= this.workspace.getChildCount(); index++) {
            CellLayout cl;
            if (index < this.workspace.getChildCount()) {
                cl = (CellLayout) this.workspace.getChildAt(index);
            } else {
                cl = (CellLayout) this.hotseat.getChildAt(0);
            }
            if (cl.isWorkspacePage || cl.isHotseatLayout) {
                FolderIcon icon = cl.findFolderIcon(info);
                if (icon != null) {
                    return icon;
                }
            }
        }
        return null;
    }



    private List<FolderIcon> getAllFolderIcons() {
        List<FolderIcon> icons = new ArrayList<FolderIcon>();
        for (int index = 0; index <= this.workspace.getChildCount(); index++) {
            CellLayout cl;
            if (index < this.workspace.getChildCount()) {
                cl = (CellLayout) this.workspace.getChildAt(index);
            } else {
                cl = (CellLayout) this.hotseat.getChildAt(0);
            }
            if (cl.isWorkspacePage || cl.isHotseatLayout) {
                List<FolderIcon> result = cl.getFolderIcons();
                if (result.size() > 0) {
                    icons.addAll(result);
                }
            }
        }
        return icons;
    }



    private List<FolderInfo> getAllShortcutInfos() {
        List<FolderInfo> infos = new ArrayList<FolderInfo>();
        if (!isDestroyed()) {
            for (int index = 0; index <= this.workspace.getChildCount(); index++) {
                CellLayout cl;
                if (index < this.workspace.getChildCount()) {
                    cl = (CellLayout) this.workspace.getChildAt(index);
                } else {
                    cl = (CellLayout) this.hotseat.getChildAt(0);
                }
                if (cl.isWorkspacePage || cl.isHotseatLayout) {
                    List<FolderInfo> result = cl.getFolderInfos();
                    if (result.size() > 0) {
                        infos.addAll(result);
                    }
                }
            }
        }
        return infos;
    }



    public final void showBadgeHint() {
        // The hint needs SDK support, a hint not yet clicked and missing notification access. SMS
        // is tried first (type 1, logged as Message), then Dialer (type 0, logged as Phone).
        // Nothing shows if neither is found.
        if (NotificationCleanerUtils.isSdkSupported() && !PrefsManager.getInstance(AppContext.context).getBoolean("PREF_KEY_BADGE_HINT_CLICKED", false) && !NotificationCleanerUtils.isNotificationAccessGranted(this)) {
            String label = "SMS";
            int type = 1;
            BubbleTextView target = findShortcutViewByLabel(label);
            if (target == null) {
                target = findShortcutViewByLabel("Dialer");
                type = 0;
            }
            if (target != null) {
                target.badgeDrawer.setBadgeType(R.drawable.ap_);
                if (target.getShortcutInfo() != null) {
                    target.getShortcutInfo().setFlag(64, true);
                }
                Analytics.logEvent("Desktop_UnreadMessage_Badge_Guide_showed", new String[]{"type", type != 0 ? "Message" : "Phone"});
                Analytics.logEvent("Badge_Icon_Showed", true);
            }
        }
    }



    private void updateBadgeNum(ComponentName component, int num) {
        boolean clearOnClick = AppUtils.isClearBadgeOnClick(component);
        boolean inFolder = false;
        for (BubbleTextView view : getBadgeViews(component)) {
            view.setBadgeNum(num);
            view.setBadgeClearOnClick(clearOnClick);
            boolean openable;
            if (view.displayMode == BubbleTextView.DisplayMode.FOLDER) {
                openable = true;
            } else {
                openable = false;
            }
            inFolder |= openable;
            this.model.updateBadge(component, BadgeInfo.formatNumber(num));
        }
        if (inFolder) {
            refreshFolderIcons();
        }
    }



    private void updateBadgeObserver(String packageName, String className) {
        ComponentName component = ComponentUtils.buildComponentName(packageName, className);
        // With a badge provider, only the first supporting provider refreshes, yet every
        // non-COMMON provider that supports the component registers an observer. Without one, the
        // badges are cleared and the component is dropped from the manager.
        if (AppUtils.hasBadgeProvider(component)) {
            for (AccessProvider provider : this.badgeManager.providers) {
                if (provider.isEnabledFor(component)) {
                    provider.refresh();
                    break;
                }
            }
            for (AccessProvider provider : this.badgeManager.providers) {
                if (provider.getType() != AccessType.COMMON && provider.isEnabledFor(component)) {
                    provider.start();
                }
            }
            return;
        }
        boolean shouldUpdate = false;
        for (BubbleTextView view : getBadgeViews(component)) {
            if (view.badgeDrawer.clear() != null) {
                shouldUpdate = true;
            } else {
                shouldUpdate = false;
            }
            // The model gets an empty badge only when clearBadge returned something.
            if (shouldUpdate) {
                this.model.updateBadge(component, "");
            }
        }
        refreshFolderIcons();
        this.badgeManager.remove(component);
    }



    private void clearBadges() {
        for (int index = 0; index <= this.workspace.getChildCount(); index++) {
            CellLayout cl;
            if (index < this.workspace.getChildCount()) {
                cl = (CellLayout) this.workspace.getChildAt(index);
            } else {
                cl = (CellLayout) this.hotseat.getChildAt(0);
            }
            if (cl.isWorkspacePage || cl.isHotseatLayout) {
                cl.clearBadges();
            }
        }
        // Folder pages hold their own item views, so they are cleared separately before the folder
        // icons redraw.
        SharedFolder folder = this.sharedFolder;
        int i = 0;
        while (i < folder.pagedView.getChildCount()) {
            View page = folder.pagedView.getPageAt(i);
            if (page instanceof FolderRecyclerView) {
                FolderRecyclerView view = (FolderRecyclerView) page;
                for (int j = 0; j < view.getChildCount(); j++) {
                    View child = view.getChildAt(j);
                    // FeatureInfo items inside folders keep their badges.
                    if ((child instanceof BubbleTextView) && !(((BubbleTextView) child).getShortcutInfo() instanceof FeatureInfo)) {
                        ((BubbleTextView) child).badgeDrawer.clear();
                    }
                }
            }
            i++;
        }
        refreshFolderIcons();
    }



    private BubbleTextView findShortcutViewByLabel(String label) {
        LabelFinder finder = new LabelFinder<>(label);
        applyToAllViews(finder);
        BubbleTextView view = (BubbleTextView) finder.find();
        // A label match without shortcut info counts as not found.
        return (view == null || view.getShortcutInfo() == null) ? null : view;
    }



    public final BubbleTextView findCellShortcutView(int cellX, int cellY) {
        CellFinder finder = new CellFinder<>(cellX, cellY);
        applyToAllViews(finder);
        return (BubbleTextView) finder.find();
    }



    public final List<BubbleTextView> findBadgeViews(List<ComponentName> components) {
        BadgeFinder finder = new BadgeFinder<>(components);
        applyToAllViews(finder);
        return finder.views;
    }



    private List<BubbleTextView> getBadgeViews(ComponentName component) {
        // 15 is 1|2|4|8, so this search covers workspace, hotseat, folders and hidden apps.
        BadgeFinder finder = new BadgeFinder<>(15, component);
        applyToAllViews(finder);
        return finder.views;
    }



    private static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }



    /**
     * Visits only the parts picked by the visitor's flag bits: 1 workspace pages, 2 the hotseat
     * layout, 4 the shared folder page of each folder found, 8 the hidden-apps list. In the folder
     * pass a visitor returning true ends only that folder page's loop, while in the hidden-apps
     * pass it ends the whole walk. Nothing is visited once the activity is destroyed.
     */
    public final void applyToAllViews(ViewVisitor visitor) {
        int i;
        if (!isDestroyed()) {
            int flags = visitor.flags();
            if (hasFlag(flags, 1)) {
                for (i = 0; i < this.workspace.getChildCount(); i++) {
                    CellLayout cl = (CellLayout) this.workspace.getChildAt(i);
                    if (cl.isWorkspacePage) {
                        cl.visitViews(visitor);
                    }
                }
            }
            if (hasFlag(flags, 2)) {
                ((CellLayout) this.hotseat.getChildAt(0)).visitViews(visitor);
            }
            if (hasFlag(flags, 4)) {
                for (FolderInfo info : getAllShortcutInfos()) {
                    SharedFolder folder = this.sharedFolder;
                    View page = folder.pagedView.getPageAt(folder.getPageIndex(info));
                    if (page instanceof FolderRecyclerView) {
                        FolderRecyclerView view = (FolderRecyclerView) page;
                        int index = 0;
                        while (index < view.getChildCount()) {
                            if (visitor.visit(view.getChildAt(index))) {
                                break;
                            }
                            index++;
                        }
                    }
                }
            }
            if (hasFlag(flags, 8) && this.hideAppsView != null) {
                HideRecyclerView hiddenAppsList = (HideRecyclerView) this.hideAppsView.findViewById(R.id.apk);
                for (i = 0; i < hiddenAppsList.getChildCount(); i++) {
                    if (visitor.visit(hiddenAppsList.getChildAt(i))) {
                        return;
                    }
                }
            }
        }
    }



    public final View findViewForItem(AppInfo info, FolderInfo folder) {
        View result;
        // Without a folder, workspace pages are searched before the hotseat. With one, only the
        // shared folder is searched.
        if (folder == null) {
            for (int i = 0; i < this.workspace.getChildCount(); i++) {
                result = ((CellLayout) this.workspace.getChildAt(i)).findItemView(info);
                if (result != null) {
                    return result;
                }
            }
            return this.hotseat.getLayout().findItemView(info);
        }
        result = this.sharedFolder.findItemView(info, folder);
        return result;
    }



    /**
     * With a folder given, only the shared folder is searched. Otherwise the hinted screen is
     * tried first, then every other page, then the hotseat, so the hinted page wins when a code
     * appears more than once.
     */
    public final View findViewInLayout(int cellCode, int cellScreen, FolderInfo folder) {
        View result;
        if (isDestroyed()) {
            result = null;
        } else if (folder != null) {
            SharedFolder openFolder = this.sharedFolder;
            result = openFolder.findViewMatching(folder, new SharedFolder$8(openFolder, cellCode));
        } else {
            // A negative screen skips the hint. An index past the last page gets null from
            // getChildAt, which the null check covers.
            if (cellScreen >= 0) {
                CellLayout layout = (CellLayout) this.workspace.getChildAt(cellScreen);
                if (layout != null) {
                    result = layout.findViewByCode(cellCode);
                    if (result != null) {
                        return result;
                    }
                }
            }
            for (int i = 0; i < this.workspace.getChildCount(); i++) {
                if (i != cellScreen) {
                    result = ((CellLayout) this.workspace.getChildAt(i)).findViewByCode(cellCode);
                    if (result != null) {
                        return result;
                    }
                }
            }
            result = this.hotseat.getLayout().findViewByCode(cellCode);
        }
        return result;
    }



    public final View getWeatherClockAt(int pos) {
        if (isDestroyed()) {
            return null;
        }
        // A position past the last page gets null from getChildAt, and so null here.
        CellLayout layout = (CellLayout) this.workspace.getChildAt(pos);
        return layout != null ? layout.findWidgetView(WeatherClockWidget.class) : null;
    }



    public final boolean onDropItem(ItemInfo2 info, View view) {
        if (info instanceof AppInfo2) {
            AppInfo2 shortcutInfo = (AppInfo2) info;
            // A container of -1 removes every item of that component for the current user. Any
            // other container removes just this item.
            if (info.container != -1L) {
                ComponentUid.deleteItemFromDatabase(this, info);
            } else {
                ComponentUid.deleteItemsForComponent(this, shortcutInfo.getTargetComponent(), AppEntry2.myUserHandle());
            }
            if (info.isShared() || info.container == -1L) {
                // Reorder animation is off only while the folders are updated and is turned back
                // on right after, so the removal itself does not animate.
                this.sharedFolder.setAnimateReorderEnabled(false);
                SharedFolder sharedFolder = this.sharedFolder;
                boolean inContainer;
                if (info.container != -1L) {
                    inContainer = true;
                } else {
                    inContainer = false;
                }
                sharedFolder.updateItemInFolders(shortcutInfo, inContainer);
                this.sharedFolder.setAnimateReorderEnabled(true);
            }
        } else if (info instanceof FolderInfo) {
            FolderInfo folderInfo = (FolderInfo) info;
            removeFolderIcon(folderInfo);
            ComponentUid.deleteFolderContents(this, folderInfo);
        } else if (info instanceof AppWidgetInfo) {
            final AppWidgetInfo widgetInfo = (AppWidgetInfo) info;
            bindAppWidgetItem(widgetInfo);
            ComponentUid.deleteItemFromDatabase(this, widgetInfo);
            final LauncherAppWidgetHost host = this.appWidgetHost;
            if (host != null && !widgetInfo.isCustomWidget()) {
                boolean deleteId;
                // While bit 1 of restoreStatus is set the widget id stays allocated. Only
                // otherwise is it released, and that release is posted to the main thread after
                // the item is deleted from the model.
                if ((widgetInfo.restoreStatus & 1) == 0) {
                    deleteId = true;
                } else {
                    deleteId = false;
                }
                if (deleteId) {
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public final void run() {
                            host.deleteAppWidgetId(widgetInfo.appWidgetId);
                        }
                    });
                }
            }
        } else {
            // Unknown item types return false and leave the view in place.
            return false;
        }
        if (view != null && this.workspace != null) {
            this.workspace.removeItemView(view);
        }
        return true;
    }



    /**
     * The consent dialog, in its AppCompat host (the launcher's own theme can't hold it): for a
     * tapped consent reminder while consent is not given (a new or a running launcher), and once
     * for an EU user not yet asked, as the old welcome asks.
     */
    private void askGdprConsent(Intent intent) {
        if (GdprConsentManager.getConsentState() != GdprConsentManager.ConsentState.ACCEPTED
                && intent.getBooleanExtra("PREF_KEY_GDPR_NOTIFICATION_CLICKED", false)
                || GdprConsentManager.getConsentState() == GdprConsentManager.ConsentState.TO_BE_CONFIRMED
                && PrefsManager.getInstance(AppContext.PREFS_FILE).runWithLimitedTimes(() -> { }, "PREF_KEY_GDPR_CONSENT_ALERT_SHOW_TIMES", 1)) {
            startActivity(new Intent(this, com.melnovio.theme.personalized.home.desktop.gdpr.GdprEmptyActivity.class));
            Analytics.logEvent("GDPR_Access_Alert_Shown");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Cleared on every new intent. It is set again below only when the intent carries the
        // reset.launcher.view extra.
        this.isAnimating = false;
        if (!isDestroyed()) {
            super.onNewIntent(intent);
            this.launchIntent = intent;
            askGdprConsent(intent);
            SetAsDefaultManager instance = SetAsDefaultManager.getInstance();
            // The default-home listener is handed back to this activity only when the settings
            // screen held it and the guide is still active.
            if (instance.listener instanceof LauncherSettingsActivity) {
                instance.checkDefaultStatus(this);
                DefaultHomeCallback callback = new DefaultHomeCallback(this, false);
                if (instance.active) {
                    instance.listener = callback;
                }
            }
            if (this.launchIntent.hasExtra("show.set.default.source")) {
                showSetDefaultPrompt(SetAsDefaultManager.StatusSource.fromIndex(this.launchIntent.getIntExtra("show.set.default.source", 0)));
            }
            // While a drag is in progress the layout is reset, and none of the home handling below
            // runs.
            if (this.dragController.isDragging()) {
                resetLayoutState();
            } else {
                SharedFolder openFolder = this.workspace.getOpenFolder();
                // Focused and not brought to front (FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                boolean focusedOnHome = this.windowFocused && (intent.getFlags() & 0x400000) != 4194304;
                boolean alreadyOnHome = "android.intent.action.MAIN".equals(intent.getAction());
                boolean alreadyInTransition = this.workspace.isInTransition();
                boolean alreadyInAllApps = isAllAppsShowing();
                if (alreadyOnHome) {
                    getWindow().closeAllPanels();
                    this.waitingForResult = false;
                    this.workspace.resetState();
                    openAllAppsSpringLoaded();
                    if (intent.getExtras() != null && intent.getExtras().containsKey("reset.launcher.view")) {
                        this.isAnimating = true;
                    } else {
                        PageNavigator jumper = this.alertHelper;
                        if (!jumper.isStackEmpty()) {
                            jumper.stack.clear(focusedOnHome);
                            jumper.notifyListeners(true);
                        }
                    }
                    // The extra is rewritten to false in the stored intent so the same request is
                    // not acted on twice. The state is only recorded here and applied later
                    // through pendingState.
                    if (this.launchIntent.hasExtra("show.all.apps") && this.launchIntent.getBooleanExtra("show.all.apps", false)) {
                        this.launchIntent.putExtra("show.all.apps", false);
                        this.mPendingState = LauncherState.ALL_APPS;
                    } else if (this.launchIntent.hasExtra("show.search.layout") && this.launchIntent.getBooleanExtra("show.search.layout", false)) {
                        this.launchIntent.putExtra("show.search.layout", false);
                        this.mPendingState = LauncherState.SEARCH;
                    }
                    View view = getWindow().peekDecorView();
                    // The keyboard can be hidden only once the decor view exists and has a window
                    // token.
                    if (!(view == null || view.getWindowToken() == null)) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    // Lists go back to the top only when the window lacked focus or the launcher
                    // was brought to front.
                    if (!(focusedOnHome || this.allAppsView == null)) {
                        this.allAppsView.appList.scrollToTop();
                    }
                    if (!(focusedOnHome || this.allWidgetsView == null)) {
                        this.allWidgetsView.widgetsList.scrollToPosition(0);
                    }
                }
                // Moving to the default screen needs a plain workspace: window focused, no page
                // scroll, no open folder, no transition and all apps hidden.
                if (alreadyOnHome && focusedOnHome && this.state == LauncherState.WORKSPACE && !this.workspace.isPageMoving() && openFolder == null && !alreadyInTransition && !alreadyInAllApps) {
                    final boolean animate = focusedOnHome;
                    // Posted so it runs after the current message. The runnable checks again that
                    // the activity is alive, since it may be destroyed in between.
                    this.workspace.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (!DesktopLauncher.this.isDestroyed() && (DesktopLauncher.this.welcomeScreen == null || WelcomeScreen.shouldShow())) {
                                DesktopLauncher.this.workspace.moveToDefaultScreen(animate);
                            }
                        }
                    });
                }
                if (LauncherFloatWindowManager.getInstance().isShowing()) {
                    LauncherFloatWindowManager.getInstance().onDetach();
                }
                if (LauncherFloatWindowManager.getInstance().tipView != null) {
                    LauncherFloatWindowManager.getInstance().dismissTipView();
                }
                if (this.overlayController.isAnimating()) {
                    getGestureGuideTrigger().clicked = false;
                    this.overlayController.dismiss(true);
                }
                EventBus.post("finish_clear_default_activity");
            }
        }
    }



    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore failures are logged and swallowed so the activity still starts. Pages are
        // restored in pageOrder sequence after the superclass call.
        try {
            super.onRestoreInstanceState(savedInstanceState);
            for (Integer page : this.pageOrder) {
                int pageIndex = page;
                this.workspace.restorePage(pageIndex);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }



    public final void bindWidget(int widgetId, ComponentName componentName,
                                 LauncherAppWidgetProviderInfo providerInfo,
                                 int requestCode) {
        // This is the system widget-bind request. The extra keys are the AppWidgetManager extras
        // for the widget id, the provider and the provider's profile.
        Intent intent = new Intent("android.appwidget.action.APPWIDGET_BIND");
        intent.putExtra("appWidgetId", widgetId);
        intent.putExtra("appWidgetProvider", componentName);

        dragHandler.getProfile(providerInfo)
                .addToIntent(intent, "appWidgetProviderProfile");

        ActivityLauncher.startForResult(this, intent, requestCode, 0);
    }



    private void showMissingAppDialog(final String packageName, DialogInterface.OnClickListener listener) {
        // No dialog is built once the activity is finishing or destroyed.
        if (!ActivityUtils.isFinishingOrDestroyed(this)) {
            new AlertDialog.Builder(this).setTitle(R.string.b9)
                    .setMessage(R.string.b8)
                    .setPositiveButton(R.string.b_, listener)
                    .setNeutralButton(R.string.b7, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // Removes every item of the package from the desktop
                            AppEntry2 user = AppEntry2.myUserHandle();
                            Workspace ws = workspace;
                            ArrayList<String> packages = new ArrayList<>(1);
                            packages.add(packageName);
                            ComponentUid.deletePackageFromDatabase(ws.launcher, packageName, user);
                            ws.removeItemsByPackageName(packages, user);
                            workspace.removeEmptyScreens();
                        }
                    }).create().show();
        }
    }



    /**
     * The view's tag must be a AppInfo2 or an AppInfo; anything else throws
     * IllegalArgumentException. Source bounds are set only for shortcuts.
     */
    final void launchItem(View view) {
        Object tag = view.getTag();
        AppInfo2 shortcut;
        ItemInfo2 itemInfo;
        Intent intent;
        if (tag instanceof AppInfo2) {
            itemInfo = (ItemInfo2) tag;
            shortcut = (AppInfo2) tag;
            intent = shortcut.intent;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            intent.setSourceBounds(new Rect(location[0], location[1], location[0] + view.getWidth(),
                    location[1] + view.getHeight()));
            if (itemInfo.hasFlag(16)) {
                Analytics.logEvent("NewInstall_App_Clicked", "type", "Desktop");
            }
            if (shortcut.hasFlag(65536)) {
                Analytics.logEvent("Launcher_Dock_Camera_Clicked");
            }
        } else {
            if (!(tag instanceof AppInfo)) {
                throw new IllegalArgumentException("Input must be a Shortcut or AppInfo");
            }
            if (tag instanceof AppFeatureInfo) {
                Analytics.logEvent("AppDrawer_Feature_Clicked", true, "type", "" + ((AppFeatureInfo) tag).name);
            }
            itemInfo = (ItemInfo2) tag;
            shortcut = ((AppInfo) tag).makeShortcut();
            ComponentName component = shortcut.getTargetComponent();
            if (itemInfo.hasFlag(16)) {
                // With no R.id.a8 tag the launch is logged as "else". A value of 2 logs it as the
                // recent list, and any other value logs nothing.
                if (view.getTag(R.id.a8) == null) {
                    Analytics.logEvent("NewInstall_App_Clicked", "type", "else");
                } else if (((Integer) view.getTag(R.id.a8)).intValue() == 2) {
                    Analytics.logEvent("NewInstall_App_Clicked", "type", "AppDrawer_recent");
                }
            }
            if (component != null) {
                new StringBuilder("Component name: ").append(component.flattenToShortString());
            }
            // The intent is built fresh from the AppInfo. The antivirus feature below then
            // replaces it with an explicit component.
            intent = ((AppInfo) tag).getIntent(this);
            if (tag instanceof AppFeatureInfo) {
                switch (((AppFeatureInfo) tag).featureKey) {
                    case "battery":
                        Analytics.logEvent("Battery_OpenFrom", true, "type", "From App drawer");
                        BatteryChecker.recordOpen(ThemeCache.getInstance().level, BatteryChecker.isCharging());
                        break;
                    case "emoji":
                        Analytics.logEvent("Emoji_OpenFrom", "type", "From App drawer");
                        break;
                    case "antivirus":
                        intent = new Intent();
                        intent.setComponent(new ComponentName("com.melnovio.theme.personalized.home",
                                "com.melnovio.theme.personalized.home.desktop.antivirus.AntivirusActivity"));
                        break;
                    default:
                        break;
                }
            }
        }
        // Every launch from here carries this extra, whichever branch produced the intent.
        intent.putExtra("launched_by_air_launcher", true);
        boolean started = startActivitySafely(view, intent, tag);
        // Each start of a gallery app is counted; the second one shows the safe box's album guide
        // when the desktop comes back (onStart).
        final String launchedPackage = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        if (started && LocalConfig.getList("Application", "AppLists", "Gallery").contains(launchedPackage)) {
            PrefsManager.getInstance("optimizer_safe_box").incrementCount("PREF_KEY_SAFE_BOX_GALLERY_OPENED_TIME");
            isPressed = shouldShowSafeBoxCardGuide(launchedPackage);
        }
        boolean hasBadge = view instanceof BubbleTextView && ((BubbleTextView) view).badgeDrawer.hasBadge();
        // Launches from the hidden-apps view are not passed to launchTracker; only desktop, folder
        // and drawer launches are.
        if (isHideAppsShowing()) {
            Analytics.logEvent("SmartFolder_AppClicked_FolderName", true, "type", "HideApps");
            if (hideAppsView != null && hideAppsView.isSingleHandMode) {
                Analytics.logEvent("SmartFolder_SingleHand_Operation", "Type", "Clicked Apps");
            }
            if (hasBadge) {
                Analytics.logEvent("Desktop_UnreadMessage_Badge_Clicked", "from", "HideApps");
            }
        } else {
            onItemLaunched(shortcut);
            if (hasBadge) {
                if (shortcut.isInFolder()) {
                    Analytics.logEvent("Desktop_UnreadMessage_Badge_Clicked", "from", "Folder");
                } else {
                    Analytics.logEvent("Desktop_UnreadMessage_Badge_Clicked", "from", "Desktop");
                }
            }
        }
        final ItemInfo2 launchedItem = itemInfo;
        // This runs one second later whether or not the activity actually started.
        autoAdvanceHandler.postDelayed(() -> onItemLaunched(launchedItem), 1000L);
        // Only a bubble whose launch started is kept pressed and remembered in mPressedBubble.
        if (started && view instanceof BubbleTextView) {
            mPressedBubble = (BubbleTextView) view;
            mPressedBubble.setStayPressed(true);
        }
    }



    private void onBoostClicked(final View view, final boolean junkCleanerOpen) {
        if (!((AnimatedBubbleTextView) view).isAnimating()) {
            if (junkCleanerOpen) {
                playBoostAnimation(view, true);
            } else {
                playBoostAnimation(view, false);
            }
        }
    }



    /**
     * A click is ignored while the icon is already animating.
     */
    private void playBoostAnimation(final View target, final boolean junkCleanerOpen) {
        if (!((AnimatedBubbleTextView) target).isAnimating()) {
            BoostAnimatedIcon boostIcon = (BoostAnimatedIcon) ((AnimatedBubbleTextView) target).getAnimatedIcon();
            // When opened from the junk cleaner, only a finish callback is attached. The
            // elapsed-realtime timestamp is monotonic, so changes to the wall clock do not affect
            // it.
            if (junkCleanerOpen) {
                final BoostDrawable.Callback callback = new BoostDrawable.Callback() {
                    @Override
                    public void onFinished(Drawable drawable) {
                        PrefsManager.getInstance(AppContext.context).putLong("auto_boost_finish", SystemClock.elapsedRealtime());
                        target.postDelayed(new HomeDelayedTask(DesktopLauncher.this), 4000);
                    }
                };
                boostIcon.setFinishCallback(callback);
            } else {
                CleanerManager manager = CleanerManager.getInstance();
                // A null boost type from CleanerManager falls back to RAM.
                boostTarget = manager.boostType == null ? BoostInfo.RAM : manager.boostType;
                Analytics.logEvent("Desktop_Boost_Icon_Clicked", true, "type", boostTarget.toString());
                // Battery and CPU boosts open their own screens and return without playing the
                // animation. The icon's title and font are reset after the delay.
                if (boostTarget == BoostInfo.BATTERY) {
                    Analytics.logEvent("Battery_OpenFrom", true, "type", "From Boost");
                    startActivityFromView(target, new Intent(this, BatteryCleanActivity.class), null);
                    // boostTarget is reset to RAM after every use, so the next click reads the
                    // type from CleanerManager again.
                    boostTarget = BoostInfo.RAM;
                    autoAdvanceHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CleanerManager.getInstance().setState(0);
                            ((TextView) target).setTypeface(FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_REGULAR));
                            ((TextView) target).setText(FeatureInfo.getTitle(DesktopLauncher.this, "boost"));
                        }
                    }, 1500);
                    return;
                } else if (boostTarget == BoostInfo.CPU_TEMPERATURE) {
                    Analytics.logEvent("CPUCooler_Open", true, "Type", "From Boost");
                    Intent cpuIntent = new Intent(this, CpuCoolDownActivity.class);
                    cpuIntent.putExtra("EXTRA_KEY_NEED_SCAN", true);
                    cpuIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ActivityLauncher.startSafely(DesktopLauncher.this, cpuIntent);
                    boostTarget = BoostInfo.RAM;
                    autoAdvanceHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CleanerManager.getInstance().setState(0);
                            ((TextView) target).setTypeface(FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_REGULAR));
                            ((TextView) target).setText(FeatureInfo.getTitle(DesktopLauncher.this, "boost"));
                        }
                    }, 500);
                    return;
                }
            }
            // The type must be set before start() so the animation reflects the current boost
            // target.
            boostIcon.setBoostInfo(boostTarget);
            boostTarget = BoostInfo.RAM;
            if (!junkCleanerOpen) {
                Analytics.logEvent("Boost_Animation_Viewed", true, "type", "Icon");
            }
            Animatable animationDrawable = (Animatable) ((AnimatedBubbleTextView) target).getAnimatedIcon();
            // A running animation is stopped first so start() replays it from the beginning.
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            // The spin plays a RAM boost: the cleaner stops the running apps, and the tip that
            // follows the spin shows what that freed.
            boostIcon.target = this;
            animationDrawable.start();
            CleanerManager.getInstance().boostMemory(boostIcon);
        }
    }



    public void startBatteryAutoCleanActivity(View v) {
        // The last clean time is stored in seconds since the epoch.
        BatteryChecker.setLastCleanTime(System.currentTimeMillis() / 1000);
        startActivityFromView(v, new Intent(this, BatteryCleanActivity.class), null);
    }



    /**
     * A recent boost goes straight to the result page rather than running a new boost.
     */
    public void startBoostPlusActivity(View view) {
        if (BoostChecker.isRecentlyBoosted()) {
            ResultPageActivity.start(this, 0);
        } else {
            startActivityFromView(view, new Intent(this, BoostPlusActivity.class), null);
        }
    }



    public final void startJunkClean(View view, String source) {
        Intent intent = new Intent(this, JunkCleanActivity.class);
        intent.putExtra("INTENT_KEY_FROM", source);
        startActivityFromView(view, intent, null);
    }



    public final void startJunkCleanerFastClean(View view) {
        JunkHelper.Events.reportFastCleanOpen("Clean Center");
        JunkHelper.setPositiveFeedbackDisplayType("POSITIVE_FEEDBACK_DISPLAY_TYPE_CLEANED");
        Intent intent = new Intent(this, JunkCleanAnimationActivity.class);
        intent.putExtra("INTENT_KEY_FROM", 0);
        intent.putExtra("INTENT_KEY_SHOULD_RETURN_TO_LAUNCHER", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityFromView(view, intent, null);
    }



    public void startCpuCoolerActivity(View v) {
        Intent intent = new Intent(this, CpuCoolDownActivity.class);
        intent.putExtra("EXTRA_KEY_NEED_SCAN", true);
        startActivityFromView(v, intent, null);
    }



    private void openZmoji(final boolean isAutoOpen) {
        if (isAutoOpen) {
            Analytics.logEvent("Opening_Zmoji_AutoOpen");
        }
        // The activity class is looked up by name. If the class is absent, the error is logged and
        // nothing is launched.
        try {
            ActivityLauncher.startSafely(this, new Intent(this, ClassResolver.findClass("com.futurebits.zmoji.lib.splash.ZMSplashActivity")));
        } catch (ClassNotFoundException e) {
            ErrorLogger.log(e);
        }
    }



    private void openAntivirus() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.melnovio.theme.personalized.home",
                "com.melnovio.theme.personalized.home.desktop.antivirus.AntivirusActivity"));
        ActivityLauncher.startSafely(this, intent);
    }



    /**
     * Nothing happens without a promotion config and a PromotionItem tag. Landing type 0 opens the
     * store page, 1 opens the in-app theme page, and any other value is ignored.
     */
    public final void openThemeOnline(View view, String source) {
        if (guideController != null && view.getTag() instanceof PromotionItem) {
            final String pkgName = ((PromotionItem) view.getTag()).packageName;
            switch (guideController.landingType) {
                case 0:
                    MarketLauncher.openMarket(pkgName);
                    break;
                case 1:
                    startActivity(ThemeOnlineActivity.createIntent(this, pkgName, source, true));
                    break;
                default:
                    break;
            }
        }
    }



    private void requestIconLoad(final int flag) {
        model.reload(flag, new ReloadTask(this, flag));
    }



    /**
     * Off the main thread this does nothing. Cleared weak references are dropped through the
     * iterator while walking, which avoids a ConcurrentModificationException from removing during
     * iteration.
     */
    private void notifyListeners() {
        // Only call callbacks on ui thread to avoid potential reentrancy issues.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Iterator<WeakReference<Refreshable>> idIter = deferredHolders.iterator();
            while (idIter.hasNext()) {
                final Refreshable holder = idIter.next().get();
                if (holder == null) {
                    idIter.remove();
                    continue;
                }
                holder.refresh();
            }
        }
    }



    /**
     * Only a weak reference is kept, so a component with no other strong reference is silently
     * dropped and never refreshed.
     */
    public final void addListener(Refreshable component) {
        deferredHolders.add(new WeakReference<>(component));
    }



    /**
     * Starting a drag always leaves edit mode.
     */
    public void onDragStarted(View view) {
        if (workspace.isEditMode()) {
            workspace.setEditMode(false);
        }
    }



    private static void ignoreTryModes() {
        Workspace.WorkspaceState normalState = Workspace.WorkspaceState.NORMAL;
        Workspace.WorkspaceState targetState = Workspace.WorkspaceState.NORMAL;
    }



    /**
     * Any failure to show the app details ends in a toast instead of propagating.
     */
    public final void showAppDetails(ComponentName componentName, AppEntry2 user) {
        try {
            LauncherAppsCompat.getInstance(this).showAppDetails(componentName, user);
        } catch (Exception e) {
            ToastUtils.show(R.string.a8l, 0);
        }
    }



    /**
     * The launcher's own package is uninstalled through an in-app popup, and that path always
     * returns false. Other packages go to PackageHelper.
     */
    public final boolean startUninstall(ComponentName componentName, int flags, AppEntry2 user) {
        boolean started = false;
        String packageName = componentName.getPackageName();
        if (!TextUtils.isEmpty(packageName) && packageName.equals(AppContext.getInstance().getPackageName())) {
            // The launcher itself is uninstalled through its own popup
            if (this.uninstallPopup != null) {
                removeOverlay(this.uninstallPopup);
                this.uninstallPopup = null;
            }
            this.uninstallPopup = new UninstallPopupView(this);
            UninstallPopupView popup = this.uninstallPopup;
            popup.componentName = componentName;
            popup.position = flags;
            popup.item = user;
            addOverlay(this.uninstallPopup);
            UninstallPopupView shownPopup = this.uninstallPopup;
            // The show animation fades the background and scales the panel from 0 to 1 over 200
            // ms. It runs only when the popup has a dialog panel.
            if (shownPopup.popupContent != null) {
                Analytics.logEvent("Uninstall_Popups_Show");
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(shownPopup.backgroundView, "alpha", new float[]{0.0F, 1.0F});
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(shownPopup.popupContent, "scaleX", new float[]{0.0F, 1.0F});
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(shownPopup.popupContent, "scaleY", new float[]{0.0F, 1.0F});
                AnimatorSet set = new AnimatorSet();
                set.setInterpolator(Interpolators2.create(0.32F, 0.94F, 0.6F, 1.0F));
                set.playTogether(fadeIn, scaleX, scaleY);
                set.setDuration(200L);
                set.addListener(new PopupShowListener(shownPopup));
                set.start();
            }
        } else {
            started = PackageHelper.startUninstall(this, componentName, flags, user);
        }
        return started;
    }



    @SuppressLint("NewApi")
    public final boolean startActivityFromView(View view, Intent intent, Object tag) {
        // This mutates the caller's intent, so every intent passed in leaves here with
        // FLAG_ACTIVITY_NEW_TASK set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean started;
        try {
            // The launch animation is skipped when there is no source view or when the intent
            // carries the ignore-launch-animation extra.
            boolean useLaunchAnimation = view != null
                    && !intent.hasExtra("com.android.launcher3.intent.extra.shortcut.INGORE_LAUNCH_ANIMATION");
            LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(this);
            UserManagerCompat userManager = UserManagerCompat.getInstance(this);
            AppEntry2 user;
            // A profile serial number in the intent selects the target user. Without it, user
            // stays null and the activity starts in the launcher's own profile.
            if (intent.hasExtra("profile")) {
                user = userManager.getUserForSerialNumber(intent.getLongExtra("profile", -1L));
            } else {
                user = null;
            }
            Bundle optsBundle;
            if (useLaunchAnimation) {
                ActivityOptions opts;
                if (DeviceFlags.ATLEAST_MARSHMALLOW) {
                    int width = view.getMeasuredWidth();
                    int height = view.getMeasuredHeight();
                    Drawable icon;
                    int left;
                    int top;
                    // The reveal is clipped to the icon rather than the whole view. For example, a
                    // 200 px wide view with a 96 px icon reveals from left = (200 - 96) / 2 = 52,
                    // from the top padding, over 96 px.
                    if (view instanceof TextView && (icon = Workspace.getTextViewIcon((TextView) view)) != null) {
                        Rect bounds = icon.getBounds();
                        left = (width - bounds.width()) / 2;
                        top = view.getPaddingTop();
                        width = bounds.width();
                        height = bounds.height();
                    } else {
                        left = 0;
                        top = 0;
                    }
                    opts = ActivityOptions.makeClipRevealAnimation(view, left, top, width, height);
                } else if (!DeviceFlags.SKIP_SCALE_UP) {
                    try {
                        // A NullPointerException from building the scale-up options is logged, and
                        // the launch then goes ahead without an animation.
                        opts = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getMeasuredWidth(),
                                view.getMeasuredHeight());
                    } catch (NullPointerException e) {
                        ErrorLogger.log(e);
                        opts = null;
                    }
                } else if (DeviceFlags.CUSTOM_LAUNCH_ANIMATION) {
                    opts = ActivityOptions.makeCustomAnimation(this, R.anim.ah, R.anim.a7);
                } else {
                    opts = null;
                }
                if (opts != null) {
                    optsBundle = opts.toBundle();
                } else {
                    optsBundle = null;
                }
            } else {
                optsBundle = null;
            }
            try {
                // Only an intent for a different profile goes through LauncherApps. Any other
                // intent, including one with no profile, uses the plain startActivity.
                if (user != null && !user.equals(AppEntry2.myUserHandle())) {
                    launcherApps.startActivityForProfile(intent.getComponent(), user, intent.getSourceBounds(), optsBundle);
                } else {
                    startActivity(intent, optsBundle);
                }
            } catch (NullPointerException | IllegalArgumentException e) {
                ErrorLogger.log(e);
                ToastUtils.show(R.string.el, 0);
                return false;
            }
            started = true;
        } catch (SecurityException e) {
            ToastUtils.show(R.string.el, 0);
            new StringBuilder("Launcher does not have the permission to launch ").append(intent)
                    .append(". Make sure to create a MAIN intent-filter for the corresponding activity or use the exported attribute for this activity. tag=")
                    .append(tag).append(" intent=").append(intent).append(", exception: ").append(e);
            started = false;
        }
        return started;
    }



    public final boolean startActivitySafely(View view, Intent intent, Object tag) {
        boolean started = false;
        // While launches are restricted, only system apps may start. Every other launch just shows
        // a toast and returns false.
        if (launchRestricted && !PackageHelper.isSystemApp(this, intent)) {
            ToastUtils.show(R.string.a6c, 0);
        } else {
            try {
                started = startActivityFromView(view, intent, tag);
            } catch (ActivityNotFoundException e) {
                ToastUtils.show(R.string.el, 0);
                new StringBuilder("Unable to launch. tag=").append(tag).append(" intent=").append(intent)
                        .append(", exception: ").append(e);
            }
        }
        return started;
    }



    /**
     * The runnable is installed before the dismiss so it is in place when this close completes.
     */
    public final void setFolderCloseListener(Runnable closeListener) {
        sharedFolder.setOnClosedRunnable(closeListener);
        alertHelper.finishView(true, sharedFolder);
    }



    public final void openHideApps() {
        // Hidden apps open only when no other content view is set and the activity is still alive.
        // The opened flag is persisted each time.
        if (!isDestroyed() && contentView == null) {
            inflateHideAppsView();
            HideAppsFeatureView view = hideAppsView;
            alertHelper.startView(view, 0, null);
            announceView(view);
            PrefsManager.getInstance(AppContext.context).putBoolean("hide_apps_opened", true);
        }
    }



    public final void setContentVisibility(int visibility) {
        if (!isDestroyed()) {
            workspace.setVisibility(visibility);
            hotseat.setVisibility(visibility);
            pageIndicator.setVisibility(visibility);
            dropTargetBar.setVisibility(visibility);
            View searchBar = getSearchBarView();
            // INVISIBLE is always applied to the search bar. GONE is applied only while the search
            // bar is enabled. VISIBLE additionally requires isAttached to be false.
            if (searchBar != null && (visibility == View.INVISIBLE || SearchPrefs.isShowSearchBar())
                    && (visibility != View.VISIBLE || !isAttached)) {
                searchBar.setVisibility(visibility);
            }
        }
    }



    private void refreshOverlays() {
        // Only overlays that are currently open are told a drag began.
        if (sharedFolder.isOpen()) {
            sharedFolder.onDragBegin();
        }
        if (isHideAppsShowing()) {
            hideAppsView.onDragBegin();
        }
    }



    private void announceView(View view) {
        // The window-state event announces the new view, and the content-changed event on the drag
        // layer refreshes what accessibility services see behind it.
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        dragLayer.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    }



    @Override
    public final boolean requestReloadOnResume() {
        // Only a paused activity records the reload. A false return means nothing was recorded and
        // the caller must not wait for resume.
        if (isPaused) {
            pendingReload = true;
            return true;
        }
        return false;
    }



    @Override
    public final void startBinding(int count) {
        // Queued binds from an earlier load are dropped so they cannot replay over the new one.
        allowDrop = true;
        deferredHolders.clear();
        mPendingRunnables.clear();
        workspace.mapOverItems(false, new Runnable() {
            @Override
            public final void run() {
                DesktopLauncher.this.workspace.removeAllScreens();
            }
        });
        workspace.removeAllScreens();
        widgetInfoMap.clear();

        if (hotseat != null) {
            hotseat.content.removeAllViewsInLayout();

            // The hotseat grid gets at least one cell: a count of 0 becomes a 1x1 grid.
            count = Math.max(1, count);
            // On a non-large landscape screen the hotseat is a single column, 1 wide and count
            // tall. Otherwise it is a single row.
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
        // An empty screen list still has to leave the workspace usable, so handleNoScreens runs.
        if (orderedScreenIds.size() == 0) {
            workspace.handleNoScreens();
        }
        PrefsManager.get(AppContext.newsScope).runWhenReady(new Runnable() {
            @Override
            public final void run() {
                if (AppIconLoader.isNewsAvailable()) {
                    boolean yesOrNo =
                            ConfigReader.getBoolean(false, new String[]{"Application", "NewsOpen"});
                    Analytics.logEvent("News_Open", new String[]{"Type", yesOrNo ? "YES" : "NO"});
                }
            }
        }, "custom.content.show.switcher");

        if (updateStateFlag()) {
            Workspace workspace = this.workspace;
            workspace.onScreensBound();
            checkDestroyed();
        }
    }



    private void addScreens(ArrayList<Long> screens) {
        int count = screens.size();
        for (int i = 0; i < count; i++) {
            Workspace workspace = this.workspace;
            long screenId = screens.get(i);
            // New screens go before the entry -201, so that entry stays after every bound screen.
            // Without it they are appended.
            int insertIndex = workspace.screenOrder.indexOf(-201L);
            if (insertIndex < 0) {
                insertIndex = workspace.screenOrder.size();
            }
            workspace.insertNewScreen(screenId, insertIndex);
        }
    }



    @Override
    public final View bindAll(final ArrayList<Long> orderedScreenIds, final ArrayList<ItemInfo2> workspaceItems,
            final ArrayList<ItemInfo2> deskItems, final ArrayList<AppInfo> apps) {
        View firstView = null;
        // The bind re-posts itself through postOrQueue. While paused it only queues and returns
        // null, and the real work runs when the queue is replayed.
        if (!postOrQueue(new Runnable() {
            @Override
            public final void run() {
                DesktopLauncher.this.bindAll(orderedScreenIds, workspaceItems, deskItems, apps);
            }
        }, false)) {
            if (orderedScreenIds != null) {
                addScreens(orderedScreenIds);
            }

            View workspaceView = null;
            if (workspaceItems != null && !workspaceItems.isEmpty()) {
                workspaceView = bindItems(workspaceItems, 0, workspaceItems.size(), false);
            }

            if (deskItems != null && !deskItems.isEmpty()) {
                firstView = bindItems(deskItems, 0, deskItems.size(), true);
                // When both lists bind something, the workspace items' view wins over the desk
                // items' view.
                if (workspaceView != null) {
                    firstView = workspaceView;
                }
            } else {
                firstView = workspaceView;
            }
            // Finishing the bind is left out while a drag is running.
            if (!dragController.isDragging()) {
                workspace.onItemsBound();
            }
            if (apps != null && allAppsView != null) {
                allAppsView.updateApps(apps);
            }
        }

        return firstView;
    }



    /** An item that goes (an uninstalled app's shortcut): its row and its view, looked up when none is given. */
    public final void bindItemView(AppInfo2 item, View view) {
        ComponentUid.deleteItemFromDatabase(this, item);
        if (view == null) {
            view = getViewForItem(item, null);
        }
        if (view != null && this.workspace != null) {
            this.workspace.removeItemView(view);
        }
    }

    /** The item's view: in the folder's page when a folder is given, else on the pages or in the hotseat. */
    public final View getViewForItem(AppInfo2 item, FolderInfo folder) {
        if (folder != null) {
            return sharedFolder.findItemView(item, folder);
        }
        View view = workspace.findViewWithTag(item);
        return view != null || hotseat == null ? view : hotseat.findViewWithTag(item);
    }

    public final void bindItemToFolder(final AppInfo2 item, final FolderInfo folder) {
        if (postOrQueue(new Runnable() {
            @Override
            public final void run() {
                DesktopLauncher.this.bindItemToFolder(item, folder);
            }
        }, false)) {}
    }



    @Override
    public final void bindFolders(final IterableLongSparseArray<FolderInfo> folders) {
        if (!postOrQueue(new Runnable() {
            @Override
            public final void run() {
                DesktopLauncher.this.bindFolders(folders);
            }
        }, false)) {
            // folderCache is static, so this copy is shared by every instance and outlives this
            // one.
            folderCache = folders.copy();
        }
    }



    private void showLoadingView() {
        // isAttached makes this run once. The workspace, hotseat and indicator stay invisible
        // until the runnable sets contentView alpha back to 1.
        if (!isAttached) {
            isAttached = true;
            workspace.setAlpha(0.0F);
            hotseat.setAlpha(0.0F);
            pageIndicator.setAlpha(0.0F);
            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    PrefsManager.getInstance().putBoolean("not_show_desktop_loading_view", false);
                    DesktopLauncher.this.setupDesktop();
                    ensureContentView(DesktopLauncher.this);
                    DesktopLauncher.this.contentView.setAlpha(1.0F);
                }
            };
            if ((welcomeScreen != null
                    || !PrefsManager.get(AppContext.mainScope).runWhenReady(runnable, "show_loading_view"))
                    && hasQsbBar) {
                runnable.run();
            }
            showLoadingView();
            refreshWorkspaceState();
            updateStateFlag();
        }
    }



    @Override
    public final View bindItems(final ArrayList<ItemInfo2> workspaceItems,
            final int start, final int count, final boolean deskItems) {

        View firstView = null;
        if (postOrQueue(new Runnable() {
            @Override
            public final void run() {
                DesktopLauncher.this.bindItems(workspaceItems, start, count, deskItems);
            }
        }, false)) {
        } else {
            final AnimatorSet anim = AnimatorUtils.newAnimatorSet();
            final Collection<Animator> bounceAnims = new ArrayList<>();
            boolean animateIcons = deskItems;

            if (animateIcons) {
                long uptimeMillis = SystemClock.uptimeMillis();
                DragController controller = this.dragController;
                // While a drag is in progress this is about 0, so icons never animate then.
                // Otherwise it is the time since controller.startTime: a startTime of 2000 at
                // uptime 9000 gives 7000.
                long dragStarted = uptimeMillis - (controller.isDragging() ? SystemClock.uptimeMillis() : controller.startTime);

                boolean welcomeOpened = false;
                if (welcomeScreen != null ? WelcomeScreen.shouldShow() :
                        PrefsManager.getInstance().getInt("welcome_progress", 0) == 3) {
                    welcomeOpened = true;
                }

                // Icons bounce only after more than sMaxCount * 1000 ms (5 * 1000 = 5000 ms) and
                // once the welcome flow counts as opened. 7000 passes, 4000 does not.
                if (dragStarted > sMaxCount * 1000 && welcomeOpened) {
                    animateIcons = true;
                } else {
                    animateIcons = false;
                }
            }

            View item = null;
            long lastScreenId = -1;

            Workspace workspace1 = workspace;
            // count is used as the exclusive end index, not as a length. Callers here pass 0 and
            // size(), so the two agree.
            for (int i = start; i < count; i++) {
                ItemInfo2 itemInfo = workspaceItems.get(i);
                // Items in container -101 go to the hotseat and are skipped when there is none.
                if (itemInfo.container != -101L || hotseat != null) {
                    switch (itemInfo.itemType) {
                        case 0:
                        case 1:
                        case 6:
                        case 7:
                            item = createItemView((AppInfo2) itemInfo);
                            if (itemInfo.container == -100L) {
                                CellLayout cellLayout = workspace.getScreenWithId(itemInfo.screenId);
                                if (cellLayout != null) {
                                    // The out-of-bounds throw below is caught right here. Both an
                                    // out-of-bounds position and an occupied cell delete the item
                                    // from the database and skip it, so it is not loaded again.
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
                                            ComponentUid.deleteItemFromDatabase(this, itemInfo);
                                            continue;
                                        }
                                    } catch (RuntimeException e) {
                                        ComponentUid.deleteItemFromDatabase(this, itemInfo);
                                        continue;
                                    }
                                }
                            }
                            break;
                        case 2:
                            FolderInfo folderInfo = (FolderInfo) itemInfo;
                            ArrayList folderInfoItemsList = new ArrayList(folderInfo.contents);
                            int size = folderInfoItemsList.size();
                            for (int folderItemIndex = 0; folderItemIndex < size; folderItemIndex++) {
                                AppInfo2 itemInfoAtFolderPosition = (AppInfo2) folderInfoItemsList.get(folderItemIndex);
                                sharedFolder.addItemAt(folderInfo, itemInfoAtFolderPosition, folderItemIndex);
                            }
                            folderInfo.setSharedFolder(sharedFolder);
                            item = FolderIcon.create(this,
                                    (ViewGroup) workspace1.getChildAt(workspace1.getCurrentPage()),
                                    folderInfo);
                            break;
                        default:
                            // This throw is outside the try above, so an unknown item type aborts
                            // the whole bind call.
                            throw new RuntimeException("Invalid Item Type");
                    }
                    workspace1.addInScreen(item, itemInfo.container, itemInfo.screenId, itemInfo.cellX, itemInfo.cellY,
                            1, 1, false, true);
                    ItemInfo2 tag = (ItemInfo2) item.getTag();
                    if (pendingCallback != null) {
                        if (tag instanceof AppInfo2) {
                            AppInfo2 appTag = (AppInfo2) tag;
                            if (appTag.status == 0) {
                                pendingCallback.run();
                                pendingCallback = null;
                            }
                        }
                    }
                    if (animateIcons) {
                        // The item's loop index staggers the bounce, so icons animate one after
                        // another in binding order.
                        bounceAnims.add(AnimatorUtils.animateInWithDelay(item, i));
                        lastScreenId = itemInfo.screenId;
                    }
                }
            }
            // This is the view of the last item actually bound, not the first. It stays null when
            // nothing was bound.
            firstView = item;

            // lastScreenId stays -1 unless at least one animated item was bound, so nothing is
            // scheduled for an empty or non-animated batch.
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
                // When the last bound screen is not the page being shown, the workspace first
                // snaps to it after PRESS_DELAY_MS (500 ms). The bounce then starts animDuration
                // (500 ms) later, about 1000 ms in total. If it is already shown, only the 500 ms
                // wait applies.
                if (lastScreenId != currentScreenId) {
                    workspace.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // The activity may be destroyed during the delay, so the snap is
                            // skipped then.
                            if (!DesktopLauncher.this.isDestroyed()) {
                                DesktopLauncher.this.workspace.snapToPage(newScreen);
                                DesktopLauncher.this.workspace.postDelayed(bounceAnimatorSet, DesktopLauncher.animDuration);
                            }
                        }
                    }, PRESS_DELAY_MS);
                } else {
                    workspace.postDelayed(bounceAnimatorSet, animDuration);
                }
            }

            workspace1.requestLayout();
        }
        return firstView;
    }



    // Queues the runnable while binding is paused; returns true when it was queued
    private boolean postOrQueue(Runnable runnable, boolean dropDuplicates) {
        // Runnables queued here are replayed later with their original arguments. With dropDuplicates true,
        // every equal runnable already queued is removed first, so only one copy stays. The calls
        // shown pass false and keep duplicates.
        if (isPaused) {
            if (dropDuplicates) {
                while (this.mPendingRunnables.remove(runnable)) {}
            }
            this.mPendingRunnables.add(runnable);
            return true;
        }
        return false;
    }



    public final int getCurrentScreen() {
        // After destroy the workspace is not touched and the fixed value 2 is returned.
        return !isDestroyed() ? this.workspace.getCurrentPage() : 2;
    }



    public final void openAllAppsSpringLoaded() {
        if (state == LauncherState.ALL_APPS_SPRING_LOADED) {
            allAppsView.setOpenWay("Click");
            showAllApps(true, false, null);
        }
    }



    public final void postSpringLoadedOpen(final boolean showToast, final int delay) {
        if (state == LauncherState.ALL_APPS_SPRING_LOADED || state == LauncherState.WIDGETS_SPRING_LOADED) {
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // The state is read again when the delayed runnable runs, not at posting.
                    if (isAllAppsSpringLoadedShowing()) {
                        alertHelper.finishView(true, contentHelper);
                    } else if (isSecondaryShowing()) {
                        alertHelper.finishView(true, stateController);
                        if (!showToast) {
                            ToastUtils.show(R.string.rx, 0);
                        }
                    }
                }
            }, delay);
        }
    }



    public final Animator createStateTransition(Workspace.WorkspaceState newState, int page, boolean animated,
            HashMap<View, Integer> layerViews) {
        this.workspace.getState();
        Workspace workspace = this.workspace;
        final WorkspaceStateTransition transition = workspace.stateTransition;
        Workspace.WorkspaceState oldState = workspace.currentState;
        ((AccessibilityManager) transition.launcher.getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled();
        TransitionStates states = new TransitionStates(oldState, newState);
        int duration;
        // hideDuration takes precedence. decelerateDuration is used only when some deceleration
        // flag is set and the indicator stays visible.
        if (states.hidesIndicator) {
            duration = transition.hideDuration;
        } else if (!states.decelerateAll && !states.decelerateIndicator) {
            duration = transition.defaultDuration;
        } else {
            duration = transition.decelerateDuration;
        }
        int childCount = transition.pagedView.getChildCount();
        // The per-page alpha arrays are reused while the page count is unchanged and rebuilt at
        // the new size otherwise.
        if (transition.lastChildCount != childCount) {
            transition.oldBackgroundAlphas = new float[childCount];
            transition.oldAlphas = new float[childCount];
            transition.newBackgroundAlphas = new float[childCount];
            transition.newAlphas = new float[childCount];
        }
        // With zero duration, cancelling makes a running transition stop at once before the new
        // one replaces it.
        if (transition.stateAnimator != null) {
            transition.stateAnimator.setDuration(0L);
            transition.stateAnimator.cancel();
        }
        transition.stateAnimator = null;
        if (animated) {
            // stateAnimator stays null when not animated, and that null is what this method
            // returns.
            transition.stateAnimator = AnimatorUtils.newAnimatorSet();
        }
        float backgroundAlpha = states.toSpringLoaded || states.toOverview ? 1.0F : 0.0F;
        float hotseatAlpha = states.toNormal || states.toSpringLoaded ? 1.0F : 0.0F;
        float finalTranslationY = states.toSpringLoaded || states.toOverview
                ? WorkspaceStateTransition.workspaceTranslationY : 0.0F;
        float finalIndicatorTranslationY = states.toOverview ? WorkspaceStateTransition.indicatorTranslationY : 0.0F;
        float indicatorAlpha = states.hidesIndicator ? 0.0F : 1.0F;
        int pageCount = transition.pagedView.getChildCount();
        int customPageCount = transition.pagedView.getCustomPageCount();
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
                // Hidden state scales the workspace up to 2.0 while its pages fade to 0.
                transition.newScale = 2.0F;
            }
        }
        int snapDuration;
        // A page of -1 means the current page. If that is page 0 and the custom page is hidden,
        // the target becomes the first normal page, index customPageCount (1 with one custom
        // page), with an animated snap. Otherwise it jumps with no animation.
        if (page == -1) {
            page = transition.pagedView.getCurrentPage();
            if (page == 0 && !HomePrefs.isCustomContentAsHome()) {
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
            if (states.toHidden) {
                finalAlpha = 0.0F;
            } else if (states.toNormal && transition.hideOtherPages) {
                // In normal state with hideOtherPages, only the target page and the custom pages
                // (index below customPageCount) stay visible. With one custom page and page 2,
                // pages 0 and 2 show and the rest get alpha 0.
                finalAlpha = i != page && i >= customPageCount ? 0.0F : 1.0F;
            } else {
                finalAlpha = 1.0F;
            }
            transition.oldAlphas[i] = currentAlpha;
            transition.newAlphas[i] = finalAlpha;
            // Animated transitions only record start and end values here for the animators below.
            // Otherwise the values are applied directly.
            if (animated) {
                transition.oldBackgroundAlphas[i] = cell.getBackgroundAlpha();
                transition.newBackgroundAlphas[i] = backgroundAlpha;
            } else {
                cell.setBackgroundAlpha(backgroundAlpha);
                cell.setShortcutAndWidgetAlpha(finalAlpha);
            }
            if (states.fromOverview) {
                cell.setScaleX(1.0F);
                cell.setScaleY(1.0F);
            } else if (states.toOverview) {
                if (isCurrentPage) {
                    cell.setScaleX(1.0F);
                    cell.setScaleY(1.0F);
                } else {
                    // In overview, pages other than the current one are drawn at 85% size.
                    cell.setScaleX(0.85F);
                    cell.setScaleY(0.85F);
                }
            }
        }
        View hotseatView = transition.launcher.hotseat;
        View pageIndicator = transition.pagedView.getPageIndicator();
        if (animated) {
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
                // A page that is transparent before and after gets its values set directly, with
                // no animator and no layer.
                if (transition.oldAlphas[i] == 0.0F && transition.newAlphas[i] == 0.0F) {
                    cell.setBackgroundAlpha(transition.newBackgroundAlphas[i]);
                    cell.setShortcutAndWidgetAlpha(transition.newAlphas[i]);
                } else {
                    if (layerViews != null) {
                        layerViews.put(cell, 0);
                    }
                    // The animator is skipped only when both the recorded and the live alpha
                    // already equal the target.
                    if (transition.oldAlphas[i] != transition.newAlphas[i] || currentAlpha != transition.newAlphas[i]) {
                        LauncherViewAnimator alphaAnimator = new LauncherViewAnimator(cell.getShortcutsAndWidgets());
                        alphaAnimator.alpha(transition.newAlphas[i]).setDuration(duration)
                                .setInterpolator(transition.interpolator);
                        transition.stateAnimator.play(alphaAnimator);
                    }
                    // The background animator is skipped only when it starts and ends at 0.
                    if (transition.oldBackgroundAlphas[i] != 0.0F || transition.newBackgroundAlphas[i] != 0.0F) {
                        ValueAnimator bgAnimator = ObjectAnimator.ofFloat(cell, "backgroundAlpha",
                                new float[]{transition.oldBackgroundAlphas[i], transition.newBackgroundAlphas[i]});
                        AnimatorUtils.createFloatAnimator(0.0F, 1.0F);
                        bgAnimator.setInterpolator(transition.interpolator);
                        bgAnimator.setDuration(duration);
                        transition.stateAnimator.play(bgAnimator);
                    }
                }
            }
            Animator indicatorAnimator;
            if (pageIndicator != null) {
                indicatorAnimator = new LauncherViewAnimator(pageIndicator).alpha(indicatorAlpha)
                        .translationY(finalIndicatorTranslationY).withLayer();
                indicatorAnimator.addListener(new VisibilityUpdateListener(pageIndicator));
                if (layerViews != null) {
                    layerViews.put(pageIndicator, 1);
                }
            } else {
                // This zero-span animator keeps indicatorAnimator non-null for the interpolator
                // and duration calls below when there is no indicator.
                indicatorAnimator = ValueAnimator.ofFloat(0.0F, 0.0F);
            }
            LauncherViewAnimator hotseatAnimator = new LauncherViewAnimator(hotseatView).alpha(hotseatAlpha);
            hotseatAnimator.addListener(new VisibilityUpdateListener(hotseatView));
            // Layer type 2 is View.LAYER_TYPE_HARDWARE, set before the hotseat fades.
            hotseatView.setLayerType(2, null);
            if (layerViews != null) {
                layerViews.put(hotseatView, 1);
            } else {
                hotseatAnimator.withLayer();
            }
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
            // Clearing the field at the end keeps the next transition from cancelling a finished
            // set.
            transition.stateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    transition.stateAnimator = null;
                }
            });
        } else {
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
        // The animator is read before resetTransitionState runs. It is null for non-animated
        // transitions.
        AnimatorSet workspaceAnimator = transition.stateAnimator;
        workspace.setState(newState);
        if (newState == Workspace.WorkspaceState.SPRING_LOADED) {
            workspace.updateChildrenLayers();
        }
        transition.stateAnimator = null;
        return workspaceAnimator;
    }



    /**
     * Returns true only when all of these hold: the card guide has not been shown, the formatter
     * feature and the config flag are on, packageName is listed as a gallery app, and the gallery
     * open count is exactly 2. A null packageName gives false.
     */
    private static boolean shouldShowSafeBoxCardGuide(String packageName) {
        boolean flag = false;
        if(!PrefsManager.getInstance("optimizer_safe_box").getBoolean("PREF_KEY_SAFE_BOX_CARD_GUIDE_SHOWED", false) && GroupTitleFormatter.isEnabled() && ConfigReader.getBoolean(false, new String[]{"Application", "HidePhotos", "HidePhotosBackAlbumGuide"})) {
            PrefsManager safeBoxPrefs = PrefsManager.getInstance("optimizer_safe_box");
            if (packageName != null && LocalConfig.getList("Application", "AppLists", "Gallery").contains(packageName) && safeBoxPrefs.getInt("PREF_KEY_SAFE_BOX_GALLERY_OPENED_TIME") == 2)
                flag = true;
        }
        return flag;
    }



    private String getLoadThemeOnLaunch() {
        return launchIntent.getStringExtra("load.theme.on.launch");
    }



    /**
     * The guide path runs when the feature is enabled; otherwise the warning activity is shown.
     * Each path logs the prompt and checks again after 30 s (30000 ms) to log success.
     */
    private void showSetDefaultPrompt(SetAsDefaultManager.StatusSource guidetype) {
        if (SetAsDefaultManager.isFeatureEnabled()) {
            // The callback adds shortcuts on completion only when no welcomeScreen exists at
            // start.
            SetAsDefaultManager.getInstance().start(new DefaultHomeCallback(this, welcomeScreen == null), guidetype);
            if (guidetype == SetAsDefaultManager.StatusSource.OPENING) {
                Analytics.logEvent("Opening_SetAsHome_SetDefaultFL");
                ThreadUtils.postDelayed(() -> DisplayUtils.checkDefaultLauncher((flag) -> {
                    if (flag) {
                        Analytics.logEvent("Opening_SetAsHome_SetDefaultFL_Succeed");
                    }
                }), 30000L);
            } else if (guidetype == SetAsDefaultManager.StatusSource.ALL_APPS_BANNER || guidetype ==SetAsDefaultManager.StatusSource.SETTINGS || guidetype == SetAsDefaultManager.StatusSource.NOTIFICATION_SET || guidetype == SetAsDefaultManager.StatusSource.NOTIFICATION_CLEAR) {
                Analytics.logEvent("Other_SetAsHome_SetDefaultFL");
                String sourceName = SetAsHomeSource.getSourceName(guidetype);
                // sourceName is resolved now and captured, so the delayed check reports the source
                // that opened the prompt.
                ThreadUtils.postDelayed(() -> DisplayUtils.checkDefaultLauncher((flag) -> {
                    if (flag) {
                        Analytics.logEvent("Other_SetAsHome_SetDefaultFL_Succeed", new String[]{"type", sourceName});
                    }
                }), 30000L);
            }
        } else {
            SetAsHomeSource.startWarningActivity(this, guidetype);
            String strategyName = DefaultLauncherStrategy.getStrategyName();
            if (guidetype == SetAsDefaultManager.StatusSource.OPENING) {
                Analytics.logEvent("Opening_SetAsHome_NewSetDefaultAlert", new String[]{"type", strategyName});
                ThreadUtils.postDelayed(() -> DisplayUtils.checkDefaultLauncher((flag) -> {
                    if (flag) {
                        Analytics.logEvent("Opening_SetAsHome_NewSetDefaultAlert_Succeed", new String[]{"type", strategyName});
                    }
                }), 30000L);
            } else if (guidetype == SetAsDefaultManager.StatusSource.ALL_APPS_BANNER || guidetype == SetAsDefaultManager.StatusSource.SETTINGS || guidetype == SetAsDefaultManager.StatusSource.NOTIFICATION_SET || guidetype == SetAsDefaultManager.StatusSource.NOTIFICATION_CLEAR) {
                String sourceName = SetAsHomeSource.getSourceName(guidetype);
                ThreadUtils.postDelayed(() -> DisplayUtils.checkDefaultLauncher((flag) -> {
                    if (flag) {
                        Analytics.logEvent("Other_SetAsHome_NewSetDefaultAlert_Succeed", new String[]{"type", sourceName, "type2", strategyName});
                    }
                }), 30000L);
                Analytics.logEvent("Other_SetAsHome_NewSetDefaultAlert", new String[]{"type1", strategyName, "type2", sourceName});
            }
        }
        // The last-prompt time is stored for every guide type, including types that log no event.
        PrefsManager.getInstance(AppContext.context).putLong("PREF_KEY_LAST_SET_DEFAULT_TIME", System.currentTimeMillis());
    }



    @Override
    public final void showShakeHint(int screen) {
        // Only acts while the workspace screen is showing.
        if (!isWorkspaceScreenShowing())
            return;
        ScreenManagerHint screenManagerHint;
        screenManagerHint = getScreenManagerHint();
        if (shakeSupported && workspace.getCurrentDropLayout() != null && workspace.getCurrentDropLayout().canShake(workspace.getShakeState())) {
            // The event uses a 1-based screen number. For example, a screen at index 2 is logged
            // as "Screen_3".
            Analytics.logEvent("Menu_ScreenManager_ShakeEnable", new String[]{"type", "Screen_" + (workspace.indexOfScreenId(workspace.getScreenIdAt(screen)) + 1)});
            screenManagerHint.setHintContent(getString(R.string.a6u), R.drawable.ic_shake_hint);
            screenManagerHint.showWithFrequency(ScreenManagerHint.ShowFrequency.EVERY_PAGE);
        } else if (screenManagerHint.getShowFrequency() == ScreenManagerHint.ShowFrequency.EVERY_PAGE) {
            screenManagerHint.hide();
        }
    }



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
     * The welcome flag is saved before anything is shown, so the welcome runs at most once even if
     * the steps below fail or the activity goes away. It is skipped entirely for destroyed
     * launchers.
     */
    static void showWelcomeIfNeeded(DesktopLauncher launcher) {
        if (!launcher.isDestroyed()) {
            PrefsManager prefs = PrefsManager.getInstance(AppContext.context);
            if (!prefs.getBoolean("PREF_KEY_WELCOME_SHOWED", false)) {
                prefs.putBoolean("PREF_KEY_WELCOME_SHOWED", true);
                if (AppContext.isZmoji()) {
                    launcher.openZmoji(true);
                } else if (AppContext.isWallpaperOrNut()) {
                    Analytics.logEvent("Opening_wallpaper_Live_3D_AutoShowed");
                    ActivityLauncher.start(launcher, CustomizeActivity.createIntent(launcher, "Auto start", 1));
                } else {
                    // p[0] receives the page that holds the icon
                    final int p[] = new int[1];
                    // findBoostIcon writes the icon's page into p[0]. When the icon is on another
                    // page, the click runs only after the snap finishes, so the boost starts on
                    // the page that holds it.
                    final BubbleTextView tv = launcher.workspace.findBoostIcon(p);
                    if (tv != null) {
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
                        launcher.pendingCallback = null;
                    } else {
                        // With no icon yet, the lookup is retried later through pendingCallback.
                        // That retry clicks without snapping to the icon's page.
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



    private void fetchLocale() {
        if (!PrefsManager.getInstance(AppContext.context).getBoolean("locale.fetched", false))
            LocationFetcher.fetch(2, LocationResolver.LookupMode.IP, new LocationFetcher.Callback() {
                @Override
                public void onLocaleFetched(String locale) {
                    fetchedLocale = locale;
                    markLocaleFetched();
                }
                @Override
                public void onLocationFetched(boolean success, double latitude, double longitude) {
                }
            });
    }



    /**
     * The fetched flag is set only for a non-empty locale, so an empty result lets the next
     * fetchLocale call ask again.
     */
    private void markLocaleFetched() {
        if (!TextUtils.isEmpty(fetchedLocale)) {
            fetchedLocale = null;
            PrefsManager.getInstance(AppContext.context).putBoolean("locale.fetched", true);
        }
    }



    /**
     * Acts only on items with flag 16 set. The flag is cleared on the model item and on every
     * workspace shortcut of the same package, so stale views don't keep the mark.
     */
    final void updateItemInfo(ItemInfo2 info) {
        if (info != null && info.hasFlag(16)) {
            String packageName = info.getPackageName();

            if (TextUtils.isEmpty(packageName)) {
                packageName = "";
            }

            // An id of -1 is swapped for the first loaded item of the same package. With an empty
            // package nothing can match, and the passed item is used as is.
            if (info.id == -1) {
                for (ItemInfo2 itemInfo : ComponentUid.getItemsForPackage(packageName, AppEntry2.myUserHandle())) {
                    if (itemInfo != null && !TextUtils.isEmpty(packageName) && packageName.equals(itemInfo.getPackageName())) {
                        info = itemInfo;
                        break;
                    }
                }
            }

            info.setFlag(16, false);
            ComponentUid.updateItemInDatabase(this, info);

            ArrayList<ShortcutAndWidgetContainer> containers = this.workspace.getAllShortcutAndWidgetContainers();
            int total_containers = containers.size();
            for (int i = 0; i < total_containers; i++) {
                ShortcutAndWidgetContainer container = containers.get(i);
                int j = 0;
                for (int l = container.getChildCount(); j < l; j++) {
                    View view = container.getChildAt(j);

                    // Views tagged with AppInfo2 are cast to BubbleTextView to reapply the
                    // cleared flag.
                    ItemInfo2 containerItemInfo = (ItemInfo2) view.getTag();
                    if (containerItemInfo != null && containerItemInfo instanceof AppInfo2) {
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
                model.post(new ShortcutHighlighter(this, packageName, installQueue, info));
            }
        }
    }



    public final void showSearchBar() {
        View view = getSearchBarView();
        if (view != null) {
            // Alpha is reset too, so a bar left faded still appears.
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1.f);
            deviceProfile.relayout(this, true);
        }
    }



    final void hideSearchBar() {
        View view = getSearchBarView();
        if (view != null) {
            // GONE, not INVISIBLE, so the relayout can give the bar's space to other
            // views.
            view.setVisibility(View.GONE);
            deviceProfile.relayout(this, true);
        }
    }



    private View getSearchBarView() {
        View view;
        if (dropTargetBar != null) {
            view = dropTargetBar.getNormalView();
        } else {
            view = null;
        }
        // Only a SearchBar counts. Any other normal view, or a missing drop target bar, gives
        // null, and show/hide then do nothing.
        return !(view instanceof SearchBar) ? null : view;
    }



    /**
     * Unwraps the context to its activity. Throws IllegalArgumentException when that activity is
     * not an DesktopLauncher.
     */
    public static DesktopLauncher getLauncher(Context context) {
        Activity activity = ActivityUtils.getActivity(context);
        if(!(activity instanceof DesktopLauncher))
            throw new IllegalArgumentException((new StringBuilder("Context should be launcher instance , now is :")).append(context.toString()).toString());
        else
            return (DesktopLauncher)activity;
    }


    /** The launch is recorded in the statistics table, which the recent and top apps read. */
    private void onItemLaunched(ItemInfo2 item) {
        Intent intent = item.getIntent();
        if (intent == null) {
            return;
        }
        final ContentValues values = new ContentValues();
        values.put("intent", intent.toUri(0));
        values.put("source", item instanceof AppInfo ? "all_apps" : item.container == -101L ? "hotseat" : "desktop");
        values.put("modified", System.currentTimeMillis());
        final ContentResolver resolver = getContentResolver();
        ComponentUid.runOnWorker(() -> resolver.insert(LauncherContract.StatisticsColumns.uri, values));
    }



    /** Overlays of a moment (the action sheet, a running drag, a drop animation) go when the launcher stops. */
    private void cleanupTransient() {
        dismissActionSheet();
        if (dragController != null) {
            dragController.cancelDrag();
        }
        if (dragLayer != null) {
            dragLayer.clearAnimatedView();
        }
    }



    private void hideOverlays() {
        dismissActionSheet();
        hideWindChimes();
    }



    public boolean isUnlocked() {
        KeyguardManager keyguard = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard == null || !keyguard.isKeyguardLocked();
    }



    /** The loading view is done: the desktop pages show again. */
    private void setupDesktop() {
        workspace.setAlpha(1.0F);
    }



    private void refreshWorkspaceState() {
        workspace.refreshState();
    }



    private boolean isWindChimesReady() {
        return windChimes != null;
    }



    /** The theme that whoever started the launcher asked to apply at the welcome (null: none). */
    private String getThemeToApply() {
        return launchIntent == null ? null : launchIntent.getStringExtra("welcome_theme_to_apply");
    }



    /** Leaving the default page takes its gesture guide down. */
    private void hideGuideViews() {
        if (gestureGuide != null) {
            gestureGuide.dismiss();
        }
    }



    /** Home pressed during a drag: the drag ends where it started. */
    private void resetLayoutState() {
        dragController.cancelDrag();
    }
}
