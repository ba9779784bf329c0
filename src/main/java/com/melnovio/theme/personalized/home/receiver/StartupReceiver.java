/*
 * Acts on each device boot. It counts the startup and announces system readiness with a sticky
 * broadcast. On some boots it opens `ClearDefaultActivity`, subject to remote config, device type
 * and counters. It also starts time-tick handling if enabled and triggers a pending event report.
 */
package com.melnovio.theme.personalized.home.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnovio.theme.personalized.home.dialog.ClearDefaultActivity;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.ConfigReader;
import com.melnovio.theme.personalized.home.SharedPrefsHelper;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.EventDispatcher2;
import com.melnovio.theme.personalized.home.TimeUtils;
import com.melnovio.theme.personalized.home.TimeTickReceiver;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.DeviceFlags;
import com.melnovio.theme.personalized.home.PrefsManager;

public class StartupReceiver extends BroadcastReceiver {
    private static final String TAG = StartupReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The checks below can only turn this off. The clear-default screen opens only when every
        // check passes.
        boolean shouldClearDefault = true;
        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            PrefsManager.getStore(AppContext.STORE_DEFAULT).increment("startup_count");
            // The broadcast is sticky, so receivers registered after boot still get it.
            context.sendStickyBroadcast(new Intent("com.melnovio.theme.personalized.home.SYSTEM_READY"));
            // Tablets never get the clear-default screen.
            if (true == DisplayUtils.isTablet()) {
                shouldClearDefault = false;
            } else if (! ConfigReader.getBoolean(false, "Application", "ClearDefaultOnReboot", "Enabled") ||
                    (DeviceFlags.legacyDevice || SharedPrefsHelper.getInstance().getInt("clear_default_count", 0) >=
                            ConfigReader.getInt(100, "Application", "ClearDefaultOnReboot", "MaxCount"))) {
                // Also skipped when the config switch is off (default false), on a legacy device,
                // or once "clear_default_count" reaches `MaxCount` (default 100).
                shouldClearDefault = false;
            } else {
                int startupCount = PrefsManager.getStore(AppContext.STORE_DEFAULT).getInt("startup_count", 0);
                int interval = ConfigReader.getInt(1, "Application", "ClearDefaultOnReboot", "CountInterval");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(startupCount).append("-th startup, clear default interval ").append(interval);
                // Opens only on startups that are a multiple of `CountInterval`. With interval 3,
                // startups 3, 6 and 9 open it. The default of 1 opens it on every boot.
                if (!(startupCount % interval == 0)) {
                    shouldClearDefault = false;
                }
            }
            if (shouldClearDefault) {
                Intent clearDefaultIntent = new Intent(context, ClearDefaultActivity.class);
                clearDefaultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Opens the screen without its wizard. A failure to start it is logged and the
                // rest of the boot handling still runs.
                clearDefaultIntent.putExtra("should_show_wizard", false);
                try {
                    context.startActivity(clearDefaultIntent);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
            if (TimeUtils.isTickEnabled()) {
                TimeTickReceiver.register(AppContext.getAppContext());
            }
            EventDispatcher2.getInstance().report();
        }
    }
}
