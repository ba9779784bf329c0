package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/** Shortcuts that other apps hand to the launcher to put on the desktop. */
public final class ShortcutInstaller {

    private ShortcutInstaller() {
    }

    /** The launchable activity that resolveInfo names, for the current user (null: none). */
    public static ActivityEntry findActivity(ResolveInfo resolveInfo, Context context) {
        ComponentName component = new ComponentName(resolveInfo.activityInfo.packageName,
                resolveInfo.activityInfo.name);
        for (ActivityEntry entry : LauncherAppsHelper.getInstance(context)
                .getActivityList(component.getPackageName(), AppEntry2.myUserHandle())) {
            if (component.equals(entry.getComponentName())) {
                return entry;
            }
        }
        return null;
    }

    /**
     * One shortcut waiting to be added: either the data of a create-shortcut result (name, launch
     * intent and icon extras), or an app's launchable activity.
     */
    public static final class PendingShortcut {
        public final Context context;
        public final Intent data;
        public final ActivityEntry activityInfo;
        public final Intent launchIntent;
        public final String name;
        public final AppEntry2 user;

        public PendingShortcut(Intent data, Context context) {
            this.context = context;
            this.data = data;
            this.activityInfo = null;
            this.launchIntent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            this.name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
            this.user = AppEntry2.myUserHandle();
        }

        public PendingShortcut(ActivityEntry activityInfo, Context context) {
            this.context = context;
            this.data = null;
            this.activityInfo = activityInfo;
            this.launchIntent = activityInfo == null ? null
                    : Utilities.makeLaunchIntent(activityInfo.getComponentName());
            this.name = activityInfo == null ? null : String.valueOf(activityInfo.getLabel());
            this.user = AppEntry2.myUserHandle();
        }
    }
}
