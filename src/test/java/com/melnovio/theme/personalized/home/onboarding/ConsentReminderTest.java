package com.melnovio.theme.personalized.home.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melnovio.theme.personalized.home.AppManager;
import com.melnovio.theme.personalized.home.GdprConsentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The consent reminder, for a user in the EU (its own process: the consent state is kept per process). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class ConsentReminderTest {

    /**
     * Consent reminder: for an EU user who has not answered, the GDPR worker posts the reminder;
     * tapping it goes home, where the launcher asks for consent.
     */
    @Test
    public void gdprReminderAsksForConsentAtHome() throws Exception {
        assertEquals(GdprConsentManager.ConsentState.TO_BE_CONFIRMED, GdprConsentManager.getConsentState());
        Context context = RuntimeEnvironment.getApplication();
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
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
