/*
 * Click handler for the organizer switch row in the settings screen. When the organizer is already
 * on, a tap opens the ignore-list dialog. When it is off, the tap turns it on, checks the toggle,
 * hides the tip and logs the change.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.notificationcleaner.activity.NotificationSettingActivity;
import com.melnovio.theme.personalized.home.notificationcleaner.data.NotificationCleanerProvider;

public final class NotificationSwitchClickListener implements View.OnClickListener {
  private final NotificationSettingActivity.SettingsHolder settingsHolder;
  private final NotificationSettingActivity.SwitchHolder switchHolder;

  @Override
  public final void onClick(View v) {
    NotificationSettingActivity.SettingsHolder settingsHolder = this.settingsHolder;
    NotificationSettingActivity.SwitchHolder switchHolder = this.switchHolder;
    // The provider flag decides the branch, not the toggle's checked state.
    boolean organizerEnabled = NotificationCleanerProvider.isOrganizerEnabled();
    if (organizerEnabled) {
      // Turning the organizer off is not done here; while it is on, a tap only opens the dialog.
      new IgnoreListDialog(settingsHolder.activity).show();
    } else {
      // The toggle is checked before the provider is updated, so the UI shows the new state at
      // once.
      switchHolder.toggle.setChecked(true);
      // getTipView is called again for the hide, so a null result at either call skips the hide
      // safely.
      if (NotificationSettingActivity.getTipView(settingsHolder.activity) != null) {
        NotificationSettingActivity.getTipView(settingsHolder.activity).setVisibility(View.GONE);
      }
      NotificationCleanerProvider.setOrganizerEnabled(true);

      Analytics.logEvent("NotificationCleaner_Settings_Twitch", new String[]{"type", "Open"});
    }
  }

  public NotificationSwitchClickListener(NotificationSettingActivity.SettingsHolder settingsHolder,
                                         NotificationSettingActivity.SwitchHolder switchHolder) {
    this.settingsHolder = settingsHolder;
    this.switchHolder = switchHolder;
  }
}
