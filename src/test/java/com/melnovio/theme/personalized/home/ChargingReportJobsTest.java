package com.melnovio.theme.personalized.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.tormerio.chargingreport.ChargingReport;
import com.tormerio.chargingreport.ChargingReportGuideActivity;
import com.tormerio.chargingreport.ChargingReportUnplugActivity;
import com.tormerio.chargingreport.notification.ChargingReportNotificationReceiver;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The charging report: plug-in and unplug are recorded, notified, and the report page opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class ChargingReportJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The battery monitor and the report manager are process-wide singletons; each test gets them
     * fresh on its own application, as a new process would.
     */
    @Before
    public void freshSingletons() throws Exception {
        Field instance = ThemeCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ChargingReportManager.getInstance().context = null;
        ReportTracker.Holder.getReport().clear();
    }

    private void battery(int level, int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstPlugInShowsTheGuideWhoseButtonTurnsTheReportOn() {
        battery(30, 0);
        ChargingReportManager manager = ChargingReportManager.getInstance();
        manager.init(app, null);
        battery(30, BatteryManager.BATTERY_PLUGGED_AC);
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargingReportGuideActivity.class.getName(), guide.getComponent().getClassName());

        ChargingReportGuideActivity activity = Robolectric.buildActivity(ChargingReportGuideActivity.class, guide).setup().get();
        activity.findViewById(R.id.alert_content_button).performClick();
        assertTrue(manager.getConfig().isEnabled());
        assertTrue(activity.isFinishing());
    }

    /**
     * From the desktop (the start command's welcome), the first plug shows the offer: the desktop's own
     * charging guide, flashing meanwhile, doesn't run the device's clock past the offer's 6 seconds.
     */
    @Test
    @Config(application = DeviceHost.StartedApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
    public void fromTheDesktopTheFirstPlugShowsTheOffer() throws Exception {
        ChargingReportManager.getInstance().init(app, null); // as the Application's start did before freshSingletons
        System.setProperty("app.servers", "false");
        System.setProperty("app.out", "target/screens-offer");
        System.setProperty("app.steps", "wait:1000;click:Start;wait:1500;click:Skip;wait:2000;click:Skip;wait:5000;plug:ac");
        try {
            new AppRunner().run();
        } finally {
            System.clearProperty("app.servers");
            System.clearProperty("app.out");
            System.clearProperty("app.steps");
        }
        assertTrue(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                .iterator().next() instanceof ChargingReportGuideActivity);
    }

    @Test
    public void chargeIsRecordedAndItsReportOpensFromTheNotification() {
        battery(40, 0);
        ChargingReportManager manager = ChargingReportManager.getInstance();
        manager.init(app, null);
        manager.getConfig().setEnabled(true);
        NotificationManager notifications = (NotificationManager) app.getSystemService(NOTIFICATION_SERVICE);

        battery(40, BatteryManager.BATTERY_PLUGGED_USB);
        assertNotNull(shadowOf(notifications).getNotification(ChargingReportManager.NOTIFICATION_ID_BAR));
        battery(55, BatteryManager.BATTERY_PLUGGED_USB);
        battery(65, 0);
        assertNull(shadowOf(notifications).getNotification(ChargingReportManager.NOTIFICATION_ID_BAR));
        assertNotNull(shadowOf(notifications).getNotification(ChargingReportManager.NOTIFICATION_ID_REPORT));
        ChargingReport report = manager.reportContext;
        assertEquals(40, report.startBatteryLevel);
        assertEquals(65, report.endBatteryLevel);
        assertEquals(25, report.getChargedPercent());

        new ChargingReportNotificationReceiver().onReceive(app, new Intent("action_charging_report_push"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        while (opened != null && !ChargingReportUnplugActivity.class.getName().equals(opened.getComponent() == null ? null : opened.getComponent().getClassName())) {
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(opened);
        assertNull(shadowOf(notifications).getNotification(ChargingReportManager.NOTIFICATION_ID_REPORT));
        ChargingReportUnplugActivity page = Robolectric.buildActivity(ChargingReportUnplugActivity.class, opened).setup().get();
        assertEquals("25%", ((TextView) page.findViewById(R.id.charging_report_battery_charged_content)).getText().toString());
    }

    /** While locked, the charging notification's action dismisses the keyguard first, then the report shows the level. */
    @Test
    public void whileLockedTheNotificationDismissesTheKeyguardBeforeTheReport() {
        battery(40, 0);
        ChargingReportManager manager = ChargingReportManager.getInstance();
        manager.init(app, null);
        manager.getConfig().setEnabled(true);
        battery(45, BatteryManager.BATTERY_PLUGGED_AC);
        android.app.KeyguardManager keyguard = (android.app.KeyguardManager) app.getSystemService(android.content.Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setKeyguardLocked(true);
        while (shadowOf(app).getNextStartedActivity() != null) { }

        new ChargingReportNotificationReceiver().onReceive(app, new Intent("action_charging_state_bar"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(com.tormerio.chargingreport.utils.DismissKeyguardActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(keyguard).setKeyguardLocked(false);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(com.tormerio.chargingreport.ChargingReportActivity.class.getName(), report.getComponent().getClassName());
        com.tormerio.chargingreport.ChargingReportActivity page = Robolectric.buildActivity(com.tormerio.chargingreport.ChargingReportActivity.class, report).setup().get();
        assertEquals("45", ((TextView) page.findViewById(R.id.tv_remain_battery)).getText().toString());
    }

    private static final String NOTIFICATION_SERVICE = android.content.Context.NOTIFICATION_SERVICE;
}
