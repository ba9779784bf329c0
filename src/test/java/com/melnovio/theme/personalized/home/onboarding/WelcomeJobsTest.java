package com.melnovio.theme.personalized.home.onboarding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.WelcomeFactory;
import com.melnovio.theme.personalized.home.dialog.ClearDefaultActivity;
import com.melnovio.theme.personalized.home.desktop.welcome.WelcomeActivity;
import com.melnovio.theme.personalized.home.view.WebViewActivity;
import com.melnovio.theme.personalized.home.welcome.CommonChooseWallpaperLayout;
import com.melnovio.theme.personalized.home.welcome.CommonLoadingOverlay;
import com.melnovio.theme.personalized.home.welcome.CommonRequestPermissionLayout;
import com.melnovio.theme.personalized.home.welcome.CommonWelcome;
import com.melnovio.theme.personalized.home.welcome.FeedBackOverlay;
import com.melnovio.theme.personalized.home.welcome.FiveStarsOverlay;

import feedbackserver.FeedbackServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The first-run welcome's steps past its start page, on a started launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WelcomeJobsTest {

    private ActivityController<DesktopLauncher> controller;
    private DesktopLauncher launcher;
    private FeedbackServer server;

    private void startLauncher() {
        controller = Robolectric.buildActivity(DesktopLauncher.class).setup();
        launcher = controller.get();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        if (server != null) {
            server.stop();
        }
    }

    private <T extends View> T overlay(Class<T> type) {
        ViewGroup root = launcher.getContentRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (type.isInstance(root.getChildAt(i))) {
                return type.cast(root.getChildAt(i));
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The start page's links open the web page; Start, then Skip on the set-as-default page,
     * leads to the permission page, which asks for phone and contacts and, once answered, goes
     * past the wallpaper choice to the loading page, which leaves when the desktop is ready.
     */
    @Test
    public void welcomeGoesFromStartThroughPermissionsToTheDesktop() {
        startLauncher();
        launcher.findViewById(R.id.bdr).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        launcher.findViewById(R.id.bds).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        launcher.findViewById(R.id.bdp).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TextView skip = launcher.findViewById(R.id.aeo);
        assertEquals("Skip", skip.getText().toString());
        skip.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        CommonRequestPermissionLayout permissions = overlay(CommonRequestPermissionLayout.class);
        assertTrue(permissions.isShown());
        TextView allow = permissions.findViewById(R.id.kq);
        assertEquals("Allow", allow.getText().toString());
        allow.performClick();
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS};
        assertArrayEquals(asked, shadowOf(launcher).getLastRequestedPermission().requestedPermissions);
        shadowOf(launcher.getApplication()).grantPermissions(asked);
        launcher.onRequestPermissionsResult(20, asked, new int[]{0, 0});
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // This build's wallpaper page is the no-select one: it closes at once, and the loading page shows.
        assertNull(overlay(CommonRequestPermissionLayout.class));
        assertNull(overlay(CommonChooseWallpaperLayout.class));
        CommonLoadingOverlay loading = overlay(CommonLoadingOverlay.class);
        assertEquals("Almost ready…", ((TextView) loading.findViewById(R.id.sg)).getText().toString());
        assertTrue(PrefsManager.getStore(launcher).getBoolean("seen_loading", false));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(overlay(CommonLoadingOverlay.class));
    }

    /**
     * The set-as-default page's button opens the system's home chooser; back from it, with the
     * launcher in focus again, the page leaves and the welcome goes on to the permission page.
     */
    @Test
    public void setAsDefaultPageLeavesWhenTheLauncherIsInFocusAgain() {
        startLauncher();
        launcher.findViewById(R.id.bdp).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        launcher.findViewById(R.id.aem).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ClearDefaultActivity.class.getName(),
                shadowOf(launcher.getApplication()).getNextStartedActivity().getComponent().getClassName());
        controller.windowFocusChanged(false);
        controller.windowFocusChanged(true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(overlay(CommonRequestPermissionLayout.class).isShown());
    }

    /**
     * Feedback sent from the smart-folder guide's "Not really" ends the welcome: the feedback page
     * fades out and the welcome is marked done (check point 2).
     */
    @Test
    public void feedbackSentFromTheWelcomeMarksItDone() throws Exception {
        startLauncher();
        server = FeedbackServer.start();
        CommonWelcome welcome = (CommonWelcome) WelcomeFactory.create(launcher);
        welcome.onDislikeClicked(launcher.workspace);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        FeedBackOverlay feedback = overlay(FeedBackOverlay.class);
        ((EditText) feedback.findViewById(R.id.al7)).setText("More themes please");
        feedback.findViewById(R.id.al8).performClick();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(overlay(FeedBackOverlay.class));
        assertEquals(2, PrefsManager.getStore(launcher).getInt("welcome_check_point", 0));
    }

    /**
     * The smart-folder guide's answers: "Like it" opens the five-star page, whose rate button
     * opens the store listing; "Not really" opens the feedback page, which sends the text to the
     * feedback server.
     */
    @Test
    public void likeLeadsToRatingAndDislikeToFeedback() throws Exception {
        startLauncher();
        server = FeedbackServer.start();
        CommonWelcome welcome = (CommonWelcome) WelcomeFactory.create(launcher);
        welcome.onLikeClicked(launcher.workspace);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        FiveStarsOverlay stars = overlay(FiveStarsOverlay.class);
        assertEquals("Glad you like it!", ((TextView) stars.findViewById(R.id.tp)).getText().toString());
        stars.findViewById(R.id.alg).performClick();
        Intent store = shadowOf(launcher.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + launcher.getPackageName(), store.getDataString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(overlay(FiveStarsOverlay.class));

        welcome.onDislikeClicked(launcher.workspace);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        FeedBackOverlay feedback = overlay(FeedBackOverlay.class);
        ((EditText) feedback.findViewById(R.id.al7)).setText(" More themes please ");
        feedback.findViewById(R.id.al8).performClick();
        waitFor(() -> server.received().size() == 1);
        assertEquals("More themes please", server.received().get(0).get("content"));
    }

    /**
     * With the new welcome switched off, a new user's launcher opens the old welcome activity:
     * Go leads to the wallpaper choice, whose button keeps the recommended wallpaper and ends the
     * tour at its last stage.
     */
    @Test
    public void oldWelcomeTourEndsWithTheRecommendedWallpaper() {
        PrefsManager.getInstance(AppContext.CONFIG).putBoolean("use_new_welcome", false);
        startLauncher();
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(19, started.requestCode);
        assertEquals(WelcomeActivity.class.getName(), started.intent.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, started.intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        welcome.findViewById(R.id.a2d).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, PrefsManager.getDefault().getInt("welcome_progress", 0));
        TextView choose = welcome.findViewById(R.id.a26);
        assertTrue(choose.isShown());
        assertEquals("Choose wallpaper", choose.getText().toString());

        choose.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(3, PrefsManager.getDefault().getInt("welcome_progress", 0));
        assertTrue(welcome.isFinishing());
        assertEquals(1, shadowOf(welcome).getResultCode());
    }
}
