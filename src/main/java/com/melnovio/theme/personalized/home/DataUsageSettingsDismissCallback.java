/*
 * Closes the settings activity's consent dialog and drops the reference, leaving the consent state
 * and the switch unchanged. The null check makes repeated calls harmless.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.gdpr.DataUsageSettingsActivity;

public final class DataUsageSettingsDismissCallback implements ConfirmDialog.ClickCallback
{
	private final DataUsageSettingsActivity activity;

	public DataUsageSettingsDismissCallback(DataUsageSettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onConfirm()
	{
		DataUsageSettingsActivity activity = this.activity;
		if (activity.consentDialog != null)
		{
			activity.consentDialog.dismiss();
			activity.consentDialog = null;
		}
	}
}
