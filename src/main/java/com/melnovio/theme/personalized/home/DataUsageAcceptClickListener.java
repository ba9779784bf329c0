/*
 * Records consent as granted when the accept control of the data usage activity is clicked, shows
 * a short toast, then finishes the activity.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.gdpr.DataUsageAcquireActivity;

public final class DataUsageAcceptClickListener implements View.OnClickListener
{
	private final DataUsageAcquireActivity activity;

	public DataUsageAcceptClickListener(DataUsageAcquireActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		GdprConsentManager.setGranted(true);
		ToastUtils.showToast("success-test", 0);
		this.activity.finish();
	}
}
