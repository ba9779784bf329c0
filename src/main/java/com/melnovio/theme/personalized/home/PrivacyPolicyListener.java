/*
 * Opens the configured privacy-policy address in WebViewActivity when clicked. The URL comes from
 * the Application, PrivacyPolicyURL config keys, and the intent is started from the activity found
 * through the layout's context.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.View;

import com.melnovio.theme.personalized.home.view.WebViewActivity;
import com.melnovio.theme.personalized.home.welcome.StartVideoLayout;

public final class PrivacyPolicyListener implements View.OnClickListener {
    private final StartVideoLayout layout;

    @Override
    public final void onClick(View view) {
        StartVideoLayout startVideoLayout = this.layout;
        Intent intent = WebViewActivity.createIntent(ConfigReader.getString("", new String[]{"Application", "PrivacyPolicyURL"}), false);
        ActivityUtils.getActivity(startVideoLayout.getContext()).startActivity(intent);
    }

    public PrivacyPolicyListener(StartVideoLayout startVideoLayout) {
        this.layout = startVideoLayout;
    }
}
