package com.melnovio.theme.personalized.home.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melnovio.theme.personalized.home.AppEnvironment;
import com.melnovio.theme.personalized.home.EventDispatcher2;
import com.melnovio.theme.personalized.home.EventParams;
import com.melnovio.theme.personalized.home.HomePrefs;
import com.melnovio.theme.personalized.home.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Core's shared pieces that other parts' jobs run through: the notification toolbar and the
 * notifications' click broadcasts, the theme the launcher shows, and JSON documents.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreToolbarTest {

    @Test
    public void toolbarShowsWhenOnAndItsButtonsBroadcastToTheReceiver() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        EventDispatcher2 toolbar = EventDispatcher2.getInstance();

        HomePrefs.setNotificationToolbarEnabled(false);
        toolbar.start();
        settle();
        assertNull(shadowOf(manager).getNotification(EventDispatcher2.TOOLBAR_ID));

        HomePrefs.setNotificationToolbarEnabled(true);
        toolbar.start();
        settle();
        Notification posted = shadowOf(manager).getNotification(EventDispatcher2.TOOLBAR_ID);
        assertNotNull(posted);
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(toolbar.notification == posted);

        PendingIntent click = toolbar.createAction("action_junk_clean", true, intent -> intent.putExtra("notification_id", 10006));
        Intent sent = shadowOf(click).getSavedIntent();
        assertEquals("action_junk_clean", sent.getAction());
        assertEquals("com.melnovio.theme.personalized.home.notification.NotificationReceiver",
                sent.getComponent().getClassName());
        assertTrue(sent.getBooleanExtra("auto_collapse", false));
        assertEquals(10006, sent.getIntExtra("notification_id", -1));

        toolbar.hideToolbar();
        assertNull(shadowOf(manager).getNotification(EventDispatcher2.TOOLBAR_ID));
        HomePrefs.setNotificationToolbarEnabled(false);
    }

    @Test
    public void appliedThemeBecomesCurrentAndTheLauncherIsTold() {
        Context app = RuntimeEnvironment.getApplication();
        AppEnvironment environment = AppEnvironment.getInstance();
        environment.applyTheme(app.getPackageName(), -1);
        // The launcher is told once the model's reload of the icons is done.
        Intent told = null;
        for (int i = 0; i < 100 && told == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("com.honeycomb.launcher.broadcast.THEME_RELOAD_FINISHED".equals(sent.getAction())) {
                    told = sent;
                }
            }
            if (told == null) {
                try { Thread.sleep(20); } catch (InterruptedException e) { break; }
            }
        }
        assertNotNull(told);
        assertEquals(app.getPackageName(), told.getStringExtra("theme_package_name"));
        assertFalse(environment.isLiveWallpaper());
    }

    @Test
    public void jsonDocumentsRoundTripThroughFiles() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "topics.json");
        EventParams topic = new EventParams();
        topic.put("topic_id", "t1");
        topic.put("is_start_service", false);
        EventParams doc = new EventParams();
        doc.put("topics", topic);
        JsonUtils.writeJson(doc, file.getPath());

        EventParams read = JsonUtils.readJson(file.getPath());
        assertEquals("t1", read.getObject("topics").get("topic_id").asString());
        assertFalse(read.getObject("topics").get("is_start_service").asBoolean());
        assertNull(read.get("missing"));
        // A missing asset or file reads as an empty document.
        assertFalse(JsonUtils.loadConfig(RuntimeEnvironment.getApplication(), "absent.json").has("is_start_service"));
        assertFalse(JsonUtils.readJson(new File(file.getParent(), "absent.json").getPath()).has("topics"));
    }

    /** Lets the background read finish and runs what it posts to the main thread. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
