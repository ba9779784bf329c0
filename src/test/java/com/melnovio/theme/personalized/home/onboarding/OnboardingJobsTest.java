package com.melnovio.theme.personalized.home.onboarding;

import android.widget.EditText;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.FeedbackSender;
import com.melnovio.theme.personalized.home.GdprConsentManager;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.desktop.gdpr.DataUsageSettingsActivity;
import com.melnovio.theme.personalized.home.desktop.gdpr.GdprEmptyActivity;
import com.melnovio.theme.personalized.home.feedback.FeedbackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import java.util.Locale;

import java.util.Collections;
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
@Config(application = OnboardingJobsTest.App.class)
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

        Robolectric.buildActivity(GdprEmptyActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_continue).performClick();

        assertEquals(GdprConsentManager.ConsentState.ACCEPTED, GdprConsentManager.getConsentState());
        assertTrue(!dialog.isShowing());

        // The data-usage row in settings shows the switch on, and asks before turning it off.
        DataUsageSettingsActivity settings = Robolectric.buildActivity(DataUsageSettingsActivity.class).setup().get();
        assertTrue(settings.consentSwitch.isChecked());
        settings.findViewById(R.id.sm).performClick();
        assertTrue(settings.consentDialog.isShowing());
        settings.consentDialog.findViewById(R.id.auq).performClick();
        assertEquals(null, settings.consentDialog);
        assertEquals(GdprConsentManager.ConsentState.ACCEPTED, GdprConsentManager.getConsentState());
    }
}
