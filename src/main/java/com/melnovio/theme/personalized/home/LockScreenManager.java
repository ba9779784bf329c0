package com.melnovio.theme.personalized.home;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.melnovio.theme.personalized.home.lockscreen.locker.LockerActivity;

import com.melnovio.theme.personalized.home.lockscreen.LockScreenService;

/**
 * Watches the screen, the charger and calls for the lock screens: the screen going off opens the
 * locker (when on), plugging in opens the charging screen (when battery protection is on), both
 * through LockScreenStarterService; a call or a secure keyguard holds them back.
 */
public final class LockScreenManager {

    /**
     * The locker's UI: LockerActivity opens it; set when the manager is created.
     */
    public interface LockScreenController {
        void show();
    }

    private static LockScreenManager instance;

    public final Context context;
    public LockScreenController lockScreenController;
    private boolean started;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                final KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                LockScreenFlags.screenLocked = keyguard != null && keyguard.isKeyguardSecure() && keyguard.isKeyguardLocked();
                if (LockerAutoOpen.isEnabled()) {
                    launch("locker");
                }
            } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                if (BatteryProtection.isEnabled()) {
                    launch("charging");
                }
            } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                LockScreenFlags.inCall = !TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
            }
        }
    };

    private LockScreenManager(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new LockScreenManager(context.getApplicationContext());
            instance.lockScreenController = LockerActivity.CONTROLLER;
        }
    }

    public static LockScreenManager getInstance() {
        return instance;
    }

    /**
     * Starts the lock-screen service when either screen is switched on.
     */
    public static void startService(Context context) {
        if (BatteryProtection.isEnabled() || LockerAutoOpen.isEnabled()) {
            try {
                context.startService(LockScreenService.getServiceIntent());
            } catch (IllegalStateException e) {
                ErrorLogger.log(e);
            }
        }
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        context.registerReceiver(receiver, filter);
    }

    void launch(String screen) {
        // Named by action within this package, as LockScreenService.getServiceIntent does.
        final Intent intent = new Intent("com.melnovio.theme.personalized.home.LockScreenStarterService");
        intent.setPackage(context.getPackageName());
        intent.putExtra("launch_activity", screen);
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            ErrorLogger.log(e);
        }
    }

    public boolean isShowing() {
        return NetworkChecker.isConnected();
    }
}
