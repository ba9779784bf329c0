/*
 * Click listener for the guide's settings button. It opens the notification-access guide,
 * schedules a delayed access check, logs two click events, and then closes the guide activity.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.screenflash.MessageCenterGuideActivity;

public final class GuideSettingsClickListener implements View.OnClickListener {

    private final MessageCenterGuideActivity activity;

    public GuideSettingsClickListener(MessageCenterGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MessageCenterGuideActivity.showAccessGuide();
        // The 30-second delay gives the user time to grant access in settings before
        // reportAccessGranted runs.
        ThreadUtils.postDelayed(MessageCenterGuideActivity::reportAccessGranted, 30000L);
        Analytics.logEvent("Settings_SMS_Assistant_NotificationAccess_Guide_OK_Btn_Clicked");
        Analytics.logEvent("WhatsAppFB_Guide_Click", new String[]{"type", "LauncherSettings"});
        // The activity is finished last, after the guide has been launched and the events logged.
        this.activity.finish();
    }
}
