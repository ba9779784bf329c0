package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists launchable activities through the system's LauncherApps service.
 */
public final class LauncherAppsHelper {
    private static LauncherAppsHelper instance;

    private final LauncherApps launcherApps;

    private LauncherAppsHelper(Context context) {
        launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    public static synchronized LauncherAppsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LauncherAppsHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** The launchable activities of one package, or of all packages when it is null. */
    public List<ActivityEntry> getActivityList(String packageName, AppEntry2 user) {
        List<ActivityEntry> entries = new ArrayList<>();
        for (LauncherActivityInfo info : launcherApps.getActivityList(packageName, user.user)) {
            entries.add(new ActivityEntry(info));
        }
        return entries;
    }
}
