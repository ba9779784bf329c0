/*
 * Runs the app's startup in each of its processes and reacts to app-wide events afterwards.
 * onCreate compares the process name with the package name. The main process queues named tasks,
 * each wrapped in a scheduling kind (immediate, background, urgent or main-thread), and hands the
 * list to TaskScheduler. Other processes run super.onCreate and onAllProcessesCreate, then a setup
 * chosen by the process suffix. onAllProcessesCreate installs this class as the default crash
 * handler and schedules DeferredStartTask one minute later. onEvent handles session start and end
 * and config load or change, using prefs to stop once-only and daily work from repeating.
 */
package com.melnovio.theme.personalized.home;

import com.bumptech.glide.Glide;
import android.Manifest;
import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.bravoria.call.receiver.IncomingCallReceiver;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.permanent.PermanentService;
import com.tormerio.device.permanent.PermanentGuardConfig;
import com.calbefen.notification.NotificationMessageAlertActivity;
import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.customize.theme.data.bean.CampaignBean;
import com.melnovio.theme.personalized.home.desktop.LauncherExtension;
import com.melnovio.theme.personalized.home.notificationcleaner.data.NotificationCleanerProvider;
import com.melnovio.theme.personalized.home.schedule.workmanager.UpdateThemeBadgeDelayWorker;
import com.melnovio.theme.personalized.home.schedule.workmanager.UpdateWallpaperBadgeDelayWorker;
import com.daltator.color.phone.activity.ColorPhoneActivity;
import com.daltator.color.phone.activity.ContactsEditActivity;
import com.daltator.color.phone.activity.ContactsSelectActivity;
import com.daltator.color.phone.activity.ThemePreviewActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.vallara.autopilot.core.AutopilotAssistService;
import net.vallara.autopilot.core.AutopilotProvider;

/**
 * Serves as its own EventCallback (onEvent), as the LauncherActivityTracker.Callback whose
 * onActivated and onDeactivated calls feed PageTracker, and as the default uncaught-exception
 * handler that onAllProcessesCreate installs.
 */
