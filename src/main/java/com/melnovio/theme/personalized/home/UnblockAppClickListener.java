/*
 * Click handler for one app row in the cleaner settings. It flips the row's selected state,
 * updates the checkbox and container to match, shows a toast naming the app, and tells
 * NotificationCleanerProvider, through a content resolver call, to move the package into or out of
 * the unblock list.
 */
package com.melnovio.theme.personalized.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.notificationcleaner.activity.NotificationSettingActivity;
import com.melnovio.theme.personalized.home.notificationcleaner.data.NotificationCleanerProvider;

public final class UnblockAppClickListener implements View.OnClickListener {
  private final NotificationSettingActivity.SettingsHolder settingsHolder;
  private final NotificationSettingActivity.AppHolder appHolder;
  private final NotificationSettingActivity.RowHolder rowHolder;

  @Override
  public final void onClick(View v) {
    NotificationSettingActivity.SettingsHolder settingsHolder = this.settingsHolder;
    NotificationSettingActivity.AppHolder appHolder1 = this.appHolder;
    NotificationSettingActivity.RowHolder rowHolder1 = this.rowHolder;
    // The holder's flag changes first, and the view, the toast and the provider call all follow
    // its new value.
    appHolder1.selected = !appHolder1.selected;
    rowHolder1.container.setVisibility(appHolder1.selected ? View.VISIBLE : View.GONE);
    rowHolder1.checkBox.setChecked(appHolder1.selected);

    // The selected and cleared states use different messages, each formatted with the app label.
    String toastMessage = appHolder1.selected
      ? settingsHolder.activity.getString(R.string.a04, appHolder1.label)
      : settingsHolder.activity.getString(R.string.a05, appHolder1.label);
    Toast.makeText(v.getContext(), toastMessage, Toast.LENGTH_SHORT).show();

    // The provider finds the app by package name under this extra key.
    Bundle bundle = new Bundle();
    bundle.putString("EXTRA_APP_PACKAGE_NAME", appHolder1.packageName);
    // Selecting an app removes it from the unblock list, and clearing the selection adds it back.
    // The method names are strings that the provider must recognise.
    if (appHolder1.selected) {
      AppContext.getAppContext().getContentResolver().call(
        NotificationCleanerProvider.getContentUri(AppContext.getAppContext()),
        "METHOD_REMOVE_APP_FROM_UNBLOCK_LIST", null, bundle);
    } else {
      AppContext.getAppContext().getContentResolver().call(
        NotificationCleanerProvider.getContentUri(AppContext.getAppContext()),
        "METHOD_ADD_APP_TO_UNBLOCK_LIST", null, bundle);
    }
  }

  public UnblockAppClickListener(NotificationSettingActivity.SettingsHolder settingsHolder,
                                 NotificationSettingActivity.AppHolder appHolder, NotificationSettingActivity.RowHolder rowHolder) {
    this.settingsHolder = settingsHolder;
    this.appHolder = appHolder;
    this.rowHolder = rowHolder;
  }
}
