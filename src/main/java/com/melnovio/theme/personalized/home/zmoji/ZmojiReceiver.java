/*
 * Handles broadcast actions sent to the launcher, dispatching on the intent action string. The
 * wallpaper action hands the supplied file to a WallpaperTask posted through ThreadUtils; the
 * all-apps icon action saves the file path to preferences and then asks the label loader to reload
 * the all-apps icon asynchronously. Two further actions are only forwarded as EventBus events, and
 * unknown actions fall through. A null intent or an empty action returns before anything runs.
 */
package com.melnovio.theme.personalized.home.zmoji;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melnovio.theme.personalized.home.AllAppsIconRefreshTask;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AppEnvironment;
import com.melnovio.theme.personalized.home.AppEntry2;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.WallpaperTask;
import com.melnovio.theme.personalized.home.AppLabelLoader;

public class ZmojiReceiver extends BroadcastReceiver {

    private static final String TAG = ZmojiReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // Stays empty for the event-only actions, which carry no file.
        String filePath = "";
        // Defaults to true when the sender omits the extra; both file actions pass it on to their
        // task.
        boolean startLauncher = intent.getBooleanExtra("start_launcher_when_done", true);

        switch (action) {

            case "com.futurebits.zmoji.lib.intent.action.SET_AS_WALLPAPER":
                // getStringExtra yields null when the extra is absent, and that value goes to
                // WallpaperTask unchanged.
                filePath = intent.getStringExtra("com.futurebits.zmoji.lib.extra.SET_AS_WALLPAPER");

                Analytics.logEvent("Zmoji_SetasWallpaper", true);

                // Posted through ThreadUtils instead of running the wallpaper work inside
                // onReceive.
                ThreadUtils.post(new WallpaperTask(filePath, context, startLauncher));
                break;

            case "com.futurebits.zmoji.lib.intent.action.SET_AS_ALL_APPS_ICON":
                filePath = intent.getStringExtra("com.futurebits.zmoji.lib.extra.SET_AS_ALL_APPS_ICON");

                Analytics.logEvent("Zmoji_SetasAppDrawerIcon");

                // The path is stored under all_apps_avatar_icon before the icon reload below is
                // requested.
                PrefsManager.getInstance(AppContext.instance).putString("all_apps_avatar_icon", filePath);

                AppLabelLoader loader = AppEnvironment.getInstance().labelLoader;
                AppEntry2 filter = AppEntry2.myUserHandle();
                AllAppsIconRefreshTask task = new AllAppsIconRefreshTask(startLauncher, context);
                // The icon is requested under a fixed component name, with the current user's
                // handle and a task that refreshes the icons, starting the launcher according to
                // startLauncher.
                loader.loadIconAsync(new ComponentName("feature", "all.apps"), filter, task);
                break;

            case "com.futurebits.zmoji.lib.intent.action.ACTION_AVATAR_CHANGED":
                // Both notification actions become string events with no payload, so listeners
                // learn only that the change happened.
                EventBus.post("zmoji_avatar_changed");
                break;

            case "com.futurebits.zmoji.lib.intent.action.ACTION_PET_ANIMATION_LOAD_FINISHED":
                EventBus.post("zmoji_pet_animation_load_finished");
                break;

            default:
                break;
        }

        new StringBuilder("Broadcast action: ").append(action).append(", file path: ").append(filePath)
                .append(", startLauncher: ").append(startLauncher);
    }
}
