/*
 * Routes ACTION_CLOSE_SYSTEM_DIALOGS broadcasts to a callback chosen by the intent's "reason"
 * extra. The six-argument method does the work, and the three-argument overload passes null for
 * the voice, lock and assist callbacks. The recentAppsShown flag carries over from one call to the
 * next, so the same instance must receive every broadcast.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.os.Build;

/**
 * 处理手机物理按键触发专用类
 */
public final class SystemDialogReceiver {

  /**
   * Becomes true only when the last handled reason was "recentapps", and any other non-null reason
   * clears it. Null intents, other actions and a missing reason leave it unchanged.
   */
  private boolean recentAppsShown;

  public void handleCloseSystemDialogs(Intent intent,
      Runnable homeKeyCallBack,
      Runnable recentAppsCallBack) {
    handleCloseSystemDialogs(intent, homeKeyCallBack, recentAppsCallBack, null, null, null);
  }

  public void handleCloseSystemDialogs(Intent intent,
      Runnable homeKeyCallBack,
      Runnable recentAppsCallBack,
      Runnable voiceInteractionCallBack,
      Runnable lockCallBack,
      Runnable assistCallBack) {
    if (intent == null) {
      return;
    }
    String action = intent.getAction();
    if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
      String reason = intent.getStringExtra("reason");
      if (reason == null) {
        return;
      }

      boolean homeKey = reason.equals("homekey");
      boolean recentApps = reason.equals("recentapps");
      boolean voiceInteraction = reason.equals("voiceinteraction");
      boolean lock = reason.equals("lock");
      boolean assist = reason.equals("assist");

      // For example, on O or later, "recentapps" followed by "homekey" skips the home callback but
      // clears the flag. A second "homekey" then runs the callback.
      if (homeKey) {
        // From O on, the home-key callback is skipped when the previous reason was recentapps.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !recentAppsShown) {
          if (homeKeyCallBack != null) {
            homeKeyCallBack.run();
          }
        }
      }

      // This must come after the home-key check, because that check reads the flag left by the
      // previous call.
      if (recentApps) {
        recentAppsShown = true;
        if (recentAppsCallBack != null) {
          recentAppsCallBack.run();
        }
      } else {
        recentAppsShown = false;
      }

      // Each reason matches at most one flag, so at most one callback runs per intent.
      if (voiceInteraction && voiceInteractionCallBack != null) {
        voiceInteractionCallBack.run();
      }

      if (lock && lockCallBack != null) {
        lockCallBack.run();
      }

      if (assist && assistCallBack != null) {
        assistCallBack.run();
      }
    }
  }
}
