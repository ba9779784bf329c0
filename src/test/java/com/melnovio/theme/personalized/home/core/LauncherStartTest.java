package com.melnovio.theme.personalized.home.core;

import android.os.Looper;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AppEnvironment;
import com.melnovio.theme.personalized.home.AppManager;
import com.melnovio.theme.personalized.home.LauncherApplication;
import com.melnovio.theme.personalized.home.PrefsManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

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

    @Test
    public void startRunsTheStartupTasks() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LauncherApplication);
        // ReadAllowNewWelcomeSync: the config (config-r.ya) copied into prefs once.
        assertTrue(PrefsManager.getInstance(AppContext.DEFAULT_PREFS).getBoolean("use_new_welcome", false));
        // InstantiateLauncherAppState: the desktop model the launcher binds to.
        assertNotNull(AppEnvironment.getInstanceIfCreated());
        // InitScheduleWork, a background task released after the urgent main-thread ones: the
        // daily theme and wallpaper badge work.
        for (int i = 0; i < 50 && !AppManager.getInstance().isScheduled("worker_init_tag"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(AppManager.getInstance().isScheduled("worker_init_tag"));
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
