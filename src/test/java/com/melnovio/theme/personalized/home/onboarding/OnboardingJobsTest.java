package com.melnovio.theme.personalized.home.onboarding;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AlertDialog2;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.ConfigManager;
import com.melnovio.theme.personalized.home.EmojiCollections;
import com.melnovio.theme.personalized.home.EmojiConfig;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.FeedbackSender;
import com.melnovio.theme.personalized.home.GdprConsentManager;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.WallpaperCache;
import com.melnovio.theme.personalized.home.customize.CustomizeJobsTest;
import com.melnovio.theme.personalized.home.desktop.gdpr.DataUsageAcquireActivity;
import com.melnovio.theme.personalized.home.desktop.gdpr.DataUsageSettingsActivity;
import com.melnovio.theme.personalized.home.emoji.EmojiStoreActivity;
import com.melnovio.theme.personalized.home.desktop.gdpr.GdprEmptyActivity;
import com.melnovio.theme.personalized.home.feedback.FeedbackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpServer;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import feedbackserver.FeedbackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The onboarding part's jobs as the application joins them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OnboardingJobsTest.App.class, shadows = CustomizeJobsTest.WallpaperManagerShadow.class)
public class OnboardingJobsTest {

    /** The application base reading the shipped config, as LauncherApplication does. */
    public static class App extends AppContext {
        @Override
        protected String getConfigFileName() {
            return "config-r.ya";
        }
    }

    private FeedbackServer server;
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        if (server != null) {
            server.stop();
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void feedbackScreenSendsTheTextToTheFeedbackServer() throws Exception {
        server = FeedbackServer.start();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_input)).setText("  Love the themes  ");
        activity.findViewById(R.id.feedback_send).performClick();

