/*
 * Runs when the user confirms revoking consent in the settings activity. It closes the consent
 * dialog, logs the event, records consent as not granted and unchecks the switch. It then shows a
 * restart progress dialog and schedules exitApp.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.gdpr.DataUsageSettingsActivity;

public final class DataUsageSettingsDeclineCallback implements ConfirmDialog.ClickCallback
{
	private final DataUsageSettingsActivity activity;

	public DataUsageSettingsDeclineCallback(DataUsageSettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onConfirm()
	{
		DataUsageSettingsActivity activity = this.activity;
		// The null check makes a second call a no-op, which keeps exitApp from being scheduled
		// twice.
		if (activity.consentDialog != null)
		{
			activity.consentDialog.dismiss();
			activity.consentDialog = null;

			Analytics.logEvent("GDPR_Access_Closed_Settings");
			GdprConsentManager.setGranted(false);
			activity.consentSwitch.setChecked(false);
			// An existing progress dialog is reused instead of a second one being shown.
			if (activity.revokeDialog == null)
			{
				activity.revokeDialog = RestartProgressDialog.create(activity.getSupportFragmentManager());
			}

			// The progress dialog stays up for 3000 ms before exitApp runs.
			final long autoRestartDelay = 3000;
			ThreadUtils.postDelayed(DataUsageSettingsActivity::exitApp, autoRestartDelay);
		}
	}
}
