package com.melnovio.theme.personalized.home.core;

import android.app.AlarmManager;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AppEnvironment;
import com.melnovio.theme.personalized.home.AppManager;
import com.melnovio.theme.personalized.home.GdprConsentManager;
import com.melnovio.theme.personalized.home.LauncherApplication;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.TrackedActivity;
import com.melnovio.theme.personalized.home.desktop.LauncherExtension;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: LauncherApplication as the application, its main-process startup tasks run
 * through TaskScheduler (inline, urgent and plain main-thread ones, then background ones), and its
 * crash handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class LauncherStartTest {

    static final List<Throwable> handedOn = new ArrayList<>();

    /** The handler in place before the application takes over. */
    @BeforeClass
    public static void previousHandler() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
    }

    /** Idles the main thread until the background startup tasks have run (the last schedules the badge work). */
    static void awaitStartupTasks() throws InterruptedException {
        for (int i = 0; i < 50 && !AppManager.getInstance().isScheduled("worker_init_tag"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startRunsTheStartupTasks() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LauncherApplication);
        // ReadAllowNewWelcomeSync: the config (config-r.ya) copied into prefs once.
        assertTrue(PrefsManager.getInstance(AppContext.DEFAULT_PREFS).getBoolean("use_new_welcome", false));
        // InstantiateLauncherAppState: the desktop model the launcher binds to.
        assertNotNull(AppEnvironment.getInstanceIfCreated());
        // InitScheduleWork, a background task released after the urgent main-thread ones: the
        // daily theme and wallpaper badge work.
        awaitStartupTasks();
        assertTrue(AppManager.getInstance().isScheduled("worker_init_tag"));
    }

    /** The receivers and listener the startup tasks register log earphone, download and clipboard events. */
    /** A device whose SIM is German from boot. */
    public static class GermanSimApplication extends LauncherApplication {
        @Override
        public void onCreate() {
            shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setSimCountryIso("de");
            super.onCreate();
        }
    }

    /** The start hands CountryCodeProvider its telephony and starts its detect thread, which keeps the SIM's country. */
    @Test
    @Config(application = GermanSimApplication.class)
    public void startKeepsTheSimCountry() throws Exception {
        awaitStartupTasks();
        assertEquals("de", RuntimeEnvironment.getApplication().getSharedPreferences("AcbService", 0).getString("region.countrycode", ""));
        assertTrue(GdprConsentManager.isGdprUser());
    }

    @Test
    public void passiveEventsAreLogged() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        awaitStartupTasks();
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", "text"));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logged = ShadowLog.getLogsForTag("Analytics").stream().map(l -> l.msg)
            .filter(m -> m.startsWith("Launcher_Action_")).collect(Collectors.toList());
        assertEquals("[Launcher_Action_EarPhone {Type=On, Lock_State=unlocked}, Launcher_Action_EarPhone {Type=Off, Lock_State=unlocked}, "
            + "Launcher_Action_Download {}, Launcher_Action_Clipboard {}]", logged.toString());
    }

    /**
     * The system's screen off reaches the screen-state listeners the start adds, after their
     * five-minute grace: the mobile-data observer lets go of its setting; screen on takes it back.
     */
    @Test
    public void screenOffAndOnReachTheScreenStateListeners() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        awaitStartupTasks();
        assertTrue(mobileDataObservers(app) > 0);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(6));
        assertEquals(0, mobileDataObservers(app));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mobileDataObservers(app) > 0);
    }

    private static long mobileDataObservers(Context app) {
        return shadowOf(app.getContentResolver()).getContentObservers(android.provider.Settings.Secure.getUriFor("mobile_data"))
            .stream().filter(o -> o instanceof com.melnovio.theme.personalized.home.MobileDataObserver).count();
    }

    /** The application's session start (an activity of the app started): the first launch's network and screen logged. */
    @Test
    public void sessionStartLogsTheFirstLaunch() throws Exception {
        awaitStartupTasks();
        Robolectric.buildActivity(TrackedActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logged = ShadowLog.getLogsForTag("Analytics").stream().map(l -> l.msg.split(" ")[0])
            .filter(m -> m.equals("Opening_Network") || m.equals("User_ScreenInfo")).collect(Collectors.toList());
        assertEquals("[Opening_Network, User_ScreenInfo]", logged.toString());
    }

    /** The daily usage report goes out at the end of the day's second session, once. */
    @Test
    public void secondSessionEndReportsTheDay() throws Exception {
        awaitStartupTasks();
        for (int session = 0; session < 3; session++) {
            ActivityController<TrackedActivity> activity = Robolectric.buildActivity(TrackedActivity.class).setup();
            activity.get().onBackPressed();
            activity.pause().stop();
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> reports = ShadowLog.getLogsForTag("Analytics").stream().map(l -> l.msg)
            .filter(m -> m.startsWith("Launcher_TimeLength ")).collect(Collectors.toList());
        assertEquals(1, reports.size());
        assertTrue(reports.get(0), reports.get(0).contains("Desktop="));
    }

    /** A crash more than a minute after the last schedules the launcher's restart a second later, then ends the process. */
    @Test
    public void crashSchedulesRestartAndExits() {
        PrefsManager.getDefault().putLong("last_crash_time", System.currentTimeMillis() - 90000L);
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        long start = System.currentTimeMillis();
        RuntimeException crash = new RuntimeException("first");
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(2, exitStatus[0]);
        assertFalse(handedOn.contains(crash));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= start + 1000L);
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(LauncherExtension.class.getName(), restart.getComponent().getClassName());
    }

    /** A second crash within a minute goes to the previous handler instead of a restart. */
    @Test
    public void repeatedCrashIsHandedOn() {
        PrefsManager.getDefault().putLong("last_crash_time", System.currentTimeMillis() - 30000L);
        RuntimeException crash = new RuntimeException("again");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertTrue(handedOn.contains(crash));
    }
}
