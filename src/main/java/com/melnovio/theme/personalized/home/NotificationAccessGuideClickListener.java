/*
 * Handles a click on the notification access guide: logs it, tries to open the notification
 * listener settings screen and, when that works on API 18 or later, asks for notification access
 * 100 ms later. It then restarts the guide handler's two timed messages, 100 after one second and
 * 101 after two minutes.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.melnovio.theme.personalized.home.permission.RequestPermissionGuide;

public final class NotificationAccessGuideClickListener implements View.OnClickListener {
    private final RequestPermissionGuide guide;

    public NotificationAccessGuideClickListener(RequestPermissionGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        RequestPermissionGuide guide = this.guide;
        boolean startActivitySuccess = false;

        Analytics.logEvent("UnreadMessage_Guide_Click", true, new String[]{"type", "Badge"});
        Analytics.logEvent("Badge_AccessPage_NA_Allow_Clicked", true);

        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(268468224);
            guide.startActivity(intent);
            // Set only when startActivity returns; a thrown exception is swallowed and skips the
            // delayed access request.
            startActivitySuccess = true;
        } catch (Exception ignored) {
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (startActivitySuccess) {
                Analytics.logEvent("AuthorityPage_NotificationAccess_Guide_Show", new String[]{"type", "Badge_UnreadMessage"});
                (new Handler()).postDelayed(RequestPermissionGuide::requestNotificationAccess, 100L);
            }
        }

        // Removing both messages before resending makes repeated clicks restart the timers instead
        // of stacking duplicates.
        guide.handler.removeMessages(100);
        guide.handler.removeMessages(101);
        guide.handler.sendEmptyMessageDelayed(100, 1000L);
        guide.handler.sendEmptyMessageDelayed(101, 120000L);
        Analytics.logEvent("NotificationCleaner_AccessGuide_Show");
    }
}
