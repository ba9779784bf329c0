package com.melnovio.theme.personalized.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.lockscreen.LockScreenService;
import com.melnovio.theme.personalized.home.promotion.PromoteGuideActivity;
import com.melnovio.theme.personalized.home.lockscreen.LockScreenStarterService;
import com.melnovio.theme.personalized.home.lockscreen.chargingscreen.ChargingScreenActivity;
import com.melnovio.theme.personalized.home.lockscreen.locker.LockerActivity;
import com.melnovio.theme.personalized.home.lockscreen.locker.LockerSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Jobs of the lock and charging screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class LockscreenJobsTest {

    /**
     * The battery monitor and the screens' flags are process-wide; each test starts them fresh on
     * its own application, as a new process would (an earlier test's monitor listens on its own
     * application).
     */
    @Before
    public void freshProcessState() throws Exception {
        java.lang.reflect.Field instance = ThemeCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        NetworkChecker.setShowing(false);
        LockScreenFlags.inCall = false;
        LockScreenFlags.screenLocked = false;
    }

    private static Intent battery(int level, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    /** Battery protection turned on in Launcher Settings, a plug-in asks the starter service for the charging screen. */
    @Test
    public void plugInWithProtectionOnAsksForTheChargingScreen() {
        Application app = RuntimeEnvironment.getApplication();
        com.melnovio.theme.personalized.home.settings.LauncherSettingsActivity settings =
                Robolectric.setupActivity(com.melnovio.theme.personalized.home.settings.LauncherSettingsActivity.class);
        assertFalse(BatteryProtection.isEnabled());
        settings.findViewById(R.id.pl).performClick();
        assertTrue(BatteryProtection.isEnabled());
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && service.getAction() == null) {
            service = shadowOf(app).getNextStartedService();
        }
        assertEquals("com.melnovio.theme.personalized.home.LockScreenService", service.getAction());

        Robolectric.buildService(LockScreenService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent starter = shadowOf(app).getNextStartedService();
        assertEquals("com.melnovio.theme.personalized.home.LockScreenStarterService", starter.getAction());
        assertEquals("charging", starter.getStringExtra("launch_activity"));

        // With protection off, a plug-in starts nothing.
        BatteryProtection.setEnabled(false);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** The charging screen shows the level and time left, closes on a swipe up, and not in a call. */
    @Test
    public void chargingScreenShowsLevelAndClosesOnSwipe() {
        Application app = RuntimeEnvironment.getApplication();
        ThemeCache.getInstance().start();
        app.sendStickyBroadcast(battery(57, BatteryManager.BATTERY_PLUGGED_AC));
        shadowOf(Looper.getMainLooper()).idle();
        BatteryProtection.setEnabled(true);

        LockScreenFlags.inCall = true;
        NetworkChecker.setEnabled(false);
        assertNull(shadowOf(app).getNextStartedActivity());
        LockScreenFlags.inCall = false;

        NetworkChecker.setEnabled(false);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargingScreenActivity.class.getName(), shown.getComponent().getClassName());

        ActivityController<ChargingScreenActivity> controller = Robolectric.buildActivity(ChargingScreenActivity.class, shown).setup();
        ChargingScreenActivity activity = controller.get();
        assertEquals("57%", ((TextView) activity.findViewById(R.id.charging_screen_level)).getText().toString());
        assertEquals("1h 5m left until fully charged", ((TextView) activity.findViewById(R.id.charging_screen_time)).getText().toString());
        assertTrue(BatteryProtection.isRunning());

        // A finger up the screen, as far as its height.
        android.view.View panel = activity.getWindow().getDecorView();
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        long t = android.os.SystemClock.uptimeMillis();
        int[] ys = {h - 10, h / 2, 10};
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            panel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100 * i, actions[i], 100, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertFalse(BatteryProtection.isRunning());
    }

    /** The opt-in popup shows while the charging screen is off, and its button turns it on. */
    @Test
    public void chargingScreenGuideTurnsTheFeatureOn() {
        android.app.Activity desktop = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        assertTrue(new ChargingScreenGuideHelper(desktop).tryShow());
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BatteryProtection.isEnabled());
        assertFalse(new ChargingScreenGuideHelper(desktop).tryShow());
    }

    /** The desktop's guide: its close leaves the charging screen off, its button turns it on. */
    @Test
    public void chargingScreenGuideCloseLeavesTheFeatureOff() {
        android.app.Activity desktop = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.view.View guide = android.view.LayoutInflater.from(desktop).inflate(R.layout.gg, null);
        guide.findViewById(R.id.ac6).performClick();
        assertFalse(BatteryProtection.isEnabled());
        guide.findViewById(R.id.bdn).performClick();
        assertTrue(BatteryProtection.isEnabled());
    }

    /** The starter service opens the locker; its menu asks before "disable locker" turns it off; its settings switch turns it back on. */
    @Test
    public void lockerMenuDisablesTheLockerAndSettingsTurnItOn() {
        Application app = RuntimeEnvironment.getApplication();
        LockerAutoOpen.setEnabled(true);
        LockScreenManager.init(app);
        LockScreenFlags.inCall = false;
        Robolectric.buildService(LockScreenStarterService.class, new Intent().putExtra("launch_activity", "locker")).create().startCommand(0, 1);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(LockerActivity.class.getName(), shown.getComponent().getClassName());
        LockerActivity locker = Robolectric.buildActivity(LockerActivity.class, shown).setup().get();
        locker.findViewById(R.id.locker_menu).performClick();
        locker.findViewById(R.id.ac9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Disable locker?", ((TextView) locker.findViewById(R.id.bh)).getText().toString());
        assertTrue(LockerAutoOpen.isEnabled());
        locker.findViewById(R.id.azt).performClick();
        assertFalse(LockerAutoOpen.isEnabled());
        assertTrue(locker.isFinishing());

        LockerSettingsActivity settings = Robolectric.buildActivity(LockerSettingsActivity.class).setup().get();
        android.widget.Switch lockerSwitch = settings.findViewById(R.id.locker_settings_switch);
        assertFalse(lockerSwitch.isChecked());
        lockerSwitch.performClick();
        assertTrue(LockerAutoOpen.isEnabled());
    }

    /** The locker promotion is offered while the locker app is missing; its button opens the app's store page. */
    @Test
    public void lockerPromotionOpensTheLockerStorePage() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(PromotionLockerHelper.isLockerPromotionNeeded());
        PromoteGuideActivity guide = Robolectric.buildActivity(PromoteGuideActivity.class,
                PromoteGuideActivity.newIntent(app, PromoteGuideActivity.PromoteType.DESKTOP_LOCKER)).setup().get();
        assertEquals("Get it", ((TextView) guide.findViewById(R.id.azw)).getText().toString());
        guide.findViewById(R.id.azw).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id=com.lock.screen.apps.security&referrer="));
        assertTrue(guide.isFinishing());

        android.content.pm.PackageInfo locker = new android.content.pm.PackageInfo();
        locker.packageName = "com.lock.screen.apps.security";
        shadowOf(app.getPackageManager()).installPackage(locker);
        assertFalse(PromotionLockerHelper.isLockerPromotionNeeded());
    }
}
