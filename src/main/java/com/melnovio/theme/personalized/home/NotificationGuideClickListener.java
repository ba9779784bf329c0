/*
 * Click handler for the guide's enable button. It logs analytics and turns the organizer flag on.
 * If listener access already exists, it posts the cleaner notification, asks the activity to fetch
 * active notifications and moves on to the blocked-notifications screen. Otherwise it sends the
 * user to the access settings.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melnovio.theme.personalized.home.notificationcleaner.activity.NotificationBlockedActivity;
import com.melnovio.theme.personalized.home.notificationcleaner.activity.NotificationGuideActivity;
import com.melnovio.theme.personalized.home.notificationcleaner.data.NotificationCleanerProvider;

public final class NotificationGuideClickListener implements View.OnClickListener {
  private final NotificationGuideActivity activity;

  @Override
  public final void onClick(View v) {
    NotificationGuideActivity activity = this.activity;
    Analytics.logEvent("NotificationCleaner_Guide_BtnClick");
    Analytics.logEvent("NotificationCleaner_Guide_Clicked", new String[]{"type", activity.startFrom});
    // The flag is set before the access check, so it is already on when the user returns from
    // settings with access granted.
    NotificationCleanerProvider.setOrganizerEnabled(true);
    if (NotificationCleanerUtils.isNotificationAccessGranted(activity)) {
      Analytics.logEvent("NotificationCleaner_OpenSuccess", new String[]{"type", "GuideClick"});
      NotificationCleanerNotifier.postCleanerNotification();
      // Requested before finishing, so the blocked screen can find notifications that were already
      // showing.
      activity.requestActiveNotifications();
      Intent intent = new Intent(activity, NotificationBlockedActivity.class);
      // The start source is forwarded only when present, so an empty value is not copied.
      if (!TextUtils.isEmpty(activity.startFrom)) {
        intent.putExtra("EXTRA_START_FROM", activity.startFrom);
      }
      activity.startActivity(intent);
      // Finishing removes the guide from the back stack once the user has moved on.
      activity.finish();
    } else {
      activity.openNotificationAccessSettings();
    }
  }

  public NotificationGuideClickListener(NotificationGuideActivity activity) {
    this.activity = activity;
  }
}
