/*
 * Sends a click on the data usage activity's back control to the activity's own onBackPressed, so
 * a tap and the system back key follow the same path.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.gdpr.DataUsageAcquireActivity;

public final class DataUsageBackClickListener implements View.OnClickListener
{
	private final DataUsageAcquireActivity activity;

	public DataUsageBackClickListener(DataUsageAcquireActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		this.activity.onBackPressed();
	}
}