public class LauncherApplication extends AppContext
    implements EventCallback, LauncherActivityTracker.Callback, Thread.UncaughtExceptionHandler {

    /**
     * Elapsed-realtime stamp taken when onCreate finds the main process; it stays 0 in every other
     * process.
     */
    public static long mainProcessStartTime;
    static final String TAG = LauncherApplication.class.getSimpleName();
    /**
     * The handler that was in place before onAllProcessesCreate replaced it. uncaughtException
     * passes repeated crashes on to it, and it may be null when no earlier handler existed.
     */
    private Thread.UncaughtExceptionHandler defaultCrashHandler;
    /**
     * Elapsed-realtime at onCreate entry; elapsedText and the autopilot fetch-time event both
     * measure from it.
     */
    private long appStartTime;
    /**
     * Set by markConfigLoaded from LauncherApplication$5, so that runnable's CONFIG_CHANGED check
     * happens only on its first run for this instance.
     */
    boolean configLoaded;
    /**
     * Lifecycle tracker created by initUiContainingProcess. It is null in processes that never run
     * that method and after onTerminate.
     */
    public LauncherActivityTracker activityCallbacks;
    public PlaceholderImpl appComponent = new PlaceholderImpl();

    public static LauncherApplication getInstance() {
        // The cast throws ClassCastException if the process's application belongs to another
        // class, which is why startDeferredInit checks instanceof before calling.
        return (LauncherApplication) instance;
    }

    /**
     * Re-reads the consent state from prefs; true for a user in the GDPR region.
     */
    public static boolean updateGdprState() {
        GdprConsentManager.refreshState();
        return GdprConsentManager.isGdprUser();
    }

    /**
     * The theme campaigns are on when config Themes/Campaign/Enabled is true.
     */
    public static boolean isCampaignEnabled() {
        return ThemeRepository.getCampaign().enabled;
    }

    /**
     * Deferred startup, one minute after onAllProcessesCreate (DeferredStartTask), of the
     * process's application if it is still this launcher's (another Application class has none).
     */
    static void startDeferredInit() {
        // instanceof is also false for null, so nothing runs if the instance is not yet set.
        if (instance instanceof LauncherApplication) {
            new DelayedInitTask(getInstance()).run();
        }
    }

    /**
     * The main process's deferred startup: the notification ad setup. Other processes do nothing
     * here.
     */
    static final class DelayedInitJob {
        private final LauncherApplication application;

        DelayedInitJob(LauncherApplication application) {
            this.application = application;
        }

        void execute() {
            if (!isMainProcess()) {
                return;
            }
            new NotificationSetupTask(application).run();
        }
    }

    /**
     * The notification ad's listener (NotificationSetupTask): each show is counted for its placement.
     */
    static final class notificationAdListener implements AdManager.Listener {
        private final LauncherApplication application;

        notificationAdListener(LauncherApplication application) {
            this.application = application;
        }

        @Override
        public void onAdShown(String placement) {
            AdStats.logShow(placement, true);
        }
    }

    @Override
    protected final String getConfigFileName() {
        return "config-r.ya";
    }

    /**
     * All startup sits in one trace section, and the outer finally closes it even when building
     * the task list or a process branch throws.
     */
    @Override
    public void onCreate() {
        TraceUtil.beginTrace("Application#onCreate");
        // Taken first, so elapsedText and the autopilot timing count from the very start of
        // onCreate.
        this.appStartTime = SystemClock.elapsedRealtime();

        try {
            String packageName = getPackageName();
            String processName = currentProcessName();
            // The main process's name equals the package name. Any other process is named
            // "package:suffix", and that suffix picks the remote-process setup further down.
            if (TextUtils.equals(processName, packageName)) {
                Log.i(TAG, "Application created on main process");

                TraceUtil.beginTrace("Application#onMainProcessApplicationCreate");
                mainProcessStartTime = SystemClock.elapsedRealtime();

                try {
                    // Each entry pairs a trace name with a wrapper class that tells TaskScheduler
                    // how to run it: ImmediateTask, BackgroundTask2, UrgentTask or MainThreadTask.
                    // Entries are added in a fixed order, with the base-class onCreate first and
                    // the shared all-process setup before the per-feature tasks.
                    List taskQueue = new ArrayList<>();

                    // In the main process the base AppContext onCreate is itself a queued task,
                    // while the remote-process branch calls it directly.
                    taskQueue.add(new ImmediateTask("HSApplication#onCreate",
                        () -> super.onCreate()));

                    // initAutopilot checks AutopilotVariations.context before setting anything up,
                    // so this call and any later call in the same process configure the SDK only
                    // once.
                    taskQueue.add(new ImmediateTask("InitAutoPilot",
                        () -> initAutopilot(this)));

                    taskQueue.add(new ImmediateTask("ReadAllowNewWelcomeSync", () -> {
                        // runOnce under the key "read_new_welcome_config" copies the
                        // AllowNewWelcome config flag (default false) into the use_new_welcome
                        // pref. Later launches keep the stored value even if the config changes.
                        PrefsManager.getInstance(AppContext.DEFAULT_PREFS).runOnce(() -> {
                            boolean allowNewWelcome = ConfigReader.getBoolean(false,
                                "Application", "AllowNewWelcome");
                            PrefsManager.getInstance(AppContext.DEFAULT_PREFS).putBoolean("use_new_welcome", allowNewWelcome);
                        }, "read_new_welcome_config");
                    }));

                    taskQueue.add(new BackgroundTask2("InitLeakCanaryIfNeed",
                        new LeakCanaryInitTask(this)));

                    // The GDPR checks below read the country, so the provider gets its telephony first.
                    taskQueue.add(new ImmediateTask("InitCountryCode", () -> {
                        // The provider singleton gets its context, telephony manager and resolver
                        // before CountryDetectThread starts. A foreground listener holding the
                        // same provider is added as well.
                        CountryCodeProvider countryCodeProvider = CountryCodeProvider.getInstance();
                        countryCodeProvider.context = this;
                        countryCodeProvider.telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        countryCodeProvider.countryResolver = new CountryProvider();
                        AppStateMonitor.getInstance().addForegroundListener(new CountryForegroundListener(countryCodeProvider));
                        new CountryDetectThread(countryCodeProvider).start();
                    }));

                    // The shared setup that remote processes call directly after super.onCreate;
                    // here it is queued after the base onCreate and country-code tasks.
                    taskQueue.add(new ImmediateTask("OnAllProcessesApplicationCreate",
                        this::onAllProcessesCreate));

                    taskQueue.add(new ImmediateTask("Event_Launcher_Main_Process_On_Create",
                        new UsageDaysReporter(this)));

                    taskQueue.add(new ImmediateTask("SetDataUsageGrantedForOldUser", () -> {
                        // A user still in TO_BE_CONFIRMED who is not a new user is granted data
                        // usage automatically; a new user keeps the pending state.
                        if (GdprConsentManager.getConsentState() == GdprConsentManager.ConsentState.TO_BE_CONFIRMED
                            && !DisplayUtils.isNewUser()) {
                            GdprConsentManager.setGranted(true);
                        }
                    }));

                    // Activity tracking, memory callbacks and the close-dialogs receiver. The
                    // customize, emoji and zmojilibrary processes run the same method directly.
                    taskQueue.add(new ImmediateTask("UiContainingProcessInit",
                        this::initUiContainingProcess));

                    taskQueue.add(new UrgentTask("InitAds",
                        new InitAdsTask(this)));

                    // Starts app-usage loading and the APK watcher. The later SetHSAppFilter task
                    // assigns the filter of this same usage loader.
                    taskQueue.add(new BackgroundTask2("StartAppMonitor", () -> {
                        AppUsageLoader.InstanceHolder.getInstance().start();
                        JunkInstallTip.watchApks();
                    }));

                    taskQueue.add(new UrgentTask("StartChargingManager", () -> {
                        ThemeCache.getInstance().start();
                    }));

                    taskQueue.add(new UrgentTask("InitAppLock",
                        new InitAppLockTask(this)));

                    taskQueue.add(new ImmediateTask("SetupFileDownloader", () -> {
                        DownloadManager2.init(this);
                    }));

                    taskQueue.add(new ImmediateTask("InitAcbService", () -> {
                        AcbInitializer.init(this);
                    }));

                    taskQueue.add(new ImmediateTask("InitColorPhone",
                        new InitColorPhoneTask(this)));

                    taskQueue.add(new ImmediateTask("InitLocalConfig",
                        LocalConfig::ensureInitialized));

                    taskQueue.add(new ImmediateTask("CustomizeConfig",
                        ConfigReader::load));

                    taskQueue.add(new ImmediateTask("InitCashCenter",
                        new InitCashCenterTask(this)));

                    taskQueue.add(new ImmediateTask("InitGameCenter",
                            new InitGameCenterTask(this)));

                    taskQueue.add(new ImmediateTask("InitWorkManager",
                        AppManager::getInstance));

                    taskQueue.add(new BackgroundTask2("InitScheduleWork", () -> {
                        AppManager appManager = AppManager.getInstance();
                        // worker_init_tag serves as a marker that the badge work was set up. When
                        // isScheduled reports it, the whole block is skipped; otherwise the tag is
                        // cleared and saved, and both badge updates are arranged.
                        if (!appManager.isScheduled("worker_init_tag")) {
                            appManager.clearTag("worker_init_tag");
                            appManager.saveTag("worker_init_tag");

                            long themeBadgeDelay = DateUtils2.millisUntilEndOfDay();
                            // Delay until the end of the current day. Zero or less means that
                            // moment has passed, so the theme badge updates at once instead of
                            // through a delayed worker.
                            if (themeBadgeDelay <= 0L) {
                                appManager.updateThemeBadgeNow();
                            } else {
                                DelayWorkRequestBuilder builder = new DelayWorkRequestBuilder(UpdateThemeBadgeDelayWorker.class)
                                    .setInitialDelay(themeBadgeDelay, TimeUnit.MILLISECONDS);
                                // The request carries the same worker_init_tag that the
                                // isScheduled check above looks for.
                                builder.tag = "worker_init_tag";
                                DelayWorkRequest request = builder.build();
                                appManager.workScheduler.beginUniqueWork("delay_update_theme_badge",
                                    UniqueWorkPolicy.DEFAULT_POLICY, request).enqueue();
                            }

                            // Badge interval minus time since install. For example, an interval of
                            // 3 days with an install 1 day ago gives a 2-day delay, while an
                            // install older than the interval updates the badge at once.
                            long wallpaperBadgeDelay = WallpaperBadgeConfig.getBadgeInterval()
                                - (System.currentTimeMillis() - AppIconLoader.getInstallTime());
                            if (wallpaperBadgeDelay <= 0L) {
                                appManager.updateWallpaperBadgeNow();
                            } else {
                                DelayWorkRequestBuilder builder = new DelayWorkRequestBuilder(UpdateWallpaperBadgeDelayWorker.class)
                                    .setInitialDelay(wallpaperBadgeDelay, TimeUnit.MILLISECONDS);
                                builder.tag = "worker_init_tag";
                                DelayWorkRequest request = builder.build();
                                appManager.workScheduler.beginUniqueWork("delay_update_wallpaper_badge",
                                    UniqueWorkPolicy.DEFAULT_POLICY, request).enqueue();
                            }
                        }
                    }));

                    taskQueue.add(new ImmediateTask("InstantiateLauncherAppState",
                        AppEnvironment::getInstance));

                    taskQueue.add(new UrgentTask("SendPendingFeedback",
                        FeedbackSender::sendPending));

                    taskQueue.add(new ImmediateTask("InstantiateThemeNotifier",
                        ThemeNotifier::getInstance));

                    taskQueue.add(new ImmediateTask("AddObservers",
                        new AddObserversTask(this)));

                    // The local notifications: their checks run on unlock (user_present), timed
                    // from the unlock that TimeUtils keeps.
                    taskQueue.add(new MainThreadTask("InitNotificationScheduler", () -> {
                        TimeUtils.recordUnlocks();
                        new NotificationScheduler(this);
                    }));

                    taskQueue.add(new MainThreadTask("RegisterTimeTickReceiver",
                        new RegisterTimeTickReceiverTask(this)));

                    // The system's screen on/off, posted as the "screen_on"/"screen_off" events
                    // that the screen-state manager, the badges and the local notifications wait on.
                    taskQueue.add(new MainThreadTask("RegisterScreenReceiver", () -> {
                        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
                        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
                        registerReceiver(new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                // Any action other than SCREEN_ON maps to "screen_off", which is
                                // safe because the filter admits only the two screen actions.
                                EventBus.post(Intent.ACTION_SCREEN_ON.equals(intent.getAction()) ? "screen_on" : "screen_off");
                            }
                        }, screenFilter);
                    }));

                    taskQueue.add(new UrgentTask("RegisterMobileDataReceiver", () -> {
                        // Both observers are added as ScreenStateManager listeners rather than
                        // registered as broadcast receivers here.
                        ScreenStateManager.getInstance().addListener(new MobileDataObserver());
                    }));

                    taskQueue.add(new UrgentTask("RegisterNetworkReceiver", () -> {
                        ScreenStateManager.getInstance().addListener(new NetworkObserver());
                    }));

                    taskQueue.add(new MainThreadTask("RegisterWallpaperReceiver",
                        new RegisterWallpaperReceiverTask(this)));

                    taskQueue.add(new ImmediateTask("Upgrade", () -> {
                        // Runs both upgraders of the AppEnvironment singleton, the primary one
                        // first.
                        AppEnvironment environment = AppEnvironment.getInstance();
                        environment.primaryUpgrader.upgrade();
                        environment.secondaryUpgrader.upgrade();
                    }));

                    taskQueue.add(new BackgroundTask2("ScheduleSetAsDefaultNotification",
                        new ScheduleSetAsDefaultNotificationTask(this)));

                    taskQueue.add(new MainThreadTask("RecordMessagingApps",
                        RecordMessagingAppsTask.INSTANCE));

                    taskQueue.add(new BackgroundTask2("SetupBoostTip", BoostEventTracker::setupBoostTip));

                    taskQueue.add(new ImmediateTask("InitIncomingCallReceiver",
                        new Runnable() {
                                @Override
                                public void run() {
                                    // The call-state listener always starts. The second listener
                                    // also needs READ_PHONE_STATE, counted as granted when the
                                    // check result is non-negative (PERMISSION_GRANTED is 0,
                                    // PERMISSION_DENIED is -1).
                                    IncomingCallReceiver.CallStateListener.startListening();
                                    if (PermissionHelper.checkSelfPermission(LauncherApplication.this,
                                            Manifest.permission.READ_PHONE_STATE) >= 0) {
                                        com.eltaria.assistant.receiver.IncomingCallReceiver.PhoneStateHandler.startListening();
                                    }
                                }
                            }));

                    taskQueue.add(new MainThreadTask("RegisterDownloadReceiver",
                        new RegisterDownloadReceiverTask(this)));

                    taskQueue.add(new MainThreadTask("RecordEarphoneState",
                        new RecordEarphoneStateTask(this)));

                    taskQueue.add(new MainThreadTask("RecordClipboard",
                        new RecordClipboardTask(this)));

                    taskQueue.add(new UrgentTask("InitLockScreen",
                        new InitLockScreenTask(this)));

                    taskQueue.add(new ImmediateTask("CallFlavorCallback", new CallFlavorCallbackTask(this)));

                    taskQueue.add(new BackgroundTask2("InitGoogleAdId",
                        new InitGoogleAdIdTask(this)));

                    taskQueue.add(new ImmediateTask("InitChargingReport", new InitChargingReportTask(this)));

                    taskQueue.add(new BackgroundTask2("SetHSAppFilter", () -> {
                        // The filter drops apps without a launch entry before it is handed to the
                        // usage loader started by StartAppMonitor.
                        HSAppFilter filter = new HSAppFilter();
                        filter.excludeUnlaunchable();
                        AppUsageLoader.InstanceHolder.getInstance().appFilter = filter;
                    }));

                    taskQueue.add(new ImmediateTask("EnableOccasionManager",
                        () -> OccasionManager.getInstance().enabled = true));

                    taskQueue.add(new ImmediateTask("InitTimeTicker",
                        new InitTimeTickerTask(this)));

                    taskQueue.add(new BackgroundTask2("AddBadgeOnOtherLauncher",
                        new AddBadgeOnOtherLauncherTask(this)));

                    taskQueue.add(new ImmediateTask("RecordInstallType",
                        new AttributionTask(this)));

                    // From here on, when each task runs is decided by TaskScheduler and the
                    // wrapper kind of each entry.
                    TaskScheduler.schedule(taskQueue);
                } finally {
                    // Closes the main-process trace section whether or not building the list
                    // threw.
                    TraceUtil.endTrace();
                }
            } else {
                // Remote processes run the base onCreate and the shared setup synchronously,
                // before their own setup.
                super.onCreate();
                onAllProcessesCreate();
                String processSimpleName = processName;
                // Strips the "package:" prefix; for example, "<package>:customize" becomes
                // "customize". A name without that prefix stays whole and matches no case below.
                processSimpleName = processSimpleName.replace(packageName + ":", "");
                TraceUtil.beginTrace("Application#onRemoteProcessApplicationCreate:" + processSimpleName);
                try {
                    // First pass: the processes with UI get the activity tracker and related
                    // setup. The second switch then adds each process's own work.
                    switch (processSimpleName) {
                        case "customize":
                        case "emoji":
                        case "zmojilibrary":
                            initUiContainingProcess();
                            break;
                        default:
                            break;
                    }

                    switch (processSimpleName) {
                        case "customize":
                            // The customize process loads config, starts autopilot, then sets up
                            // its single ad placement.
                            ConfigReader.load();

                            initAutopilot(this);

                            TraceUtil.beginTrace("AdInitializer Customize");
                            try {
                                // A GDPR user who has not ACCEPTED gets setPolicy(4, 2) applied
                                // before init, so the SDK starts with that policy in place.
                                if (GdprConsentManager.isGdprUser()
                                    && GdprConsentManager.getConsentState() != GdprConsentManager.ConsentState.ACCEPTED) {
                                    AdSdk.Holder.getInstance().setPolicy(4, 2);
                                }
                                // Activates and preloads only the customize placement, and
                                // applyChanges then commits it. Any exception in this block is
                                // logged, and the process continues.
                                AdSdk.Holder.getInstance().init(this);
                                AdHelper.activatePlacement(AdPlacement.customizePlacement);
                                AdLoaderFactory.getInstance().preload(new String[] {
                                    AdPlacement.customizePlacement,
                                });
                                AdHelper.applyChanges();
                            } catch (Exception e) {
                                DisplayUtils.logException(e);
                            } finally {
                                TraceUtil.endTrace();
                            }
                            break;
                        // The livewallpaper process only loads config.
                        case "livewallpaper":
                            ConfigReader.load();
                            break;
                        case "emoji":
                            initAutopilot(this);

                            EmojiConfig.init();

                            initAutopilot(this);
                            break;
                        case "zmojilibrary":
                            // The zmojilibrary process listens for SHOW_GUIDE_DIALOG with a
                            // ZmojiGuideReceiver.
                            IntentFilter filterX = new IntentFilter("com.futurebits.zmoji.lib.intent.action.SHOW_GUIDE_DIALOG");
                            registerReceiver(new ZmojiGuideReceiver(), filterX);
                            break;
                        case "work":
                            // Only a tracked version code of 140 or less gets the guide-dialog
                            // screen receiver, registered at priority 1000. Every work process
                            // registers ScreenStateReceiver3.
                            if (AppContext.trackedVersion.versionCode <= 140) {
                                GuideDialogDisplayer guideDialogDisplayer = new GuideDialogDisplayer();
                                IntentFilter filter = new IntentFilter();
                                filter.addAction(Intent.ACTION_SCREEN_OFF);
                                filter.addAction(Intent.ACTION_SCREEN_ON);
                                filter.setPriority(1000);
                                ReceiverRegistry.register(AppContext.context, new GuideDialogScreenReceiver(guideDialogDisplayer), filter);
                            }
                            ScreenStateReceiver3.register();
                            break;
                    }
                } finally {
                    TraceUtil.endTrace();
                }
            }
        } finally {
            TraceUtil.endTrace();
        }
    }

    final void onAllProcessesCreate() {
        // Runs once per process: as a queued task in the main process, and directly after
        // super.onCreate elsewhere. Every step sits inside a trace section closed by the finally.
        TraceUtil.beginTrace("Application#onAllProcessesApplicationCreate");
        try {
            AdPlacement.init();

            // The previous handler is saved before this class replaces it, so uncaughtException
            // can still pass crashes on to it.
            this.defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);

            // Crash reporting starts now only if data usage was already accepted.
            // DataUsageConsentListener is registered for consent changes made later.
            if (DataUsageConsent.isAccepted()) {
                initAppCloudCore();
            }
            GdprConsentManager.addConsentListener(new DataUsageConsentListener(this));
            ConfigObserver.init();

            if (Logger.isDebuggable()) {
                // Debuggable builds only: the field "e" in the superclass of QueuedWork's
                // singleThreadExecutor is swapped for a NoOpConcurrentQueue. Any reflection
                // failure is ignored.
                Object singleThreadExecutor = QueuedWorkReflection.getStaticField("android.app.QueuedWork",
                    "singleThreadExecutor");
                QueuedWorkReflection.NoOpConcurrentQueue q = new QueuedWorkReflection.NoOpConcurrentQueue();
                try {
                    Field field = singleThreadExecutor.getClass().getSuperclass()
                        .getDeclaredField("e");
                    field.setAccessible(true);
                    field.set(singleThreadExecutor, q);
                } catch (Exception ignore) {
                }
            }

            try {
                // Replaces QueuedWork's finishers collection with a no-op one, picking the type by
                // API level: a NoOpLinkedList from O (API 26) and a NoOpConcurrentQueue below.
                // Failures are logged rather than thrown, so startup continues.
                QueuedWorkReflection.loadQueuedWork();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    QueuedWorkReflection.makeFinishersAccessible();
                    QueuedWorkReflection.finishersField.set(null, new QueuedWorkReflection.NoOpLinkedList<>());
                } else {
                    QueuedWorkReflection.makeFinishersAccessible();
                    QueuedWorkReflection.finishersField.set(null, new QueuedWorkReflection.NoOpConcurrentQueue<>());
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }

            // Router.init runs on a worker thread, so nothing after it in this method can assume
            // routing is ready.
            ThreadUtils.execute(() -> {
                Router.init(this);
            });

            PermanentService.do_ permanentServiceRef = new PermanentService.do_() {};

            // Static switches for the permanent-service guard: five mechanisms on, three off, no
            // uninstall feedback URL, and an empty anonymous do_ instance as the service
            // reference.
            PermanentGuardConfig.proxyGuardByOreoService = true;
            PermanentGuardConfig.proxyGuardByAssistantProcess = true;
            PermanentGuardConfig.proxyGuardByAccountSync = true;
            PermanentGuardConfig.proxyGuardByNativeProcess = true;
            PermanentGuardConfig.proxyGuardByJobSchedule = true;
            PermanentGuardConfig.proxyGuardByForegroundActivity = false;
            PermanentGuardConfig.proxyGuardByWakeApp = false;
            PermanentGuardConfig.proxyWakeAppByActivity = false;
            PermanentGuardConfig.proxyUninstallFeedbackUrl = null;
            PermanentGuardConfig.permanentServiceRef = permanentServiceRef;

            // Every process schedules this delayed start, not only the main one.
            ThreadUtils.executeDelayed(new DeferredStartTask(this), DateUtils.MINUTE_IN_MILLIS);
        } finally {
            TraceUtil.endTrace();
        }
    }

    /**
     * Sets up the autopilot SDK at most once per process, guarded by AutopilotVariations.context,
     * then always sends the device-language property and a remote-config request. It is called by
     * the main-process task and by the customize and emoji processes.
     */
    final void initAutopilot(AppContext appContext) {
        if (FileUtils4.isDebuggable(appContext)) {
            new StringBuilder("Start calling AutopilotConfig#initialize() at ").append(elapsedText());
        }
        ErrorLogger2.log("SafeBox Log AutopilotConfig initialize  :" + System.currentTimeMillis());
        // Only when the network check passes is the analytics logger reset and re-initialized with
        // the application context.
        if (NetworkUtils.isConnectedToNetworkType(-1)) {
            AnalyticsLogger2.reset();
            AnalyticsLogger2.init(appContext.getApplicationContext());
        }

        ErrorLogger2.log("AutoPilot initialize，configFileName=" + "autopilot-topics.json");
        // A non-null context means an earlier call already did the setup, so a second call goes
        // straight to the property calls below.
        if (AutopilotVariations.context != null) {
            ErrorLogger2.log("AutoPilot has inited.");
        } else {
            AutopilotVariations.context = appContext.getApplicationContext();

            final String configFileName = "autopilot-topics.json";
            final boolean isLazyInitialize = false;
            if (TextUtils.isEmpty(configFileName)) {
                AutopilotAssistService.stopAssist(AutopilotVariations.context);
            } else {
                // The topics JSON may carry is_start_service. When it is absent the assist service
                // starts by default, and the choice is saved to prefs either way.
                EventParams eventParams = JsonUtils.loadConfig(AutopilotVariations.context, configFileName);

                // 读取是否启动AutopilotAssistService
                boolean isStartService = true;
                if (eventParams.has("is_start_service")) {
                    isStartService = eventParams.get("is_start_service").asBoolean();
                }

                // 保存是否启动AutopilotAssistService信息
                PrefsUtils.saveStartService(appContext, isStartService);
                if (isStartService) {
                    AutopilotAssistService.startAssist(AutopilotVariations.context);
                }

                // The event logger gets the same file name, the lazy flag (false) and the context
                // before the lifecycle callbacks are registered, which happens only on the first
                // setup.
                AutopilotEventLogger.configFileName = configFileName;
                AutopilotEventLogger.lazyInitialize = isLazyInitialize;
                AutopilotEventLogger.context = AutopilotVariations.context;

                appContext.registerActivityLifecycleCallbacks(new AutopilotVariations$1());

                ErrorLogger2.reset();

                ErrorLogger2.init(AutopilotVariations.context);
            }
        }


        // Only a default-locale display language equal to "english" in any case counts as english.
        // For example, a device that shows "English" gives "english", while one that shows
        // "Deutsch" gives "non-english".
        String lang =
            "english".equalsIgnoreCase(Locale.getDefault().getDisplayLanguage()) ? "english"
                : "non-english";
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_KEY_PROPERTY_NAME", "device_language");
        bundle.putString("EXTRA_KEY_PROPERTY_VALUE", lang);
        // The language property goes through AutopilotVariations.context, while the remote-config
        // request below uses this application as its context.
        AutopilotBridge.call(AutopilotVariations.context,
            AutopilotProvider.S(AutopilotVariations.context),
            "CALL_AUDIENCE_STRING_PROPERTY", bundle);

        AutopilotBridge.call(this, AutopilotProvider.S(this),
            "CALL_REQUEST_REMOTE_CONFIG", null);

        if (FileUtils4.isDebuggable(appContext)) {
            // Debuggable builds only: a one-shot receiver waits for USER_INIT_COMPLETE, logs the
            // time since appStartTime as a RangeMapper label, then unregisters itself.
            new StringBuilder("Return from AutopilotConfig#initialize() at ").append(elapsedText());

            registerReceiver(new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    // For example, 1200 ms lies between the 800 and 1600 limits, and getRangeLabel
                    // supplies the label text. The int cast wraps only past about 24.8 days.
                    long locatedTime = SystemClock.elapsedRealtime() - appStartTime;
                    Analytics.logEvent("Autopilot_NewFetchTime",
                        "Duration", new RangeMapper(400, 800, 1600, 2500, 3600, 4900, 6400, 8100,
                            10000).getRangeLabel((int) locatedTime));
                    unregisterReceiver(this);
                }
            }, new IntentFilter("net.vallara.autopilot.USER_INIT_COMPLETE"));
        }
    }

    private String elapsedText() {
        // Milliseconds since onCreate entry followed by " ms", for example "350 ms".
        return SystemClock.elapsedRealtime() - appStartTime + " ms";
    }

    final void initUiContainingProcess() {
        // Runs in the main process and in the customize, emoji and zmojilibrary processes, each
        // time installing a new tracker in activityCallbacks.
        activityCallbacks = new LauncherActivityTracker();
        registerActivityLifecycleCallbacks(activityCallbacks);
        LauncherActivityTracker holder = activityCallbacks;
        Class[] colorPhoneActivities = {ColorPhoneActivity.class, ThemePreviewActivity.class,
                ContactsSelectActivity.class, ContactsEditActivity.class};
        // Each of the four color-phone activities maps to its own ActivityListener tagged
        // "ColorPhone", which receives the full class array.
        for (Class activityClass : colorPhoneActivities) {
            holder.listeners.put(activityClass,
                    new LauncherActivityTracker.ActivityListener("ColorPhone", this, colorPhoneActivities));
        }

        registerComponentCallbacks(new MemoryCallbacks());
        DeviceClass.init(this);
        UiInitializer.init();

        // Kept in a field so that onTerminate can unregister it.
        closeDialogsReceiver = new CloseSystemDialogsReceiver();
        ReceiverRegistry.register(this, closeDialogsReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private CloseSystemDialogsReceiver closeDialogsReceiver;
    /**
     * Unregistered in onTerminate when it is non-null.
     */
    WallpaperChangeReceiver wallpaperReceiver;
    IntentHandler downloadReceiver = new IntentHandler() {
        @Override
        public final void handleIntent(Context context, Intent intent) {
            // Counts each completed system download as Launcher_Action_Download; any other action
            // delivered here is ignored.
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                Analytics.logEvent("Launcher_Action_Download");
            }
        }
    };

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        new StringBuilder("[").append(t.getName()).append("] Uncaught exception ").append(e);

        long now = System.currentTimeMillis();
        // The last crash time is kept in prefs so the check survives the restart below; it is
        // overwritten on every crash.
        long lastCrashTime = PrefsManager.getDefault().getLong("last_crash_time", 0L);
        PrefsManager.getDefault().putLong("last_crash_time", now);

        // Repeated crashes within a minute go to the default handler; otherwise restart the launcher
        if (now - lastCrashTime < DateUtils.MINUTE_IN_MILLIS) {
            // For example, a crash 40 s after the previous one comes here. A crash 90 s after, or
            // the first ever (stored time 0), takes the restart branch.
            if (defaultCrashHandler != null) {
                defaultCrashHandler.uncaughtException(t, e);
            }
        } else {
            // Restart path: an alarm one second out launches LauncherExtension in a new, cleared
            // task, and System.exit(2) ends this process at once.
            Intent intent = new Intent(LauncherApplication.this, LauncherExtension.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            PendingIntent activity = PendingIntent.getActivity(getBaseContext(), 0, intent, intent.getFlags());

            AlarmManager alarm = (AlarmManager) getBaseContext()
                .getSystemService(
                    Context.ALARM_SERVICE);
            // AlarmManager.RTC does not wake the device, so on a sleeping device the launcher
            // starts when the device next wakes.
            alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 1000L, activity);

            System.exit(2);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so whatever MultiDex installs is in place
        // before any startup task.
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public final void onEvent(String action, Event eventData) {
        int sessionDays;
        switch (action) {
            case "hs.app.session.SESSION_START":
                // Each session start first sends CALL_ACTION_SHOW_RTOT_ALTER through the autopilot
                // provider, before the once-only logging.
                AutopilotBridge.call(AutopilotVariations.context,
                        AutopilotProvider.S(AutopilotVariations.context),
                        "CALL_ACTION_SHOW_RTOT_ALTER", null);
                // Logs 'Opening_Network' event for first_launched users.
                final Runnable runnable = new Runnable() {
                    @Override
                    public final void run() {
                        NetworkInfo networkInfo;
                        ConnectivityManager cm = (ConnectivityManager) AppContext
                            .context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                        // From Lollipop on, the first entry of getAllNetworks is used, or none
                        // when the list is empty; older versions try Wi-Fi, then mobile. The
                        // logged type is typeName/subtypeName, for example "MOBILE/LTE", or
                        // "None".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Network[] networks = cm.getAllNetworks();
                            if (networks == null || networks.length <= 0) {
                                networkInfo = null;
                            } else {
                                networkInfo = cm.getNetworkInfo(networks[0]);
                            }
                        } else {
                            networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                            if (networkInfo == null) {
                                networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                            }
                        }

                        if (networkInfo != null) {
                            Analytics.logEvent(
                                "Opening_Network",
                                true,
                                "type",
                                networkInfo.getTypeName() + "/" + networkInfo.getSubtypeName()
                            );
                        } else {
                            Analytics.logEvent(
                                "Opening_Network",
                                true,
                                "type",
                                "None"
                            );
                        }

                        // Screen info: density dpi, the pixel size as width x height, and a dp
                        // size made by dividing each by the density. For example, 1080 by 1920 at
                        // density 3 gives 360 by 640.
                        Map<String, String> props = new HashMap<>();
                        props.put("DensityDpi", String.valueOf(
                                getResources().getDisplayMetrics().densityDpi));
                        props.put("ScreenSize", ScreenSize.getScreenWidth() + "x" + ScreenSize.getScreenHeight());
                        props.put("ScreenSize-dp",
                                ScreenSize.getScreenWidth() / DisplayUtils2.getDensity()
                                        + "x"
                                        + ScreenSize.getScreenHeight() / DisplayUtils2.getDensity());
                        Analytics.logEvent("User_ScreenInfo", props);

                        // API 23 and up only. Fingerprint state is reported as open (enrolled),
                        // off (hardware present but nothing enrolled) or not support (no manager
                        // or no hardware), and any exception skips the event.
                        if (Build.VERSION.SDK_INT >= 23) {
                            try {
                                FingerprintManager fpManager
                                    = getSystemService(FingerprintManager.class);
                                if (fpManager != null && fpManager.isHardwareDetected()) {
                                    boolean enrolledWithFingerPrints = fpManager
                                        .hasEnrolledFingerprints();
                                    if (enrolledWithFingerPrints) {
                                        Analytics.logEvent(
                                            "AppLock_FingerPrint",
                                            "Type",
                                            "open"
                                        );
                                    } else {
                                        Analytics.logEvent(
                                            "AppLock_FingerPrint",
                                            "Type",
                                            "off"
                                        );
                                    }
                                } else {
                                    Analytics.logEvent(
                                        "AppLock_FingerPrint",
                                        "Type",
                                        "not support"
                                    );
                                }
                            } catch (Exception e) {
                            }
                        }

                        // Records when the current theme was set, under a key that ends with the
                        // theme key.
                        PrefsManager.getInstance(AppContext.LAUNCHER_PREFS)
                            .putLong("theme_set_time:" + ThemeConstants.themeKey, System.currentTimeMillis());
                        AppIconLoader.getInstallTime();
                    }
                };
                PrefsManager.getInstance(AppContext.LAUNCHER_PREFS).runOnce(runnable,
                    "first.launched");

                // For tracked version codes 15 and up, every session start marks the wallpaper
                // feature as used again and posts the event.
                if (AppContext.trackedVersion.versionCode >= 15) {
                    PrefsManager.getInstance(AppContext.LAUNCHER_PREFS).putBoolean("wallpaper.feature.used", true);
                    EventBus.post("wallpaper.feature.used");
                }
                ThemeNotifier themeNotifier = ThemeNotifier.getInstance();
                PrefsManager launcherPrefs = PrefsManager.getInstance(AppContext.LAUNCHER_PREFS);
                // Until is_cache_push_theme_info is true, each session start picks a random push
                // theme and fetches its background, passing the prefs to ThemePushCallback. A null
                // pick fetches nothing, and the next session tries again.
                if (!launcherPrefs.getBoolean("is_cache_push_theme_info", false)) {
                    PromotionItem pushThemeInfo = themeNotifier.pickRandomPushTheme();
                    if (pushThemeInfo != null) {
                        PictureCache.getInstance().fetch(pushThemeInfo.background,
                            new ThemePushCallback(themeNotifier, pushThemeInfo, launcherPrefs));
                    }
                }
                // Icons download only until shortcut setup is done, while banners download on
                // every session start.
                if (!AppIconLoader.isShortcutSetupDone()) {
                    ShortcutHelper.downloadIcons();
                }
                ShortcutHelper.downloadBanners();
                SessionStartTasks.run();
                break;
            case "hs.app.session.SESSION_END":
                PrefsManager hsPrefs = PrefsManager.getInstance(AppContext.LAUNCHER_PREFS);
                long epoch = hsPrefs.getLong("default_launcher_logged_epoch", 0L); // Default is 00:00, 1th January, 1970
                long now = System.currentTimeMillis();
                // Session start day - Logged day
                if (DayUtils.daysBetween(now, epoch, 0) > 0
                    && hsPrefs.getInt("default_launcher_log_session_seq") == 2) {
                    // The daily block needs a gap of at least one day since the logged epoch and a
                    // session seq of 2; it then sets the seq to 0 and stores now. On the first
                    // run, epoch 0 gives a large gap, so only the seq check matters.
                    hsPrefs.putInt("default_launcher_log_session_seq", 0);
                    hsPrefs.putLong("default_launcher_logged_epoch", now);

                    // Days since install; for example, an install three days ago gives 3. It
                    // chooses the day label of the default-launcher event and gates the
                    // agency-info event.
                    sessionDays = DayUtils.daysBetween(now,
                        AppIconLoader.getInstallTime(), 0);

                    // The notification cleaner is switched on for a new user who granted
                    // notification access, as long as hasEverSwitchedCleaner reports false.
                    if (NotificationCleanerUtils.isNotificationAccessGranted(this)
                        && DisplayUtils.isNewUser()
                        && !NotificationCleanerUtils.hasEverSwitchedCleaner()) {
                        NotificationCleanerProvider.setEnabled(true);
                    }

                    // The callback captures sessionDays, so its day label belongs to this run even
                    // if the result arrives later.
                    AppIconLoader.checkDefaultLauncher(new LauncherApplication$4(this, sessionDays));

                    // The theme name stays "None" unless the current theme exists and is valid.
                    String currThemeName = "None";
                    ThemeInfo currTheme = AppEnvironment.getInstance().themeState.currentTheme;
                    if (currTheme != null && currTheme.isValid()) {
                        currThemeName = currTheme.name;
                    }
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    boolean isNewWallpaper = false;
                    // The live wallpaper counts only when its service class is one of this app's;
                    // any exception from the wallpaper query leaves the flag false.
                    try {
                        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
                        if (wallpaperInfo != null && AppEnvironment.isOwnWallpaper(wallpaperInfo.getComponent().getClassName())) {
                            isNewWallpaper = true;
                        }
                    } catch (Exception ignored) {

                    }

                    // Each permission counts as granted when the check result is non-negative.
                    // These booleans feed both the feature-ratio event and logPermissionCheck.
                    boolean readPhoneStatePermission
                        = PermissionHelper.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) >= 0;
                    boolean readSmsPermission
                        = PermissionHelper.checkSelfPermission(this, Manifest.permission.READ_SMS) >= 0;
                    boolean readContactsPermission
                        = PermissionHelper.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) >= 0;
                    boolean accessLocation
                        = PermissionHelper.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) >= 0;
                    boolean cameraPermission
                        = PermissionHelper.checkSelfPermission(this, Manifest.permission.CAMERA) >= 0;
                    boolean storagePermission
                        = PermissionHelper.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) >= 0;
                    boolean notificationAccess = NotificationCleanerUtils.isNotificationAccessGranted(this);
                    boolean overlayPermission = OverlayPermissionChecker.canDrawOverlays(this);

                    // One event made of key/value argument pairs: feature switches as On/Off
                    // labels, permissions as Granted or Not granted, the theme name, and the live
                    // wallpaper name or "None". "Is Tablet" reads "Tablet" when R.bool.b is true.
                    Analytics.logEvent("Launcher_Feature_User_Ratio",
                            "Notification Cleaner", NotificationCleanerProvider.isEnabled() ?
                                    "Notification Cleaner On" : "Notification Cleaner Off",
                            "Is Tablet", getResources().getBoolean(R.bool.b) ?
                                    "Tablet" : "Phone",
                            "Notification Access (Fixed)",
                            notificationAccess ?
                                    "Notification Access On" : "Notification Access Off",
                            "Locker Screen",
                            LockerAutoOpen.isEnabled() ?
                                    "Locker On" : "Locker Off",
                            "Charging Screen",
                            BatteryProtection.isEnabled() ?
                                    "Charging On" : "Charging Off",
                            "Call Assistant",
                            CallAssistantSettings.isEnabled() ?
                                    "Call Assistant On" : "Call Assistant Off",
                            "SMS Assistant",
                            SmsAssistant.isSmsAssistantEnabled() ?
                                    "SMS Assistant On" : "SMS Assistant Off",
                            "Default Launcher",
                            DisplayUtils.isDefaultLauncher() ?
                                    "Default Launcher" : "Not Default Launcher",
                            "Unread Message",
                            AppUtils.isBadgeFeatureOn() ?
                                    "Unread Message On" : "Unread Message Off",
                            "App Lock",
                            AppLockProvider.isAppLockEnabled() ?
                                    "App Lock On" : "App Lock Off",
                            "Usage Access",
                            OverlayPermissionChecker.hasUsageAccess() ?
                                    "Usage Access On" : "Usage Access Off",
                            "Theme",
                            currThemeName,
                            "3D Or Live Wallpaper",
                            isNewWallpaper ?
                                    AppEnvironment.getInstance().getLiveWallpaperName() : "None",
                            "Phone Access",
                            readPhoneStatePermission ?
                                    "Granted" : "Not granted",
                            "SMS Access",
                            readSmsPermission ?
                                    "Granted" : "Not granted",
                            "Contacts Access",
                            readContactsPermission ?
                                    "Granted" : "Not granted",
                            "Location Access",
                            accessLocation ?
                                    "Granted" : "Not granted",
                            "Camera Access",
                            cameraPermission ?
                                    "Granted" : "Not granted",
                            "Storage Access",
                            storagePermission ?
                                    "Granted" : "Not granted",
                            "Draw Over Apps",
                            overlayPermission ?
                                    "Granted" : "Not granted"
                    );

                    // These events are sent only when the target SDK is exactly 26. The "Above23"
                    // event also needs DeviceFlags.ATLEAST_MARSHMALLOW.
                    if (isTargetSdk26()) {
                        String logItem = "Launcher_Permission_Check";
                        logPermissionCheck(logItem, readPhoneStatePermission, readSmsPermission,
                                readContactsPermission, accessLocation, cameraPermission,
                                storagePermission, notificationAccess, overlayPermission);

                        if (DeviceFlags.ATLEAST_MARSHMALLOW) {
                            String logItem2 = "Launcher_Permission_Check_Above23";
                            logPermissionCheck(logItem2, readPhoneStatePermission, readSmsPermission,
                                    readContactsPermission, accessLocation, cameraPermission,
                                    storagePermission, notificationAccess, overlayPermission);
                        }
                    }

                    // The flush comes before the reads below and the reset after the event, so
                    // each daily report covers the page time since the previous reset.
                    PageTracker.flush();
                    // Each length is turned into a range label from these limits. "All" is the sum
                    // of the seven page times before formatting; for example, 4, 2, 0, 1, 0, 3 and
                    // 0 give 10.
                    RangeMapper rangeMapper =
                        new RangeMapper(1, 3, 5, 10, 15, 20, 30, 60, 120);
                    long desktopTime = PageTracker.getDesktopTime();
                    long folderTime = PageTracker.getPageTime("FA");
                    long cleanTime = PageTracker.getPageTime("Clean");
                    long personalizationTime = PageTracker.getPageTime("Personalization");
                    long gameTime = PageTracker.getPageTime("Game");
                    long usefulFeatureTime = PageTracker.getUsefulFeatureTime();
                    long lockTime = PageTracker.getPageTime("Locker");
                    Analytics.logEvent("Launcher_TimeLength",
                        "All",
                        PageTracker.format(rangeMapper, desktopTime + folderTime + cleanTime
                            + personalizationTime + gameTime + usefulFeatureTime
                            + lockTime),
                        "Desktop", PageTracker.format(rangeMapper, desktopTime),
                        "Folder+Appdrawer", PageTracker.format(rangeMapper, folderTime),
                        "Clean", PageTracker.format(rangeMapper, cleanTime),
                        "Personalization", PageTracker.format(rangeMapper, personalizationTime),
                        "Game", PageTracker.format(rangeMapper, gameTime),
                        "UsefulFeature", PageTracker.format(rangeMapper, usefulFeatureTime),
                        "Locker", PageTracker.format(rangeMapper, lockTime)
                    );

                    PageTracker.reset();

                    // Agency Info Events
                    if (sessionDays > 0 && sessionDays <= 5 && (DisplayUtils.isNewUser())) {
                        // Days 1 through 5 after install, for a new user, log
                        // New_User_Agency_Info_<n>_DaysNew; for example, day 2 gives
                        // "New_User_Agency_Info_2_DaysNew". Day 0 and day 6 or later log nothing
                        // here.
                        AttributionHelper.AttributionInfo attributionInfo = AttributionHelper.loadAttribution(this);
                        // The acquisition type's enum name becomes install_type, and the device
                        // label uses the same R.bool.b test as the feature event.
                        String installType = attributionInfo.acquisitionType.name();
                        String deviceType = getResources().getBoolean(R.bool.b) ? "Tablet" : "Phone";
                        String userLevel = "" + ConfigReader.getString("not_configured", "UserLevel");
                        String versionCode = "" + AppContext.currentVersion.versionCode;
                        Analytics.logEvent("New_User_Agency_Info_" + sessionDays + "_DaysNew",
                            "install_type", installType,
                            "user_level", userLevel,
                            "version_code", versionCode,
                            "device_type", deviceType);
                    }

                    if (sessionDays == 0) {
                        if ("launcherHoroscope".equals("launcher")) {
                            reportMessagingApps();
                        }
                    }
                }

                // This runs outside the daily block: on any session end that HomePrefs marks for
                // refresh, the flag is set to 1 and launcher_refresh_default_page is posted.
                if (HomePrefs.shouldRefreshDefaultPage()) {
                    HomePrefs.setRefreshFlag(1L);

                    EventBus.post("launcher_refresh_default_page");
                }
                break;
            case "hs.commons.config.CONFIG_LOAD_FINISHED":
                ThemeNotifier.loadNotificationThemes();
                break;
            case "hs.commons.config.CONFIG_CHANGED":
                // On a config change the entrance cache is cleared synchronously, and a worker
                // thread then deletes cached pictures that are no longer referenced.
                ThemeEntranceHelper.clearCache();
                ThreadUtils.execute(() -> {
                    File cacheDir = PictureCache.getCacheDirectory();
                    if (cacheDir != null && cacheDir.isDirectory()) {
                        File[] files = cacheDir.listFiles();
                        // The keep-set is every URL still in use: theme URLs, entrance URLs,
                        // non-empty campaign item images, and the backgrounds of campaigns whose
                        // time window covers now.
                        Map<String, String> entranceMap = ThemeEntranceHelper.loadEntranceMap();
                        List<String> themeUrls = ThemeUrlProvider.getThemeUrls();
                        // Values are turned into text with String.valueOf, so a null value adds
                        // the string "null".
                        for (Object entranceUrl : entranceMap.values().toArray()) {
                            themeUrls.add(String.valueOf(entranceUrl));
                        }

                        List<CampaignItem> campaignItemList = ThemeRepository.getCampaignItems();
                        if (campaignItemList.size() > 0) {
                            for (CampaignItem item : campaignItemList) {
                                if (!TextUtils.isEmpty(item.imageUrl)) {
                                    themeUrls.add(item.imageUrl);
                                }
                            }
                        }

                        List<String> campaignBackgroundUrls = new ArrayList<>();
                        final CampaignData campaignData = ThemeRepository.getCampaign();
                        if (campaignData != null) {
                            long currentTime = System.currentTimeMillis();
                            List<CampaignBean> camPaignList = campaignData.campaigns;
                            for (CampaignBean bean : camPaignList) {
                                // A campaign counts when start <= now < end. With start 1000 and
                                // end 2000, now = 1000 keeps it, while now = 2000 drops it.
                                if (currentTime >= DateUtils2.parseDateTime(bean.startTime)
                                        && currentTime < DateUtils2.parseDateTime(bean.endTime)) {
                                    String backgroundUrl = bean.backgroundImage;
                                    if(!TextUtils.isEmpty(backgroundUrl)){
                                        campaignBackgroundUrls.add(backgroundUrl);
                                    }
                                }
                            }
                        }
                        themeUrls.addAll(campaignBackgroundUrls);

                        // URLs become cache file names through buildFileName, and each cached file
                        // whose name is not found by containsIn is deleted.
                        Set<String> themeNamesInUse = new HashSet<>(themeUrls.size());
                        for (String url : themeUrls) {
                            themeNamesInUse.add(PictureCache.buildFileName(url));
                        }

                        for (File f : files) {
                            if (!PictureCache.containsIn(themeNamesInUse, f.getName())) {
                                DisplayUtils.deleteFile(f);
                            }
                        }
                    }
                });
                // Back on the calling thread: ContactTheme is reset, config-dependent caches are
                // refreshed, and the model is refreshed only when the shortcut-group setting now
                // differs from groupShown. A null groupShown skips that comparison.
                ContactTheme.reset();
                ConfigObserver.refresh();
                HomePrefs.onConfigChanged();
                ConfigCache.refresh();

                ComponentUid gameImages = AppEnvironment.getInstance().model;
                Boolean groupShown = gameImages.groupShown;
                if (groupShown != null) {
                    if (ShortcutGroup.shouldIncludeAllItems() != groupShown.booleanValue()) {
                        gameImages.refresh();
                    }
                }

                // Ad placements are rebuilt from feature state: the notification-alert placement
                // if it is configured or shown, SixInOne while the call assistant is on, then the
                // charging placements, and applyChanges commits at the end.
                NotificationMessageAlertActivity.FeatureConfig features =
                    NotificationHandler.getInstance().getSettings().getFeatureConfig();

                String adPlacement = features.getAdPlacement();

                if (features.isConfigured() || features.isEnabledForDisplay()) {
                    ExpressAdManager.getInstance().enablePlacements(adPlacement);
                }
                if (CallAssistantSettings.isEnabled()) {
                    ExpressAdManager.getInstance().enablePlacements("SixInOne");
                }
                AdHelper.resetPlacements();
                // Charging placements are considered only when DeviceChecker.isSupported;
                // otherwise none is enabled, even with charging or locker on.
                if (DeviceChecker.isSupported()) {
                    // With ChargingRequestAdsFromLockerEnable (default true), charging or locker
                    // enables only index 1; without it, charging enables index 0 and locker index
                    // 1. For example, with charging on and locker off, the flag gives index 1 and
                    // no flag gives index 0.
                    if (ConfigReader.getBoolean(true,
                            "Application",
                            "ChargingRequestAdsFromLockerEnable")) {
                        if (BatteryProtection.isEnabled() || LockerAutoOpen.isEnabled()) {
                            String placement = AdPlacement.chargingPlacements[1];
                            ExpressAdManager.getInstance().enablePlacements(placement);
                        }
                    } else {
                        if (BatteryProtection.isEnabled()) {
                            String placement = AdPlacement.chargingPlacements[0];
                            ExpressAdManager.getInstance().enablePlacements(placement);
                        }
                        if (LockerAutoOpen.isEnabled()) {
                            String placement = AdPlacement.chargingPlacements[1];
                            ExpressAdManager.getInstance().enablePlacements(placement);
                        }
                    }
                }
                AdHelper.applyChanges();
                break;
            default:
                break;
        }
    }

    private static void reportMessagingApps() {
        // Logs User_A_In once for each installed app found in this fixed list, giving its
        // one-based position but not its package name. Reordering or inserting entries changes the
        // numbers reported.
        List<String> packageNameList = new ArrayList<>();
        packageNameList.add("com.instagram.android");
        packageNameList.add("com.jb.gosms");
        packageNameList.add("com.google.android.dialer");
        packageNameList.add("com.google.android.apps.messaging");
        packageNameList.add("com.facebook.lite");
        packageNameList.add("com.facebook.mlite");
        packageNameList.add("com.microsoft.office.outlook");
        packageNameList.add("com.p1.chompsms");
        packageNameList.add("com.samsung.android.email.provider");
        packageNameList.add("com.yahoo.mobile.client.android.mail");
        packageNameList.add("jp.naver.line.android");
        packageNameList.add("com.google.android.youtube");
        packageNameList.add("com.twitter.android");
        packageNameList.add("com.verizon.messaging.vzmsgs");
        packageNameList.add("com.imo.android.imoim");
        packageNameList.add("com.kakao.talk");
        packageNameList.add("com.tencent.mm");
        packageNameList.add("com.textra");
        packageNameList.add("com.truecaller");
        packageNameList.add("com.viber.voip");
        packageNameList.add("com.vkontakte.android");
        packageNameList.add("com.zing.zalo");
        packageNameList.add("sg.bigo.live");

        List<AppInfo2> appInfoList = AppEnvironment.getInstance().model.getAllApps();
        for (AppInfo2 app : appInfoList) {
            // Matching uses the exact package name through indexOf over the 23 entries; a package
            // that appears twice in the model logs twice.
            int index = packageNameList.indexOf(app.getPackageName());
            if (index >= 0) {
                // +1 is because that the index is 0-start
                Analytics.logEvent("User_A_In",
                    "Index", String.valueOf(index + 1));
            }
        }
    }

    /**
     * Startup: logs the installed messaging apps (reportMessagingApps).
     */
    static final class RecordMessagingAppsTask implements Runnable {
        /**
         * Stateless, so one shared INSTANCE serves the startup task list.
         */
        static final RecordMessagingAppsTask INSTANCE = new RecordMessagingAppsTask();

        @Override
        public final void run() {
            reportMessagingApps();
        }
    }

    /**
     * Reads the installed targetSdkVersion; a failed lookup leaves 0, which returns false. Only
     * exactly API 26 (O) returns true, so a target of 27, for example, returns false.
     */
    private boolean isTargetSdk26() {
        PackageManager pm = getPackageManager();
        int targetSdkVersion = 0;
        try {
            ApplicationInfo info = pm.getApplicationInfo(this.getPackageName(), 0);
            if (info != null) {
                targetSdkVersion = info.targetSdkVersion;
            }
        } catch (Exception e) {
        }
        return targetSdkVersion == Build.VERSION_CODES.O;
    }

    /**
     * Builds a Granted or Not granted label for each permission plus three combined labels, then
     * logs them under logItem. For example, with phone and notification access granted but SMS
     * denied, the call assistant label is "both granted" and the message assistant label is "not
     * both".
     */
    private static void logPermissionCheck(String logItem, boolean readPhoneStatePermission,
                                           boolean readSmsPermission,
                                           boolean readContactsPermission,
                                           boolean accessLocation,
                                           boolean cameraPermission,
                                           boolean storagePermission,
                                           boolean notificationAccess,
                                           boolean overlayPermission) {
        String readPhoneStatePermissionStr = readPhoneStatePermission ? "Granted" : "Not granted";
        String readSmsPermissionStr = readSmsPermission ? "Granted" : "Not granted";
        String readContactsPermissionStr = readContactsPermission ? "Granted" : "Not granted";
        String accessLocationStr = accessLocation ? "Granted" : "Not granted";
        String cameraPermissionStr = cameraPermission ? "Granted" : "Not granted";
        String storagePermissionStr = storagePermission ? "Granted" : "Not granted";
        String overlayPermissionStr = overlayPermission ? "Granted" : "Not granted";
        String notificationAccessStr = notificationAccess ? "Granted" : "Not granted";
        String callAssistantStr = readPhoneStatePermission && notificationAccess
                ? "Phone & Notification Access both granted"
                : "Phone & Notification Access not both granted";
        String messageAssistantStr = readSmsPermission && notificationAccess
                ? "SMS & Notification Access both granted"
                : "SMS & Notification Access not both granted";
        String permissionStr = readPhoneStatePermission && readSmsPermission && notificationAccess
                ? "All of Phone, SMS and Notification Access granted"
                : "Not all of Phone, SMS and Notification Access granted";
        Analytics.logEvent(logItem,
                "Phone Access", readPhoneStatePermissionStr,
                "SMS Access", readSmsPermissionStr,
                "Contacts Access", readContactsPermissionStr,
                "Location Access", accessLocationStr,
                "Camera Access", cameraPermissionStr,
                "Storage Access", storagePermissionStr,
                "Draw Over Apps", overlayPermissionStr,
                "Notification Access", notificationAccessStr,
                "Call Assistant Access", callAssistantStr,
                "Message Assistant Access", messageAssistantStr,
                "Call Assistant & Message Assistant Access", permissionStr);
    }

    @Override
    public final void onActivated(String tag) {
        // Page starts and ends from the activity tracker feed PageTracker, whose totals
        // SESSION_END reports and then resets.
        PageTracker.onPageStart(tag);
    }

    @Override
    public final void onDeactivated(String tag) {
        PageTracker.onPageEnd(tag);
    }

    static final void logAgencyInfo(final String when, AttributionHelper.AttributionInfo attributionInfo) {
        // Logged without common properties. The campaign is concatenated into a string, so a null
        // campaign becomes "null".
        Analytics.logEvent(
            "Agency_Info",
            false,
            "install_type", when,
            "campaign_id", "" + attributionInfo.campaign,
            "user_level", "" + ConfigReader.getString("not_configured", "UserLevel")
        );
    }

    static final void logClipboardAction() {
        Analytics.logEvent("Launcher_Action_Clipboard");
    }

    static void access$2900() {
    }

    final void initAppCloudCore() {
        // Registers a CrashReportKit once per process: allProcessesInitialized blocks repeats, is
        // set only at the end, and is read by the game-center listener's isEnabled. Missing
        // builder parts get defaults, and a negative core delay becomes 1.0, so -1 turns into 1.0.
        if (!allProcessesInitialized) {
            CrashReportKit.Builder builder = new CrashReportKit.Builder();
            ReportingKit[] kits = new ReportingKit[1];
            if (builder.coreBuilder != null) {
                if (builder.core != null) {
                    // Supplying both a finished core and the core-builder settings is rejected
                    // with IllegalStateException.
                    throw new IllegalStateException("Must not use Deprecated methods delay(), disabled(), listener(), pinningInfoProvider() with core()");
                }
                CoreKit.Builder coreBuilder = builder.coreBuilder;
                if (coreBuilder.delay < 0.0F) {
                    coreBuilder.delay = 1.0F;
                }
                builder.core = new CoreKit(coreBuilder.delay, coreBuilder.listener,
                    coreBuilder.pinningInfoProvider, coreBuilder.disabled);
            }
            if (builder.eventsKit == null) {
                builder.eventsKit = new EventsKit();
            }
            if (builder.updatesKit == null) {
                builder.updatesKit = new UpdatesKit();
            }
            if (builder.core == null) {
                builder.core = new CoreKit();
            }
            kits[0] = new CrashReportKit(builder.eventsKit, builder.updatesKit, builder.core);
            KitRegistry.register(this, kits);
            allProcessesInitialized = true;
        }
    }

    static boolean markConfigLoaded(LauncherApplication application) {
        // Sets configLoaded and always returns true; LauncherApplication$5 ignores the result.
        application.configLoaded = true;
        return true;
    }

    @Override
    public void onTerminate() {
        // Undoes the registrations made during startup. activityCallbacks is set to null after
        // unregistering, and each receiver is unregistered only if it was set.
        EventBus.removeObserver(this);
        AppUsageLoader.InstanceHolder.getInstance().stop();
        unregisterActivityLifecycleCallbacks(activityCallbacks);
        activityCallbacks = null;
        if (this.closeDialogsReceiver != null) {
            ReceiverRegistry.unregister(this, this.closeDialogsReceiver);
        }
        if (this.wallpaperReceiver != null) {
            ReceiverRegistry.unregister(this, this.wallpaperReceiver);
        }
        getApplicationContext();
        JobScheduler2.stop();
        super.onTerminate();
    }

    /**
     * Registered by initUiContainingProcess. Every trim level is passed to Glide,
     * TRIM_MEMORY_COMPLETE also posts trim_memory_complete, and low memory clears Glide's memory
     * caches.
     */
    static final class MemoryCallbacks implements ComponentCallbacks2 {

        @Override
        public final void onConfigurationChanged(Configuration config) {

        }

        @Override
        public final void onTrimMemory(int level) {
            Glide.get(AppContext.getContext()).trimMemory(level);
            if (level == TRIM_MEMORY_COMPLETE) {
                EventBus.post("trim_memory_complete");
            }
        }

        @Override
        public final void onLowMemory() {
            Glide.get(AppContext.getContext()).clearMemory();
        }
    }
}
