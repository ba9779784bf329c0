/*
 * Reacts to the system wallpaper-changed broadcast by posting a notification event. It does not
 * post when a stored preference flag marks the change to be skipped.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;

public final class WallpaperChangeReceiver implements IntentHandler {

  @Override
  public final void handleIntent(Context context, Intent intent) {
    if ("android.intent.action.WALLPAPER_CHANGED".equals(intent.getAction())) {
      PrefsManager prefs = PrefsManager.getInstance(AppContext.context);
      // A set flag applies to one broadcast only: it is cleared and this broadcast is swallowed,
      // so the next change posts normally.
      if (prefs.getBoolean("pref_key_set_wallpaper_from_exchange_wallpaper", false)) {
        prefs.putBoolean("pref_key_set_wallpaper_from_exchange_wallpaper", false);
        return;
      }
      EventBus.post("notification_set_wallpaper");
    }
  }

}
