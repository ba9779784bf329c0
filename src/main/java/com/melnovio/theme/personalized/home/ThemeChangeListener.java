/*
 * Follows battery broadcasts for the launcher activity while the screen is on, registering for
 * ACTION_BATTERY_CHANGED on screen on and unregistering on screen off. Each broadcast becomes a
 * percent that is compared with the static last level and status to detect level changes and
 * switches into or out of charging, which BatteryChecker then handles.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public final class ThemeChangeListener implements ScreenStateListener, IntentHandler {
    /**
     * Static, so every instance shares these values, and both start at 0 before the first
     * broadcast.
     */
    public static int lastBatteryLevel;
    public static int lastBatteryStatus;

    public DesktopLauncher activity;

    @Override
    public void handleIntent(Context context, Intent intent) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // Example: level 45 and scale 50 give 90; if both extras are missing, -1 over -1 yields
        // 100.
        int batteryLevelPercent = Math.round(((float) batteryLevel / batteryScale) * 100);

        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        float batteryTemperature = (float) temperature * 0.1f;

        EventDispatcher2.getInstance().dispatch();

        // With lastBatteryStatus at its initial 0, a first broadcast that is already charging
        // counts as a switch into charging.
        boolean isDisChargingToCharging = lastBatteryStatus != BatteryManager.BATTERY_STATUS_CHARGING
                && batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING;
        boolean isChargingToDisCharging = lastBatteryStatus == BatteryManager.BATTERY_STATUS_CHARGING
                && batteryStatus != BatteryManager.BATTERY_STATUS_CHARGING;

        if (lastBatteryLevel != batteryLevelPercent || isDisChargingToCharging || isChargingToDisCharging) {
            BatteryChecker.handleLevelChange(activity, batteryLevelPercent, BatteryChecker.levelChanged(lastBatteryLevel, batteryLevelPercent));
        }

        if (isDisChargingToCharging) {
            BatteryChecker.onChargingStarted();
        } else if (activity.canShowDialog()) {
            BatteryChecker.onDischarging(activity, batteryLevelPercent, batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING);
        }

        // Saved last, so the comparisons above always see the previous broadcast's values.
        lastBatteryLevel = batteryLevelPercent;
        lastBatteryStatus = batteryStatus;
    }

    @Override
    public void onScreenOn() {
        if (activity != null) {
            ReceiverRegistry.register(activity, this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }

    @Override
    public void onScreenOff() {
        if (activity != null) {
            ReceiverRegistry.unregister(activity, this);
        }
    }
}
