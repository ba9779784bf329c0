package com.melnovio.theme.personalized.home.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AppManager;
import com.melnovio.theme.personalized.home.GdprConsentManager;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.desktop.gdpr.GdprEmptyActivity;
import com.melnovio.theme.personalized.home.desktop.welcome.GdprConsentCallback;
import com.melnovio.theme.personalized.home.desktop.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The consent reminder, for a user in the EU (its own process: the consent state is kept per process). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class ConsentReminderTest {

    /**
     * Consent reminder: an EU user who declines on the welcome's consent page keeps the answer
     * (the decline plans the reminder, once); the GDPR worker posts the reminder; tapping it goes
     * home, where the launcher asks for consent again.
     */
    @Test
    public void gdprReminderAsksForConsentAtHome() throws Exception {
        assertEquals(GdprConsentManager.ConsentState.TO_BE_CONFIRMED, GdprConsentManager.getConsentState());
        Context context = RuntimeEnvironment.getApplication();
        // The old welcome's consent page: the user declines (the page records the answer, then
        // hands it to the welcome's callback).
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).get();
        GdprConsentManager.setGranted(false);
        new GdprConsentCallback(welcome).onDecline();
        assertEquals(GdprConsentManager.ConsentState.DECLINED, GdprConsentManager.getConsentState());
        assertEquals(1, PrefsManager.getInstance(AppContext.PREFS_FILE).getInt("PREF_KEY_GDPR_NOTIFICATION_SCHEDULE_JOB_TIMES", 0));

        // The reminder planned for a day later, brought forward (it replaces the planned one).
        AppManager.getInstance().scheduleGdprNotification(0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getNotification(10010) != null);

        shadowOf(manager).getNotification(10010).contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent home;
        do {
            home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (home != null && !home.hasExtra("PREF_KEY_GDPR_NOTIFICATION_CLICKED"));
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // A launcher that was not running hands it to the consent host too, which asks.
        android.app.Activity launcher = Robolectric.buildActivity(com.melnovio.theme.personalized.home.DesktopLauncher.class, home).setup().get();
        Intent host;
        do {
            host = shadowOf(launcher).getNextStartedActivity();
        } while (!GdprEmptyActivity.class.getName().equals(host.getComponent().getClassName()));
        Robolectric.buildActivity(GdprEmptyActivity.class, host).setup();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.melnovio.theme.personalized.home.R.id.button_continue).isShown());
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
