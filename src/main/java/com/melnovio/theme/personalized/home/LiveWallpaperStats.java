/*
 * Records analytics when a wallpaper whose name differs from the stored name is applied. It logs a
 * click event chosen by the preview type, stores set times and the wallpaper type in preferences,
 * and logs how long the previous wallpaper was used. Nothing is recorded when the name equals the
 * stored name.
 */
package com.melnovio.theme.personalized.home;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class LiveWallpaperStats {
    public static void reportSetWallpaper(String name, boolean liveWallpaper) {
        String previousName = PrefsManager.getDefault().getString("live_wallpaper_name", "");
        if (!TextUtils.equals(previousName, name)) {
            // Preview type 2 logs the 3D event only. Types 1 and 3 log the gesture and no-gesture
            // live events, and any other value logs the "UNKOWN" event. Every type except 2 also
            // logs the general live event.
            int previewType = SharedPrefsHelper.getInstance().getInt("live_wallpaper_preview_type", 0);
            String eventName;
            int reportLive;
            if (previewType == 2) {
                eventName = "Wallpaper_3D_SetAsWallpaper_Btn_Clicked";
                reportLive = 0;
            } else if (previewType == 1) {
                eventName = "Wallpaper_Live_Gesture_SetAsWallpaper_Btn_Clicked";
                reportLive = 1;
            } else if (previewType == 3) {
                eventName = "Wallpaper_Live_NoGesture_SetAsWallpaper_Btn_Clicked";
                reportLive = 1;
            } else {
                eventName = "UNKOWN";
                reportLive = 1;
            }
            Analytics.logEvent(eventName, true, new String[]{"type", name});
            if (reportLive != 0) {
                Analytics.logEvent("Wallpaper_Live_SetAsWallpaper_Btn_Clicked", true, new String[]{"type", name});
            }
            // The stored type comes from the liveWallpaper argument, not from the preview type.
            String wallpaperType = liveWallpaper ? "Live" : "3D";
            long currentTimeMillis = System.currentTimeMillis();
            PrefsManager prefsManager = PrefsManager.getInstance(AppContext.applicationContext);
            SharedPreferences.Editor editor = prefsManager.edit();
            editor.putLong("pref_hot_wallpaper_apply_time", currentTimeMillis);
            editor.putLong("live_wallpaper_set_time:" + name, currentTimeMillis);
            // The old type is read before it is overwritten, so it still holds the type saved by
            // the previous call.
            String previousType = prefsManager.getString("live_wallpaper_previous_wallpaper_type", "");
            editor.putString("live_wallpaper_previous_wallpaper_type", wallpaperType);
            editor.apply();
            // Report how long the previous wallpaper was in use
            long previousSetTime = prefsManager.getLong("live_wallpaper_set_time:" + previousName, -1L);
            // -1 means no set time was ever stored for the previous name, and an empty name is
            // skipped. For example, a previous wallpaper set 90,000 ms ago with type "Live" logs
            // "Wallpaper_Live_SetAsWallpaper_UseTime" with the duration formatted from 90000.
            if (previousSetTime != -1L && !TextUtils.isEmpty(previousName)) {
                String duration = DurationFormatter.format(currentTimeMillis - previousSetTime);
                // The duration is logged twice: under "Duration" and under the previous
                // wallpaper's name as key.
                Map<String, String> params = new HashMap<>(4);
                params.put("Duration", duration);
                params.put(previousName, duration);
                Analytics.logEventWithParams("Wallpaper_" + previousType + "_SetAsWallpaper_UseTime", params);
            }
        }
    }
}
