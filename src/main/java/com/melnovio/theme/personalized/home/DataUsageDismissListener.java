/*
 * Dismisses the data usage activity's dialog and then finishes the activity, without touching the
 * stored consent state.
 */
package com.melnovio.theme.personalized.home;

import android.content.DialogInterface;

import com.melnovio.theme.personalized.home.desktop.gdpr.DataUsageAcquireActivity;

public final class DataUsageDismissListener implements DialogInterface.OnClickListener
{
	private final DataUsageAcquireActivity activity;

	public DataUsageDismissListener(DataUsageAcquireActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		DataUsageAcquireActivity activity = this.activity;
		// A null dialog field means this was already handled, so repeated clicks neither dismiss
		// nor finish twice.
		if (activity.dialog != null)
		{
			activity.dialog.dismiss();
			activity.dialog = null;
			activity.finish();
		}
	}
}
