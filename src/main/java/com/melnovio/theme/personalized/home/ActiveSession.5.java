/*
 * A launcher home-screen activity that turns taps on desktop, dock and app-drawer items into
 * activity launches, and handles boost icons, cleaner shortcuts, widget binding, uninstall prompts
 * and overlay panels. launchItem turns a ShortcutInfo or AppInfo tag into an intent and sends it
 * through startActivitySafely, which checks launch restriction, then into startActivityFromView,
 * which builds the launch animation and picks a same-user or cross-profile start. Boost icons go
 * through onBoostClicked and playBoostAnimation, which either route to the battery or CPU screen
 * or run the icon animation. The mutable state field drives WorkspaceTouchBlocker, and weakly held
 * Refreshable listeners are refreshed only on the main thread.
 */
package com.melnovio.theme.personalized.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;
import com.melnovio.theme.personalized.home.battery.BatteryCleanActivity;
import com.melnovio.theme.personalized.home.boost.animation.AnimatedBubbleTextView;
import com.melnovio.theme.personalized.home.boost.plus.BoostPlusActivity;
import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity;
import com.melnovio.theme.personalized.home.customize.activity.ThemeOnlineActivity;
import com.melnovio.theme.personalized.home.desktop.AlternativeDropTargetBar;
import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.desktop.DragLayer;
import com.melnovio.theme.personalized.home.desktop.Hotseat;
import com.melnovio.theme.personalized.home.desktop.LauncherRootView;
import com.melnovio.theme.personalized.home.desktop.MenuPanel;
import com.melnovio.theme.personalized.home.desktop.Workspace;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;
import com.melnovio.theme.personalized.home.desktop.hideapps.HideAppsFeatureView;
import com.melnovio.theme.personalized.home.desktop.wallpaper.WallpaperLayout;
import com.melnovio.theme.personalized.home.desktop.widget.LauncherAppWidgetProviderInfo;
import com.melnovio.theme.personalized.home.horoscope.HoroscopeLottieAnimationView;
import com.melnovio.theme.personalized.home.junkclean.JunkCleanActivity;
import com.melnovio.theme.personalized.home.junkclean.JunkCleanAnimationActivity;
import com.melnovio.theme.personalized.home.resultpage.ResultPageActivity;
import com.melnovio.theme.personalized.home.view.AdvancedPageIndicator;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ActiveSession extends BaseDialogActivity implements
        View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener, Workspace.Callbacks, EventListener,
        FlashlightListener, CleanerManager.ConfigChangeListener, PageEventNotifier.PageEventListener,
        WorkspacePageNotifier.WorkspacePageListener,
        ShakeDetector.ShakeListener,
        DragController.DragListener,
        HomeLoader.ModelCallbacks,
        HomeLoader.ItemBindListener,
        OnDataChangedListener,
        WelcomeHost {
    private static final AtomicInteger idGenerator = new AtomicInteger(1);
    /**
     * When true, startActivitySafely refuses every intent that PackageHelper does not report as a
     * system app, and shows a toast instead.
     */
    private boolean launchRestricted;
    public WidgetHost dragHandler;
    MenuPanel menuPanel;
    public Workspace workspace;
    private ThemePromotionConfig guideController;
    View contentView;
    public HideAppsFeatureView hideAppsView;
    public WallpaperLayout wallpaperLayout;
    public WidgetAdapter dragSource;
    public boolean isAttached;
    private BubbleTextView mPressedBubble;
    private LaunchTracker launchTracker;
    private UninstallPopupView uninstallPopup;
    private BadgeHintHelper dialogHelper;
    private BadgeManager badgeManager;
    private WelcomeScreen welcomeScreen;
    private HoroscopeLottieAnimationView horoscopeView;
    private boolean hasQsbBar;
    LauncherRootView rootView;
    public SharedFolder sharedFolder;
    public HomeLoader model;
    public Hotseat hotseat;
    public AlternativeDropTargetBar dropTargetBar;
    LauncherStateStore stateStore;
    public AdvancedPageIndicator pageIndicator;
    public FixedTimeSheet fixedTimeSheet;
    public DragLayer dragLayer;
    /**
     * Read by WorkspaceTouchBlocker; touch blocking is only allowed while this equals WORKSPACE,
     * which is also the starting value.
     */
    public LauncherState state = LauncherState.WORKSPACE;
    /**
     * Bound to this activity's state and dragLayer, so dragLayer must exist before any of its
     * blocking methods run.
     */
    TouchBlocker touchBlocker = new WorkspaceTouchBlocker();
    private boolean isLoading = false;
    private int pendingWidgetId = -1;
    /**
     * Filled from CleanerManager on each non-junk boost click and reset to RAM after every use, so
     * a type never carries over to the next click.
     */
    private BoostInfo boostTarget = BoostInfo.RAM;
    HashMap<View, AppWidgetProviderInfo> widgetInfoMap = new HashMap<>();
    /**
     * Weak references let registered components be collected without unregistering; cleared
     * entries are pruned lazily in notifyListeners.
     */
    private List<WeakReference<Refreshable>> deferredHolders = new ArrayList<>();
    /**
     * Shows and dismisses overlay panels such as the hide-apps view and the shared folder.
     */
    public PageNavigator alertHelper = new PageNavigator();

    /**
     * Lets outside code block drag-layer touches only while the launcher is in the WORKSPACE
     * state.
     */
    final class WorkspaceTouchBlocker implements TouchBlocker {
        @Override
        public final boolean isWorkspaceState() {
            return state == LauncherState.WORKSPACE;
        }

        @Override
        public final boolean blockTouchIfWorkspace() {
            // Example: in WORKSPACE the drag layer is blocked and true comes back; in any other
            // state the drag layer is left alone and false tells the caller there is nothing to
            // undo.
            if (state == LauncherState.WORKSPACE) {
                dragLayer.setBlockTouch(true);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public final void unblockTouch() {
            // Clears the block whatever the current state is, so a caller that got true from
            // blockTouchIfWorkspace can always undo it here.
            dragLayer.setBlockTouch(false);
        }
    }

    public interface TouchBlocker {
        boolean isWorkspaceState();
        boolean blockTouchIfWorkspace();
        void unblockTouch();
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

    /**
     * Sends the platform widget-bind request for widgetId and componentName; the outcome arrives
     * in the activity result for requestCode.
     */
    public final void bindWidget(int widgetId, ComponentName componentName,
                                 LauncherAppWidgetProviderInfo providerInfo,
                                 int requestCode) {
        // The action and the "appWidgetId" / "appWidgetProvider" extras are the standard
        // AppWidgetManager bind keys.
        Intent intent = new Intent("android.appwidget.action.APPWIDGET_BIND");
        intent.putExtra("appWidgetId", widgetId);
        intent.putExtra("appWidgetProvider", componentName);

        // The provider's user profile is written into the intent, so the bind targets the profile
        // that owns the widget provider.
        dragHandler.getProfile(providerInfo)
                .addToIntent(intent, "appWidgetProviderProfile");

        ActivityLauncher.startForResult(this, intent, requestCode, 0);
    }

    /**
     * The positive button runs the caller's listener, and the neutral button purges the package
     * from the desktop; nothing is shown once the activity is finishing or destroyed.
     */
    private void showMissingAppDialog(final String packageName, DialogInterface.OnClickListener listener) {
        if (!ActivityUtils.isFinishingOrDestroyed(this)) {
            new AlertDialog.Builder(this).setTitle(R.string.b9)
                    .setMessage(R.string.b8)
                    .setPositiveButton(R.string.b_, listener)
                    .setNeutralButton(R.string.b7, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // Removes every item of the package from the desktop
                            UserHandleCompat user = UserHandleCompat.myUserHandle();
                            Workspace ws = workspace;
                            ArrayList<String> packages = new ArrayList<>(1);
                            packages.add(packageName);
                            // The database rows go first and the views second, and only then are
                            // empty screens removed, because removing the items can leave pages
                            // with nothing on them.
                            HomeLoader.deletePackageFromDatabase(ws.launcher, packageName, user);
                            ws.removeItemsByPackageName(packages, user);
                            workspace.removeEmptyScreens();
                        }
                    }).create().show();
        }
    }

    /**
     * Builds the launch intent from the view's tag, starts it, logs analytics, and schedules
     * onItemLaunched.
     */
    final void launchItem(View view) {
        InteractionTracker.getInstance().reset();
        Object tag = view.getTag();
        ShortcutInfo shortcut;
        ItemInfo itemInfo;
        Intent intent;
        if (tag instanceof ShortcutInfo) {
            itemInfo = (ItemInfo) tag;
            shortcut = (ShortcutInfo) tag;
            intent = shortcut.intent;
            // Screen coordinates of the view become the intent's source bounds; e.g. a view at
            // (100, 400) sized 80x96 gives Rect(100, 400, 180, 496).
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            intent.setSourceBounds(new Rect(location[0], location[1], location[0] + view.getWidth(),
                    location[1] + view.getHeight()));
            // The flag checks in both branches only choose analytics events and do not change the
            // intent.
            if (itemInfo.hasFlag(16)) {
                Analytics.logEvent("NewInstall_App_Clicked", "type", "Desktop");
            }
            if (shortcut.hasFlag(65536)) {
                Analytics.logEvent("Launcher_Dock_Camera_Clicked");
            }
        } else {
            // Only ShortcutInfo and AppInfo tags are accepted; any other tag throws, so callers
            // must pass views tagged with one of these.
            if (!(tag instanceof AppInfo)) {
                throw new IllegalArgumentException("Input must be a Shortcut or AppInfo");
            }
            if (tag instanceof FeatureAppInfo) {
                Analytics.logEvent("AppDrawer_Feature_Clicked", true, "type", "" + ((FeatureAppInfo) tag).name);
            }
            itemInfo = (ItemInfo) tag;
            // The converted ShortcutInfo lets the launch tracking and folder check below treat
            // drawer apps the same way as desktop shortcuts.
            shortcut = ((AppInfo) tag).makeShortcut();
            ComponentName component = shortcut.getTargetComponent();
            if (itemInfo.hasFlag(16)) {
                // The R.id.a8 view tag selects the label: a missing tag logs "else", 2 logs
                // "AppDrawer_recent", and any other value logs nothing.
                if (view.getTag(R.id.a8) == null) {
                    Analytics.logEvent("NewInstall_App_Clicked", "type", "else");
                } else if (((Integer) view.getTag(R.id.a8)).intValue() == 2) {
                    Analytics.logEvent("NewInstall_App_Clicked", "type", "AppDrawer_recent");
                }
            }
            if (component != null) {
                new StringBuilder("Component name: ").append(component.flattenToShortString());
            }
            // Default intent for the app; the antivirus feature key below replaces it with an
            // explicit component in the same package.
            intent = ((AppInfo) tag).getIntent(this);
            if (tag instanceof FeatureAppInfo) {
                switch (((FeatureAppInfo) tag).featureKey) {
                    case "battery":
                        Analytics.logEvent("Battery_OpenFrom", true, "type", "From App drawer");
                        BatteryChecker.recordOpen(BatteryStatus.level, BatteryStatus.status == 2);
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
        // Added in both branches, so every launch from here carries this extra.
        intent.putExtra("launched_by_air_launcher", true);
        // May be false when launching is restricted or fails; that result decides below whether
        // the icon stays pressed.
        boolean started = startActivitySafely(view, intent, tag);
        boolean hasBadge = view instanceof BubbleTextView && ((BubbleTextView) view).badge.isShowing();
        // While hide-apps is showing, only analytics run; launchTracker.onLaunch is called only
        // for desktop, dock and folder launches.
        if (isHideAppsShowing()) {
            Analytics.logEvent("SmartFolder_AppClicked_FolderName", true, "type", "HideApps");
            if (hideAppsView != null && hideAppsView.isSingleHandMode) {
                Analytics.logEvent("SmartFolder_SingleHand_Operation", "Type", "Clicked Apps");
            }
            if (hasBadge) {
                Analytics.logEvent("Desktop_UnreadMessage_Badge_Clicked", "from", "HideApps");
            }
        } else {
            launchTracker.onLaunch(view, intent, shortcut);
            if (hasBadge) {
                if (shortcut.isInFolder()) {
                    Analytics.logEvent("Desktop_UnreadMessage_Badge_Clicked", "from", "Folder");
                } else {
                    Analytics.logEvent("Desktop_UnreadMessage_Badge_Clicked", "from", "Desktop");
                }
            }
        }
        final ItemInfo launchedItem = itemInfo;
        // Runs one second later whether or not the launch started.
        autoAdvanceHandler.postDelayed(() -> onItemLaunched(launchedItem), 1000L);
        // The pressed look is kept only for a started launch, and the view is remembered in
        // mPressedBubble.
        if (started && view instanceof BubbleTextView) {
            mPressedBubble = (BubbleTextView) view;
            mPressedBubble.setStayPressed(true);
        }
    }

    /**
     * Both branches forward the same flag, and clicks are ignored while the icon animates; view
     * must be an AnimatedBubbleTextView or the cast throws.
     */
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
     * With junkCleanerOpen the icon animates with a finish callback; otherwise the cleaner's boost
     * type decides whether to open the battery screen, the CPU screen, or animate.
     */
    private void playBoostAnimation(final View target, final boolean junkCleanerOpen) {
        if (!((AnimatedBubbleTextView) target).isAnimating()) {
            HomeSpinState boostIcon = (HomeSpinState) ((AnimatedBubbleTextView) target).getAnimatedIcon();
            if (junkCleanerOpen) {
                // On finish, the elapsed-realtime clock is stored under "auto_boost_finish" and
                // HomeDelayedTask is posted four seconds later with this callback.
                final BoostDrawable.Callback callback = new BoostDrawable.Callback() {
                    @Override
                    public void onFinished(Drawable drawable) {
                        PrefsManager.getInstance(AppContext.context).putLong("auto_boost_finish", SystemClock.elapsedRealtime());
                        target.postDelayed(new HomeDelayedTask(this), 4000);
                    }
                };
                boostIcon.setFinishCallback(callback);
            } else {
                CleanerManager manager = CleanerManager.getInstance();
                // A null boost type from CleanerManager falls back to RAM.
                boostTarget = manager.boostType == null ? BoostInfo.RAM : manager.boostType;
                Analytics.logEvent("Desktop_Boost_Icon_Clicked", true, "type", boostTarget.toString());
                // BATTERY and CPU_TEMPERATURE open their screen and return without animating; the
                // label and font are restored after 1500 ms and 500 ms respectively, and the
                // cleaner state is set to 0.
                if (boostTarget == BoostInfo.BATTERY) {
                    Analytics.logEvent("Battery_OpenFrom", true, "type", "From Boost");
                    startActivityFromView(target, new Intent(this, BatteryCleanActivity.class), null);
                    boostTarget = BoostInfo.RAM;
                    autoAdvanceHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CleanerManager.getInstance().setState(0);
                            ((TextView) target).setTypeface(FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_REGULAR));
                            ((TextView) target).setText(FeatureInfo.getTitle(ActiveSession.this, "boost"));
                        }
                    }, 1500);
                    return;
                } else if (boostTarget == BoostInfo.CPU_TEMPERATURE) {
                    Analytics.logEvent("CPUCooler_Open", true, "Type", "From Boost");
                    Intent cpuIntent = new Intent(this, CpuCoolDownActivity.class);
                    cpuIntent.putExtra("EXTRA_KEY_NEED_SCAN", true);
                    // The CPU screen starts as a new task and reuses a running instance at the
                    // top, through startSafely, so no clip-reveal animation is built.
                    cpuIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ActivityLauncher.startSafely(ActiveSession.this, cpuIntent);
                    boostTarget = BoostInfo.RAM;
                    autoAdvanceHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CleanerManager.getInstance().setState(0);
                            ((TextView) target).setTypeface(FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_REGULAR));
                            ((TextView) target).setText(FeatureInfo.getTitle(ActiveSession.this, "boost"));
                        }
                    }, 500);
                    return;
                }
            }
            // The static boost type is set before start() so the drawable reads the current type,
            // and the field is then reset to RAM.
            HomeSpinState.setBoostType(boostTarget);
            boostTarget = BoostInfo.RAM;
            if (!junkCleanerOpen) {
                Analytics.logEvent("Boost_Animation_Viewed", true, "type", "Icon");
            }
            AnimatedIcon animationDrawable = ((AnimatedBubbleTextView) target).getAnimatedIcon();
            // A running drawable is stopped first so start() always begins the animation from its
            // start.
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            animationDrawable.start();
        }
    }

    public void startBatteryAutoCleanActivity(View v) {
        // Stored in whole seconds since the epoch, not milliseconds.
        BatteryChecker.setLastCleanTime(System.currentTimeMillis() / 1000);
        startActivityFromView(v, new Intent(this, BatteryCleanActivity.class), null);
    }

    public void startBoostPlusActivity(View view) {
        // A recent boost opens the result page directly instead of running another boost.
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
        // The fast-clean report and the feedback display type are recorded before the screen
        // opens.
        JunkHelper.FastCleanStats.reportFastCleanOpen("Clean Center");
        JunkHelper.setPositiveFeedbackDisplayType("POSITIVE_FEEDBACK_DISPLAY_TYPE_CLEANED");
        Intent intent = new Intent(this, JunkCleanAnimationActivity.class);
        intent.putExtra("INTENT_KEY_FROM", 0);
        intent.putExtra("INTENT_KEY_SHOULD_RETURN_TO_LAUNCHER", false);
        intent.addFlags(65536);
        startActivityFromView(view, intent, null);
    }

    public void startCpuCoolerActivity(View v) {
        Intent intent = new Intent(this, CpuCoolDownActivity.class);
        intent.putExtra("EXTRA_KEY_NEED_SCAN", true);
        startActivityFromView(v, intent, null);
    }

    /**
     * The splash activity is resolved by class name at run time; if the class is absent, the error
     * is logged and nothing starts.
     */
    private void openZmoji(final boolean isAutoOpen) {
        if (isAutoOpen) {
            Analytics.logEvent("Opening_Zmoji_AutoOpen");
        }
        try {
            ActivityLauncher.startSafely(this, new Intent(this, ClassResolver.findClass("com.futurebits.zmoji.lib.splash.ZMSplashActivity")));
        } catch (ClassNotFoundException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Same explicit component that launchItem uses for the antivirus feature key.
     */
    private void openAntivirus() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.melnovio.theme.personalized.home",
                "com.melnovio.theme.personalized.home.desktop.antivirus.AntivirusActivity"));
        ActivityLauncher.startSafely(this, intent);
    }

    /**
     * Acts only when a promotion config exists and the view is tagged with a PromotionItem:
     * landingType 0 opens the store page, 1 opens the in-app online theme screen, and any other
     * value does nothing.
     */
    public final void openThemeOnline(View view, String source) {
        if (guideController != null && view.getTag() instanceof PromotionItem) {
            final String pkgName = ((PromotionItem) view.getTag()).packageName;
            switch (guideController.landingType) {
                case 0:
                    ThemeApplier2.openStorePage(pkgName);
                    break;
                case 1:
                    startActivity(ThemeOnlineActivity.createIntent(this, pkgName, source, true));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onDragEnd() {
        requestIconLoad(4);
    }

    private void requestIconLoad(final int flag) {
        // ReloadTask receives the same flag, so the callback knows which reload finished.
        model.reload(flag, new ReloadTask(this, flag));
    }

    /**
     * Calls are dropped, not deferred, off the main thread; cleared references are removed through
     * the iterator during the same pass.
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
     * Duplicates are not checked, so registering a component twice refreshes it twice.
     */
    public final void addListener(Refreshable component) {
        deferredHolders.add(new WeakReference<>(component));
    }

    /**
     * Any drag start leaves edit mode.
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
     * Any exception from the details request is shown as a toast instead of being thrown.
     */
    public final void showAppDetails(ComponentName componentName, UserHandleCompat user) {
        try {
            LauncherAppsCompat.getInstance(this).showAppDetails(componentName, user);
        } catch (Exception e) {
            Toasts.show(R.string.a8l, 0);
        }
    }

    /**
     * For this app's own package, a custom popup is shown and false is returned; other packages go
     * to PackageHelper, whose result is returned.
     */
    public final boolean startUninstall(ComponentName componentName, int flags, UserHandleCompat user) {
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
            popup.flags = flags;
            popup.user = user;
            addOverlay(this.uninstallPopup);
            UninstallPopupView shownPopup = this.uninstallPopup;
            // The 200 ms fade and scale-in run only when the popup has a dialog panel; the
            // background alpha and the panel scale both go from 0 to 1.
            if (shownPopup.dialogPanel != null) {
                Analytics.logEvent("Uninstall_Popups_Show");
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(shownPopup.background, "alpha", new float[]{0.0F, 1.0F});
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(shownPopup.dialogPanel, "scaleX", new float[]{0.0F, 1.0F});
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(shownPopup.dialogPanel, "scaleY", new float[]{0.0F, 1.0F});
                AnimatorSet set = new AnimatorSet();
                // Cubic-bezier control points (0.32, 0.94) and (0.6, 1.0) give a fast start and a
                // gentle settle.
                set.setInterpolator(BezierInterpolators.create(0.32F, 0.94F, 0.6F, 1.0F));
                set.playTogether(fadeIn, scaleX, scaleY);
                set.setDuration(200L);
                set.addListener(new UninstallPopupView.ShowAnimatorListener(shownPopup));
                set.start();
            }
        } else {
            started = PackageHelper.startUninstall(this, componentName, flags, user);
        }
        return started;
    }

    @SuppressLint("NewApi")
    public final boolean startActivityFromView(View view, Intent intent, Object tag) {
        // This changes the caller's intent; every launch from here runs in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean started;
        try {
            // A null view or the ignore-animation extra means no options bundle is built.
            boolean useLaunchAnimation = view != null
                    && !intent.hasExtra("com.android.launcher3.intent.extra.shortcut.INGORE_LAUNCH_ANIMATION");
            LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(this);
            UserManagerCompat userManager = UserManagerCompat.getInstance(this);
            UserHandleCompat user;
            // A "profile" extra is read as a user serial number; without it user stays null and
            // the plain startActivity path is used.
            if (intent.hasExtra("profile")) {
                user = userManager.getUserForSerialNumber(intent.getLongExtra("profile", -1L));
            } else {
                user = null;
            }
            Bundle optsBundle;
            if (useLaunchAnimation) {
                ActivityOptions opts;
                // Clip reveal starts from the icon area, not the whole view: e.g. a view 200 wide
                // with a 120-wide icon gives left 40, top equal to the top padding, and width 120.
                if (DeviceFlags.ATLEAST_MARSHMALLOW) {
                    int width = view.getMeasuredWidth();
                    int height = view.getMeasuredHeight();
                    Drawable icon;
                    int left;
                    int top;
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
                // For another user, only the component, the source bounds and the options reach
                // LauncherAppsCompat; the intent's other extras are not passed.
                if (user != null && !user.equals(UserHandleCompat.myUserHandle())) {
                    launcherApps.startActivityForProfile(intent.getComponent(), user, intent.getSourceBounds(), optsBundle);
                } else {
                    startActivity(intent, optsBundle);
                }
            } catch (NullPointerException | IllegalArgumentException e) {
                ErrorLogger.log(e);
                Toasts.show(R.string.el, 0);
                return false;
            }
            started = true;
        } catch (SecurityException e) {
            Toasts.show(R.string.el, 0);
            new StringBuilder("Launcher does not have the permission to launch ").append(intent)
                    .append(". Make sure to create a MAIN intent-filter for the corresponding activity or use the exported attribute for this activity. tag=")
                    .append(tag).append(" intent=").append(intent).append(", exception: ").append(e);
            started = false;
        }
        return started;
    }

    /**
     * Adds the restriction check and catches ActivityNotFoundException around
     * startActivityFromView, returning false whenever nothing started.
     */
    public final boolean startActivitySafely(View view, Intent intent, Object tag) {
        boolean started = false;
        if (launchRestricted && !PackageHelper.isSystemApp(this, intent)) {
            Toasts.show(R.string.a6c, 0);
        } else {
            try {
                started = startActivityFromView(view, intent, tag);
            } catch (ActivityNotFoundException e) {
                Toasts.show(R.string.el, 0);
                new StringBuilder("Unable to launch. tag=").append(tag).append(" intent=").append(intent)
                        .append(", exception: ").append(e);
            }
        }
        return started;
    }

    public final void setFolderCloseListener(Runnable closeListener) {
        // The runnable is set before the dismiss, so it is in place when this close happens.
        sharedFolder.setOnClosedRunnable(closeListener);
        alertHelper.dismiss(true, sharedFolder);
    }

    public final void openHideApps() {
        // Opens only while the activity is alive and contentView is null, then records in prefs
        // that hide-apps has been opened.
        if (!isDestroyed() && contentView == null) {
            ensureHideAppsView();
            HideAppsFeatureView view = hideAppsView;
            alertHelper.show(view, 0, null);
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
            // Example: VISIBLE with the search bar enabled but isAttached true leaves the search
            // bar unchanged; INVISIBLE always applies; GONE applies only when the search bar is
            // enabled.
            if (searchBar != null && (visibility == View.INVISIBLE || SearchPrefs.isSearchBarEnabled())
                    && (visibility != View.VISIBLE || !isAttached)) {
                searchBar.setVisibility(visibility);
            }
        }
    }

    /**
     * Calls onDragBegin on the folder and the hide-apps view only when each one is currently open.
     */
    private void refreshOverlays() {
        if (sharedFolder.isOpen()) {
            sharedFolder.onDragBegin();
        }
        if (isHideAppsShowing()) {
            hideAppsView.onDragBegin();
        }
    }

    private void announceView(View view) {
        // The shown view reports a window-state change and the drag layer reports a content
        // change, so accessibility services pick up the new panel.
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        dragLayer.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    }
}
