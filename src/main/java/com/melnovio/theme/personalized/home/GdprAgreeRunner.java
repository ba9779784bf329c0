package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.welcome.GdprConsentCallback;

import java.util.concurrent.TimeUnit;

public final class GdprAgreeRunner
    implements Runnable
{

    private final GdprConsentCallback owner;

    public final void run()
    {
        owner.activity.getApplicationContext();
        // Runs on a decline, once (PREF_KEY_GDPR_NOTIFICATION_SCHEDULE_JOB_TIMES): the consent
        // reminder is planned for a day later, and the declined answer is kept.
        AppManager.getInstance().scheduleGdprNotification(TimeUnit.DAYS.toMillis(1));
    }

    public GdprAgreeRunner(GdprConsentCallback listener)
    {
        owner = listener;
    }
}