        waitFor(() -> server.received().size() == 1);
        Map<String, String> feedback = server.received().get(0);
        assertEquals("Love the themes", feedback.get("content"));
        assertEquals("0", feedback.get("launch_from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackIsQueuedWhileOfflineAndSentAtTheNextStart() throws Exception {
        FeedbackSender.send(Collections.singletonMap("content", "offline text"));
        waitFor(() -> PrefsManager.getInstance().getString("feedback_pending", "[]").contains("offline text"));

        server = FeedbackServer.start();
        FeedbackSender.sendPending();
        List<Map<String, String>> received = server.received();
        assertEquals(1, received.size());
        assertEquals("offline text", received.get(0).get("content"));
        assertEquals("[]", PrefsManager.getInstance().getString("feedback_pending", "[]"));
        // Nothing is sent twice.
        FeedbackSender.sendPending();
        assertEquals(1, server.received().size());
    }

    @Test
    public void euUserIsAskedForConsentAndTheAnswerIsKept() {
        Locale.setDefault(Locale.GERMANY);
        assertTrue(GdprConsentManager.isGdprUser());
        assertEquals(GdprConsentManager.ConsentState.TO_BE_CONFIRMED, GdprConsentManager.getConsentState());

        GdprEmptyActivity host = Robolectric.buildActivity(GdprEmptyActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_continue).performClick();

        assertEquals(GdprConsentManager.ConsentState.ACCEPTED, GdprConsentManager.getConsentState());
        assertTrue(!dialog.isShowing());
        // the host goes with the answer, not left over the launcher
        assertTrue(host.isFinishing());

        // The data-usage row in settings shows the switch on, and asks before turning it off.
        DataUsageSettingsActivity settings = Robolectric.buildActivity(DataUsageSettingsActivity.class).setup().get();
        assertTrue(settings.consentSwitch.isChecked());
        settings.findViewById(R.id.sm).performClick();
        assertTrue(settings.consentDialog.isShowing());
        settings.consentDialog.findViewById(R.id.auq).performClick();
        assertEquals(null, settings.consentDialog);
        assertEquals(GdprConsentManager.ConsentState.ACCEPTED, GdprConsentManager.getConsentState());

        // Decline in the data-usage screen's back dialog is kept as the answer.
        DataUsageAcquireActivity acquire = Robolectric.buildActivity(DataUsageAcquireActivity.class).setup().get();
        acquire.onBackPressed();
        ((AlertDialog2) acquire.dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(GdprConsentManager.ConsentState.DECLINED, GdprConsentManager.getConsentState());
    }

    @Test
    public void libraryConfigStartsFromShippedDataAndTakesTheFetchedCopy() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/lib.la", exchange -> {
            byte[] body = "{\"BaseUrl\": \"http://fetched/\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            ConfigManager.LibraryInfo library = new ConfigManager.LibraryInfo() {
                @Override
                public String getName() {
                    return "test-library";
                }

                @Override
                public int getVersion() {
                    return 1;
                }

                @Override
                public int getUpdateInterval() {
                    return 86400;
                }
            };
            AtomicInteger loads = new AtomicInteger();
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/lib.la";
            ConfigManager.getInstance().register(url, Collections.singletonMap("BaseUrl", "http://shipped/"), library, loads::incrementAndGet);
            waitFor(() -> loads.get() == 1);
            assertEquals("http://fetched/", ConfigManager.getInstance().getConfig(library).get("BaseUrl"));

            // Within the update interval the kept copy serves and nothing is fetched again.
            ConfigManager.getInstance().register(url, Collections.singletonMap("BaseUrl", "http://shipped/"), library, loads::incrementAndGet);
            Thread.sleep(300);
            assertEquals(1, loads.get());
            assertEquals("http://fetched/", ConfigManager.getInstance().getConfig(library).get("BaseUrl"));
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void emojiStoreListsTheCollectionsAndAddsThePickedOne() {
        EmojiConfig.init();
        EmojiStoreActivity store = Robolectric.buildActivity(EmojiStoreActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        RecyclerView grid = store.findViewById(R.id.t8);
        // The variant's promoted collection is added already and stays out of the store.
        assertEquals(2, grid.getAdapter().getItemCount());
        android.view.View first = grid.getChildAt(0);
        assertEquals("Animals", ((TextView) first.findViewById(R.id.akk)).getText().toString());

        first.findViewById(R.id.akl).performClick();
        assertEquals("Animals", PrefsManager.getInstance().getString("added", ""));
        EmojiCollections added = EmojiCollections.getAddedCollections();
        assertEquals(2, added.getCollectionCount());
        assertEquals("Animals", added.getCollectionName(0));
        assertEquals("Classic", added.getCollectionName(1));
    }

    @Test
    public void zmojiBroadcastsSetTheWallpaperAndTheAllAppsIcon() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File picture = new File(context.getFilesDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> events = new ArrayList<>();
        EventBus.register("all_apps_icon_changed", (name, event) -> events.add(name));
        EventBus.register("zmoji_avatar_changed", (name, event) -> events.add(name));

        context.sendBroadcast(new Intent("com.futurebits.zmoji.lib.intent.action.SET_AS_WALLPAPER")
                .putExtra("com.futurebits.zmoji.lib.extra.SET_AS_WALLPAPER", picture.getPath())
                .putExtra("start_launcher_when_done", false));
        context.sendBroadcast(new Intent("com.futurebits.zmoji.lib.intent.action.SET_AS_ALL_APPS_ICON")
                .putExtra("com.futurebits.zmoji.lib.extra.SET_AS_ALL_APPS_ICON", picture.getPath())
                .putExtra("start_launcher_when_done", false));
        context.sendBroadcast(new Intent("com.futurebits.zmoji.lib.intent.action.ACTION_AVATAR_CHANGED"));
        ShadowLooper.idleMainLooper();
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return events.contains("all_apps_icon_changed");
        });

        assertEquals(8, WallpaperCache.getInstance().getWallpaperDrawable().getBitmap().getWidth());
        assertTrue(PrefsManager.getInstance(AppContext.DEFAULT_PREFS)
                .getBoolean("pref_key_set_wallpaper_from_exchange_wallpaper", false));
        assertEquals(picture.getPath(), PrefsManager.getInstance(AppContext.instance).getString("all_apps_avatar_icon", ""));
        assertTrue(events.contains("zmoji_avatar_changed"));
    }
}
