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
		DataUsageSettingsActivity a = this.activity;
		if (a.consentDialog != null)
		{
			a.consentDialog.dismiss();
			a.consentDialog = null;

			Analytics.logEvent("GDPR_Access_Closed_Settings");
			GdprConsentManager.setGranted(false);
			a.consentSwitch.setChecked(false);
			if (a.revokeDialog == null)
			{
				// The restart dialog is created only when none is held yet.
				a.revokeDialog = RestartProgressDialog.create(a.getSupportFragmentManager());
			}

			final long autoRestartDelay = 3000;
			// The app exits after 3000 ms whether or not the progress dialog could be shown.
			ThreadUtils.postDelayed(DataUsageSettingsActivity::exitApp, autoRestartDelay);
		}
	}
}
