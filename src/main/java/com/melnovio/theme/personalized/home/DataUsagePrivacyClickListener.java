/*
 * Opens the configured privacy policy page in WebViewActivity when clicked and finishes the data
 * usage activity.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.gdpr.DataUsageAcquireActivity;
import com.melnovio.theme.personalized.home.view.WebViewActivity;

public final class DataUsagePrivacyClickListener implements View.OnClickListener
{
	private final DataUsageAcquireActivity activity;

	public DataUsagePrivacyClickListener(DataUsageAcquireActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		DataUsageAcquireActivity activity = this.activity;
		String defaultUrl = "";
		// Looks up the URL under the Application, PrivacyPolicyURL key path, passing defaultUrl as
		// the fallback argument.
		String url = ConfigReader.getConfigValue(defaultUrl, new String[]{"Application", "PrivacyPolicyURL"});

		activity.startActivity(WebViewActivity.createIntent(url, false, false));
		// Finishing right after starting the web page removes this activity from the back stack,
		// so going back from the page does not return here.
		activity.finish();
	}
}
