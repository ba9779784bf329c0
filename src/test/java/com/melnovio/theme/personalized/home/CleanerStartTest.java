package com.melnovio.theme.personalized.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The cleaner's jobs that the application's own startup tasks run. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class CleanerStartTest {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The boost icon's minute tick: with the battery low and unplugged, the desktop boost icon turns to the battery boost. */
    @Test
    public void lowBatteryTickTurnsTheBoostIconToBattery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 20).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        settle();
        assertEquals(20, ThemeCache.getInstance().getBatteryLevel());
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        settle();
        assertEquals(BoostInfo.BATTERY, CleanerManager.getInstance().boostType);
    }
}
