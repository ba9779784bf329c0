package com.melnovio.theme.personalized.home.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity;
import com.melnovio.theme.personalized.home.notificationcleaner.activity.NotificationGuideActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Local notifications (job 8): the scheduler the application starts, run by the unlock broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocalNotificationsJobsTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the clock on, then runs what has come due on the main thread. */
    private static void advance(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        ShadowLooper.idleMainLooper();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void setConfig(Map<String, Object> values) {
        @SuppressWarnings("unchecked")
        Map<String, Object> application = (Map<String, Object>) AppContext.getConfig().get("Application");
        application.put("NotificationSystem", values);
        EventBus.post(AppContext.CONFIG_CHANGED);
    }

    /**
     * An unlock; the scheduler's pass starts 3 s later (checked against the wall clock, so that
     * time passes for real) and moves a step a minute.
     */
    private static void unlockAndRunThePass(Context context) throws InterruptedException {
        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        Thread.sleep(3100);
        advance(3500);
        for (int step = 0; step < 6; step++) {
            advance(61_000);
        }
    }

    private static Intent nextStarted(Class<?> activity) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null
                || !activity.getName().equals(intent.getComponent().getClassName())));
        return intent;
    }

    /**
     * On unlock the pass posts the notification cleaner prompt, and the CPU prompt once the CPU
     * threshold of the config is met; each tap opens its screen through NotificationReceiver. The
     * sends count against MaxTimesNotification: with a cap of 1 the next unlock posts nothing, with
     * a higher cap it posts again.
     */
    @Test
    public void unlockPostsThePromptsUpToTheCapAndTapsOpenTheirScreens() throws Exception {
        // Checks run from 06:00 on: the local hour is made noon.
        int utcHour = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(12 - utcHour)));
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The minute tick the system sends (the tick's pacing reads the unlock time the checks use).
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        Map<String, Object> config = new HashMap<>();
        config.put("CPUTemp", 1000);
        config.put("DelayTimePerPush", 0);
        config.put("PushDelayTime", 0);
        config.put("MaxTimesNotification", 1);
        setConfig(config);

        unlockAndRunThePass(context);
        Notification cleaner = shadowOf(manager).getNotification(10009);
        assertNotNull(cleaner);
        assertNull(shadowOf(manager).getNotification(10004));
        cleaner.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent guide = nextStarted(NotificationGuideActivity.class);
        assertEquals("NotificationBar", guide.getStringExtra("EXTRA_START_FROM"));

        config.put("CPUTemp", 0);
        setConfig(config);
        unlockAndRunThePass(context);
        assertNull(shadowOf(manager).getNotification(10004));

        config.put("MaxTimesNotification", 6);
        setConfig(config);
        unlockAndRunThePass(context);
        waitFor(() -> shadowOf(manager).getNotification(10004) != null);
        shadowOf(manager).getNotification(10004).contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertNotNull(nextStarted(CpuCoolDownActivity.class));
    }
}
