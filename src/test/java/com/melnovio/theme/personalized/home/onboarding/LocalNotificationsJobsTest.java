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
import android.os.SystemClock;

import cdn.ImageServer;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity;
import com.melnovio.theme.personalized.home.customize.activity.ThemeOnlineActivity;
import com.melnovio.theme.personalized.home.notificationcleaner.activity.NotificationGuideActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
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

/**
 * Local notifications: the scheduler the application starts, run by the unlock broadcast.
 * The app's classes read the device's clock (instrumented), as under the start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "com.melnovio.")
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

    @SuppressWarnings("unchecked")
    private static void pushTheme(String packageName) {
        Map<String, Object> item = new HashMap<>();
        item.put("PackageName", packageName);
        item.put("DisplayName", "Ocean");
        item.put("ShortDescription", "Blue waves for your home screen");
        item.put("Icon", "http://127.0.0.1:8711/themes/ocean_icon.png");
        item.put("Background", "http://127.0.0.1:8711/themes/banner.png");
        Map<String, Object> push = new HashMap<>();
        push.put("LandingPage", "DetailPage");
        push.put("Items", Arrays.asList(item));
        ((Map<String, Object>) AppContext.getConfig().get("Themes")).put("Push", push);
    }

    private static void setConfig(Map<String, Object> values) {
        @SuppressWarnings("unchecked")
        Map<String, Object> application = (Map<String, Object>) AppContext.getConfig().get("Application");
        application.put("NotificationSystem", values);
        EventBus.post(AppContext.CONFIG_CHANGED);
    }

    /** An unlock; the scheduler's pass starts 3 s later, to the millisecond, and moves a step a minute. */
    private static void unlockAndRunThePass(Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        advance(3000);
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
     * On unlock the pass posts the theme push of the config (its pictures from the image server),
     * the notification cleaner prompt, and the CPU prompt once the CPU threshold of the config is
     * met; each tap opens its screen through NotificationReceiver. The sends count against
     * MaxTimesNotification: with a cap of 1 the next unlock posts nothing, with a higher cap it
     * posts again.
     */
    @Test
    public void unlockPostsThePromptsUpToTheCapAndTapsOpenTheirScreens() throws Exception {
        // Checks run from 06:00 on, theme pushes from 11:00 to 23:00: the local hour is made noon.
        int utcHour = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(12 - utcHour)));
        SystemClock.setCurrentTimeMillis(new java.util.Date().getTime());
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, Object> config = new HashMap<>();
        config.put("CPUTemp", 1000);
        config.put("DelayTimePerPush", 0);
        config.put("PushDelayTime", 0);
        config.put("MaxTimesNotification", 1);
        setConfig(config);

        pushTheme("com.melnovio.theme.ocean");
        // The last theme push was a day ago (one a day at most).
        PrefsManager.getPrefs(AppContext.primaryContext).putLong("theme_last_notification", System.currentTimeMillis() - 86_400_000L);
        int themeId = DisplayUtils.getNotificationTag("com.melnovio.theme.ocean").hashCode();
        ImageServer server = ImageServer.start(ImageServer.PORT, new File("stubs/cdn/files"));
        try {
            unlockAndRunThePass(context);
            waitFor(() -> shadowOf(manager).getNotification(themeId) != null);
        } finally {
            server.stop();
        }
        shadowOf(manager).getNotification(themeId).contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals("com.melnovio.theme.ocean",
                nextStarted(ThemeOnlineActivity.class).getStringExtra("theme_package"));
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
