/*
 * Shows the consent dialog only when the stored state is TO_BE_CONFIRMED. The else branch posts
 * NOTIFICATION_GDPR_ALERT_COMPLETED at once. Both the accept and the decline callback post it
 * after handling the user's choice, so listeners waiting on that event continue either way.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;

public final class GdprAlertRunnable implements Runnable
{
	private final Activity activity;

	public GdprAlertRunnable(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		Activity activity = this.activity;
		GdprConsentManager.ConsentState state = GdprConsentManager.getConsentState();
		if (state == GdprConsentManager.ConsentState.TO_BE_CONFIRMED)
		{
			final GdprConsentManager.DialogStyle consentStyle = GdprConsentManager.DialogStyle.AGREE_STYLE;

			final String defaultUrl = "";
			String url = ConfigReader.getConfigValue(defaultUrl, new String[]{"Application", "PrivacyPolicyURL"});
			GdprConsentManager.ConsentCallback callback = new GdprConsentManager.ConsentCallback()
			{
				@Override
				public void onAccept()
				{
					Analytics.logEvent("GDPR_Access_Gain");
					GdprConsentManager.setGranted(true);
					EventBus.post("NOTIFICATION_GDPR_ALERT_COMPLETED");
				}

				@Override
				public void onDecline()
				{
					Analytics.logEvent("GDPR_Access_Decline");
					// On decline, JobRunnable is handed to PrefsManager under the job-times key
					// with 1. JobRunnable then calls JobScheduler2.schedule(1) when run.
					PrefsManager.getInstance(AppContext.context).schedule(JobRunnable.INSTANCE,
							"PREF_KEY_GDPR_NOTIFICATION_SCHEDULE_JOB_TIMES", 1);
					EventBus.post("NOTIFICATION_GDPR_ALERT_COMPLETED");
				}
			};
			GdprConsentManager.showConsentDialog(activity, consentStyle, url, callback);
			// Logged right after showConsentDialog returns, so the shown event is recorded before
			// the user answers.
			Analytics.logEvent("GDPR_Access_Alert_Shown");
		}
		else
		{
			EventBus.post("NOTIFICATION_GDPR_ALERT_COMPLETED");
		}
	}
}
