/*
 * Pushes the cached battery level into the battery view, setting its level, wave color, level type
 * and estimated minutes, then replays the level animation and shows the number.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;
import com.melnovio.theme.personalized.home.battery.BatteryView;

public final class BatteryViewLevelUpdater implements Runnable {
    private final BatteryActivity parent;

    @Override
    public final void run() {
        final BatteryView batteryView = BatteryActivity.getBatteryView(parent);
        final int battery = ThemeCache.getInstance().level;
        TraceUtil.beginTrace("BatteryView#animateToBatteryLevel");
        batteryView.batteryLevel = battery;
        batteryView.waveView.setWaveColor(batteryView.getWaveColor());
        batteryView.levelType = BatteryChecker.getLevelType(battery);
        batteryView.estimatedMinutes = ThemeCache.getInstance().getEstimatedMinutes();
        // Cancelled first so the animator restarts with the new duration.
        if (batteryView.levelAnimator.isRunning()) {
            batteryView.levelAnimator.cancel();
        }
        // The length scales with the level, reaching 3000 ms at 100; for example, a level of 40
        // gives 1200 ms.
        batteryView.levelAnimator.setDuration((long) (battery / 100.0F * 3000L));
        batteryView.levelAnimator.start();
        batteryView.showLevel(battery);
        TraceUtil.endTrace();
    }

    public BatteryViewLevelUpdater(final BatteryActivity parent) {
        this.parent = parent;
    }
}
