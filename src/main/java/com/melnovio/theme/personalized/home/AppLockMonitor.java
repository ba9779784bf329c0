/*
 * Process-wide singleton that watches the foreground app and decides whether to cover it with the
 * lock screen. initLockWindow lazily builds the lock window and wires the unlock handler, screen
 * broadcasts, config and language observer. startMonitoring and stopMonitoring attach or detach
 * the top-app listener depending on whether any app is locked. Every top-app change runs
 * handleTopAppChange: it tears down any visible lock UI, then applies the locked, just-unlocked,
 * retry, avoid and recorded-package rules before posting AppLockHandler. The helper classes hold
 * this instance and read or write its fields, such as lockDecision, failedAttempts and
 * lastPopupTimes.
 */
package com.melnovio.theme.personalized.home;

import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.applock.lockscreen.AppLockFloatWindow;
import com.melnovio.theme.personalized.home.applock.lockscreen.LockScreenDialogFloatWindow;
import com.melnovio.theme.personalized.home.applock.settings.IdentityFloatWindow;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AppLockMonitor {

    public AppLockFloatWindow lockWindow;
    public LockScreenDialogFloatWindow unlockDialog;
    public LockScreenDialogFloatWindow relockDialog;
    IdentityFloatWindow identityWindow;
    public String lastUnlockedPackage;
    public boolean retryPending;
    private Toast toast;
    /**
     * Counts consecutive delayed rechecks while retryPending is set; it is reset to 0 on the third
     * call or when a normal check goes ahead.
     */
    static volatile int retryCount = 0;
    public Set<String> avoidLockPackages = new HashSet<>();
    /**
     * Packages placed here by resetFailCount are not locked again while relock type is 1. Each
     * visit only raises the count and shows a toast while the count is below unlockToastAmount.
     * The map is emptied by clearFailCounts and on screen off.
     */
    Map<String, Integer> failedAttempts = new ConcurrentHashMap<>();
    /**
     * From config UnlockToastOnOtherAppAmount, default 5: how many visits per recorded package
     * still get the toast.
     */
    int unlockToastAmount;
    /**
     * Filled lazily by getAppColor and in bulk by PreloadIconsTask; 0 is cached like any other
     * colour.
     */
    public Map<String, Integer> colorCache = new HashMap<>();
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * every task posted here runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * Created lazily in handleTopAppChange. UnlockSuccessHandler stores the unlock time for each
     * package here, and the whole map is cleared once the relock hint is shown.
     */
    Map<String, Long> lastPopupTimes;
    /**
     * Held as Object and cast by UsageAccessListener to AppOpsManager and to the registered
     * OnOpChangedListener.
     */
    public Object appOpsManager = null;
    public Object opChangedListener = null;

    private static volatile AppLockMonitor instance;

    private AppLockMonitor() {

    }

    /**
     * Double-checked locking; the volatile field lets other threads see a fully built instance.
     */
    public static AppLockMonitor getInstance() {
        if (instance == null) {
            synchronized (AppLockMonitor.class) {
                if (instance == null) {
                    instance = new AppLockMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Does work only while lockWindow is null, so handleTopAppChange, completeRelock and the usage
     * listener can all call it first.
     */
    public final void initLockWindow() {
        if (lockWindow == null) {
            try {
                lockWindow = (AppLockFloatWindow) LayoutInflater.from(AppContext.getAppContext()).inflate(R.layout.f2, null);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }

            lockWindow.setOnUnlockSuccessListener(new UnlockSuccessHandler(this));

            // While the location settings launcher is active, preloading, monitoring and the menu
            // reset are skipped; the screen-on broadcast checks the same flag again.
            if (!LocationSettingsLauncher.isLaunching()) {
                // Both tasks have the same 5 ms delay, so the colour preload runs before
                // monitoring starts.
                handler.postDelayed(new PreloadIconsTask(this), 5);
                handler.postDelayed(this::startMonitoring, 5);
                lockWindow.resetOptionsMenu();
            }

            // The custom screen on and off broadcasts go to ScreenStateReceiver.
            IntentFilter filter = new IntentFilter();
            filter.addAction("unordered_screen_off");
            filter.addAction("unordered_screen_on");
            ReceiverRegistry.register(AppContext.getAppContext(), new ScreenStateReceiver(this), filter);

            unlockToastAmount = ConfigReader.getInt(5, new String[]{"Application", "AppLock", "UnlockToastOnOtherAppAmount"});

            // A change to either language key rebuilds the lock window's options menu.
            SharedPrefsHelper.registerObserver(new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange) {
                    lockWindow.resetOptionsMenu();
                }
            }, "optimizer_setting_language", "PREF_KEY_LANGUAGE_COUNTRY");

        }
    }

    /**
     * With no locked apps this stops monitoring instead. Otherwise it enables the app lock ad
     * placement and registers the listener, with a frequency from config MonitorFrequency, default
     * 300.
     */
    public final void startMonitoring() {
        if (AppLockProvider.getLockedAppCount() <= 0) {
            stopMonitoring();
        } else {
            ExpressAdManager.getInstance().enablePlacements(AdPlacement.APP_LOCK);
            TopAppMonitor.SingletonHolder.getInstance().addListener(topAppListener);
            TopAppMonitor.SingletonHolder.getInstance().reportTopAppEvent(ConfigReader.getInt(300, new String[]{"Application", "AppLock", "MonitorFrequency"}), AppLockMonitor.class.getName());
        }
    }

    public final void stopMonitoring() {
        ExpressAdManager.getInstance().disablePlacements(AdPlacement.APP_LOCK);
        TopAppMonitor.SingletonHolder.getInstance().setTopAppPackage(AppLockMonitor.class.getName());
        TopAppMonitor.SingletonHolder.getInstance().removeListener(topAppListener);
    }

    /**
     * handleTopAppChange runs on every callback. Only the provider report is skipped for empty
     * names or a repeat of the last reported app.
     */
    private TopAppMonitor.TopAppListener topAppListener = new TopAppMonitor.TopAppListener() {

        private String lastTopApp;

        @Override
        public void onTopAppChanged(String packageName) {
            handleTopAppChange(packageName);

            if (!TextUtils.isEmpty(packageName) && !TextUtils.equals(packageName, lastTopApp)) {
                lastTopApp = packageName;

                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_APP_PACKAGE_NAME", packageName);
                // By now handleTopAppChange has left the decision at 1 if it posted the lock, 2 if
                // it scheduled a recheck, and 0 otherwise.
                bundle.putInt("EXTRA_LOCK_DICISION", lockDecision);
                ProviderCaller.call(AppLockProvider.getContentUri(), "METHOD_TOP_APP_CHANGED", null, bundle);
            }
        }
    };

    /**
     * Acts only with a non-empty name and relock type 1; a count of 0 also marks the package as
     * exempt in handleTopAppChange.
     */
    public final void resetFailCount(String packageName) {
        if (!TextUtils.isEmpty(packageName) && AppLockProvider.getRelockType() == 1) {
            failedAttempts.put(packageName, 0);
        }
    }

    public final void clearFailCounts() {
        failedAttempts.clear();
    }

    /**
     * Computes the icon colour once per package and serves later calls from colorCache.
     */
    public final int getAppColor(String packageName) {
        int color;
        if (colorCache.containsKey(packageName)) {
            color = colorCache.get(packageName);
        } else {
            color = AppLockLists.extractDominantColor(((BitmapDrawable) AppEnvironment.getInstance().labelLoader.getIcon(packageName)).getBitmap());
            colorCache.put(packageName, color);
        }
        return color;
    }

    // 0: no lock, 1: lock screen shown, 2: recheck pending
    int lockDecision = 2;

    void handleTopAppChange(String packageName) {

        // The lock window must exist before its shown flag is read below.
        initLockWindow();

        // Starts from 0; only the lock and recheck branches raise it.
        lockDecision = 0;

        // Without overlay permission the lock screen is an activity of this app. When this app
        // comes to front, the call returns here, before any visible lock UI is torn down.
        if (TextUtils.equals(packageName, AppContext.getAppContext().getPackageName()) && !OverlayPermissionChecker.canDrawOverlays(AppContext.getAppContext())) {
            return;
        }

        // Any foreground change while the lock is up releases it and hides both dialogs and the
        // identity window. The new app is then judged on its own.
        if (lockWindow.shown.get()) {
            lockWindow.release();
            if (unlockDialog != null) {
                unlockDialog.hide();
            }
            if (relockDialog != null) {
                relockDialog.hide();
            }
            if (identityWindow != null) {
                identityWindow.detachFromWindow();
            }
        }

        if (!AppLockProvider.isLockedApp(packageName)) {
            return;
        }
        // One-shot pass: the matching package is let through once and the marker cleared, so its
        // next visit is checked again.
        if (TextUtils.equals(packageName, lastUnlockedPackage)) {
            lastUnlockedPackage = "";
            return;
        }
        if (retryPending) {
            // Recheck the same app a little later, at most twice in a row
            if (retryCount++ >= 2) {
                retryCount = 0;
            } else {
                lockDecision = 2;
                handler.postDelayed(new ActionHandler(this, packageName), 2000);
            }
            return;
        }

        // A normal check resets the counter, so a later retry phase starts from zero.
        retryCount = 0;

        if (avoidLockPackages.contains(packageName)) {
            return;
        }

        // A recorded package is not locked. With an amount of 5, visits at counts 0 to 4 show the
        // toast, and from the sixth visit on the count still rises with no toast.
        if (AppLockProvider.getRelockType() == 1 && failedAttempts.containsKey(packageName)) {

            int times = failedAttempts.get(packageName);

            if (times < unlockToastAmount) {
                showToast();
            }

            failedAttempts.put(packageName, times + 1);

        } else if (!LocationSettingsLauncher.isLaunching()){
            lockDecision = 1;

            handler.post(new AppLockHandler(this, packageName));

            // The relock hint is considered only while relock type is not 1 and the hint has never
            // been shown.
            if (AppLockProvider.getRelockType() != 1 &&
                    !SharedPrefsHelper.create(AppContext.getAppContext(), "app_lock").getBoolean("PREF_KEY_HAVE_POP_HINT_CHANGE_RELOCK_TYPE_TO_SCREEN_OFF_DIALOG", false)) {
                if (lastPopupTimes == null) {
                    lastPopupTimes =  new ConcurrentHashMap<>();
                }

                // The hint fires when this package was unlocked within AlertFrequencyInterval
                // minutes (default 2, so 120000 ms). For example, a return 90 seconds after
                // unlocking shows the dialog.
                if (lastPopupTimes.containsKey(packageName) && System.currentTimeMillis() - lastPopupTimes.get(packageName) <= 60000L * ConfigReader.getInt(2, new String[]{"Application", "AppLock", "AlertFrequencyInterval"})) {

                    // The flag is saved before the dialog is shown, so later calls skip this whole
                    // block.
                    SharedPrefsHelper.create(AppContext.getAppContext(), "app_lock").putBoolean("PREF_KEY_HAVE_POP_HINT_CHANGE_RELOCK_TYPE_TO_SCREEN_OFF_DIALOG", true);

                    relockDialog = (LockScreenDialogFloatWindow) View.inflate(AppContext.getAppContext(), R.layout.o2, null);
                    relockDialog.setTag(2);

                    AppContext.getAppContext().getString(android.R.string.no);
                    relockDialog.setDialogContent(null, AppContext.getAppContext().getString(R.string.fc),
                            AppContext.getAppContext().getString(android.R.string.yes), new RelockDialogCallback(this, packageName));

                    // Posted after the AppLockHandler above, so the dialog is shown after the lock
                    // window has been set up.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            relockDialog.show();

                            Analytics.logEvent("AppLock_Alert_RelockSettings_Show");
                        }
                    });

                    lastPopupTimes.clear();
                }

            }

        }
    }

    /**
     * One toast with a custom layout is created on first use and reused; failures from show are
     * logged.
     */
    final void showToast() {
        if (toast == null) {
            toast = new Toast(AppContext.getAppContext());
            toast.setView(View.inflate(AppContext.getAppContext(), R.layout.sc, null));

            toast.setDuration(Toast.LENGTH_SHORT);
        }

        try {
            toast.show();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Called by both identity callbacks after verification succeeds.
     */
    void completeRelock(String packageName) {
        initLockWindow();
        // Must come before resetFailCount, which acts only under relock type 1; the package then
        // stays exempt until the screen turns off.
        AppLockProvider.setRelockType(1);
        resetFailCount(packageName);

        if (identityWindow != null) {
            identityWindow.detachFromWindow();
        }
        if (lockWindow != null) {
            lockWindow.release();
        }

        showToast();
    }

}
