/*
 * Receives the user's answer to the GDPR consent prompt. Accepting logs an event and marks consent
 * as granted through GdprConsentManager. Declining logs an event and passes a GdprAgreeRunner,
 * built from this callback, to PrefsManager.runWithLimitedTimes under a schedule-times key with a
 * limit of 1.
 */
package com.melnovio.theme.personalized.home.desktop.welcome;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.GdprAgreeRunner;
import com.melnovio.theme.personalized.home.GdprConsentManager;
import com.melnovio.theme.personalized.home.PrefsManager;

public final class GdprConsentCallback implements GdprConsentManager.ConsentCallback {

    public final WelcomeActivity activity;

    public GdprConsentCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAccept() {
        Analytics.logEvent("GDPR_Access_Gain");
        GdprConsentManager.setGranted(true);
    }

    @Override
    public final void onDecline() {
        Analytics.logEvent("GDPR_Access_Decline");
        PrefsManager.getInstance(AppContext.PREFS_FILE).runWithLimitedTimes(
                new GdprAgreeRunner(this),
                "PREF_KEY_GDPR_NOTIFICATION_SCHEDULE_JOB_TIMES", 1);
    }
}
