/*
 * Opens the privacy policy in the in-app web view when the bound view is clicked. The URL is read
 * from configuration under Application/PrivacyPolicyURL on every click rather than once, so a
 * changed value is picked up without a new listener.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.welcome.WelcomeActivity;
import com.melnovio.theme.personalized.home.view.WebViewActivity;

public final class PrivacyPolicyClickListener
    implements android.view.View.OnClickListener
{

    private final WelcomeActivity activity;

    public final void onClick(View view)
    {
        activity.startActivity(WebViewActivity.createIntent(ConfigReader.getString("", new String[] {
            "Application", "PrivacyPolicyURL"
        }), false, false));
    }

    public PrivacyPolicyClickListener(WelcomeActivity welcomeactivity)
    {
        activity = welcomeactivity;
    }
}
