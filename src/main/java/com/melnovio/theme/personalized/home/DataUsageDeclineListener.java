/*
 * Handles the decline button of the data usage activity's dialog. It records consent as not
 * granted, shows a toast, then dismisses the dialog and clears the activity's reference to it.
 */
package com.melnovio.theme.personalized.home;

import android.content.DialogInterface;

import com.melnovio.theme.personalized.home.desktop.gdpr.DataUsageAcquireActivity;

public final class DataUsageDeclineListener implements DialogInterface.OnClickListener
{
	private final DataUsageAcquireActivity activity;

	public DataUsageDeclineListener(DataUsageAcquireActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		DataUsageAcquireActivity activity = this.activity;
		// The first click sets the field to null, so a repeated click is a no-op.
		if (activity.dialog != null)
		{
			GdprConsentManager.setGranted(false);
			ToastUtils.showToast(R.string.bn, 0);
			activity.dialog.dismiss();
			activity.dialog = null;
		}
	}
}
