package com.melnovio.theme.personalized.home.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.NotificationManager;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Looper;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.GridProfile;
import com.melnovio.theme.personalized.home.ConfigReader;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventListener;
import com.melnovio.theme.personalized.home.NotificationUtils;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.ProviderCaller;
import com.melnovio.theme.personalized.home.SessionTracker2;
import com.melnovio.theme.personalized.home.SharedPrefsHelper;
import com.melnovio.theme.personalized.home.TrackedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Core's shared services as the application joins them: the config the application loads at
 * start, preferences (run-once, counters, the cross-process store), the event bus, the session and
 * the app's notifications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreJobsTest.App.class)
public class CoreJobsTest {

    /** The application as LauncherApplication sets it up: AppContext reading config-r.ya. */
    public static class App extends AppContext {
        @Override
        protected String getConfigFileName() {
            return "config-r.ya";
        }
    }

    private final List<String> events = new ArrayList<>();
    private final EventListener listener = (name, event) -> events.add(name + (event == null ? "" : ":" + event.getInt("n")));

    @Test
    public void startLoadsConfigAndReloadPostsConfigChanged() {
        assertTrue(AppContext.getAppContext() instanceof App);
        assertTrue(AppContext.isMainProcess());
        assertTrue(ConfigReader.getBoolean(false, "Application", "AllowNewWelcome"));
        assertEquals(1, AppContext.getLaunchInfo().configVersion);
        // A missing path or a value of another type gives the default.
        assertEquals("none", ConfigReader.getString("none", "Application", "Missing"));
        assertEquals(7, ConfigReader.getInt(7, "Application", "AllowNewWelcome"));

        EventBus.register(AppContext.CONFIG_CHANGED, listener);
        ConfigReader.load();
        EventBus.unregister(listener);
        assertEquals("[" + AppContext.CONFIG_CHANGED + "]", events.toString());
    }

    @Test
    public void prefsRunOnceAndCountersPersist() {
        PrefsManager prefs = PrefsManager.getInstance(AppContext.DEFAULT);
        int[] runs = {0};
        assertTrue(prefs.runOnce(() -> runs[0]++, "once"));
        assertFalse(PrefsManager.getInstance(AppContext.context).runOnce(() -> runs[0]++, "once"));
        assertEquals(1, runs[0]);
        // a flag, as its first-commit users read and reset it (CallIdleAlertActivity, DismissHandler)
        assertTrue(prefs.getBoolean("once", false));
        prefs.putBoolean("once", false);
        assertTrue(prefs.runOnce(() -> runs[0]++, "once"));
        assertEquals(2, runs[0]);
        prefs.runWithLimitedTimes(() -> runs[0]++, "twice", 2);
        prefs.runWithLimitedTimes(() -> runs[0]++, "twice", 2);
        prefs.runWithLimitedTimes(() -> runs[0]++, "twice", 2);
        assertEquals(4, runs[0]);
        assertEquals(1, prefs.increment("count"));
        assertEquals(2, prefs.increment("count"));
        List<String> list = new ArrayList<>();
        list.add("a");
        list.add("b,c");
        prefs.putStringList("list", list);
        assertEquals(list, PrefsManager.getInstance(AppContext.MAIN).getStringList("list"));
    }

    @Test
    public void sharedPrefsReachObserversThroughTheProvider() {
        boolean[] changed = {false};
        SharedPrefsHelper.registerObserver(new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changed[0] = true;
            }
        }, "flag");
        SharedPrefsHelper.getInstance().putBoolean("flag", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication()).getBoolean("flag", false));
        assertTrue(changed[0]);
    }

    @Test
    public void providerCallCarriesItsArg() {
        SharedPrefsHelper.getInstance().putBoolean("flag", true);
        Bundle out = ProviderCaller.call(RuntimeEnvironment.getApplication().getPackageName() + ".prefs", "get", "flag", null);
        assertTrue(out.getBoolean("value"));
    }

    @Test
    public void eventBusDeliversByNameWithData() {
        EventBus.register("a", listener);
        EventBus.post("a", new Event().putInt("n", 3));
        EventBus.post("b");
        EventBus.unregister(listener);
        EventBus.post("a");
        assertEquals("[a:3]", events.toString());
        // A sticky post also reaches a listener that registers afterwards.
        EventBus.postSticky("s");
        EventBus.register("s", listener);
        assertEquals("[a:3, s]", events.toString());
    }

    @Test
    public void sessionStartsWithFirstActivityAndEndsWithLast() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> broadcasts = new ArrayList<>();
        IntentFilter filter = new IntentFilter("hs.app.session.SESSION_START");
        filter.addAction("hs.app.session.SESSION_END");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
        EventBus.register("hs.app.session.SESSION_START", listener);
        EventBus.register("hs.app.session.SESSION_END", listener);

        // Two of the app's activities: the session starts with the first and ends when the last
        // is left with back.
        ActivityController<TrackedActivity> first = Robolectric.buildActivity(TrackedActivity.class).setup();
        ActivityController<TrackedActivity> second = Robolectric.buildActivity(TrackedActivity.class).setup();
        second.pause().stop();
        assertTrue(SessionTracker2.isSessionStarted());
        first.get().onBackPressed();
        first.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SessionTracker2.isSessionStarted());
        assertEquals(1, SessionTracker2.getCurrentSessionId());
        assertEquals("[hs.app.session.SESSION_START, hs.app.session.SESSION_END]", events.toString());
        assertEquals(events, broadcasts);
    }

    @Test
    public void gridIsTheNearestProfileForTheDisplay() {
        // Robolectric's default display is 320dp wide: the "Phone" profile of xml/c, 4 by 5.
        GridProfile grid = new GridProfile(RuntimeEnvironment.getApplication());
        assertEquals(4, grid.defaultColumns);
        assertEquals(5, grid.defaultRows);
        assertEquals(4, grid.columns);
        assertEquals(5, grid.rows);
    }

    @Test
    public void notificationIsPostedOnItsChannelAndCancelled() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, NotificationUtils.DEFAULT_CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle("Theme");
        NotificationUtils.notify(10008, builder, NotificationUtils.createChannel(NotificationUtils.DEFAULT_CHANNEL_ID, "Tips", "App tips"));
        assertEquals("Theme", notifications.getNotification(10008).extras.getString("android.title"));
        assertEquals(NotificationUtils.DEFAULT_CHANNEL_ID, notifications.getNotification(10008).getChannelId());
        assertEquals(1, notifications.getNotificationChannels().size());
        // Posting no notification under the id takes the shown one down.
        NotificationUtils.notify(10008, null, null);
        assertEquals(0, notifications.size());
    }
}
