package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;

public final class ShortcutHelper {

    /**
     * Built either from a shortcut broadcast Intent, whose extras carry the target and name, or
     * from an existing ActivityEntry. In the first form sourceItem is null, and in the second
     * intent is null.
     */
    static final class ShortcutData {
        public ShortcutData(Intent intent, Context context) {
            this.intent = intent;
            // A missing extra leaves shortcutIntent or shortcutName null.
            this.shortcutIntent = intent.getParcelableExtra("android.intent.extra.shortcut.INTENT");
            this.shortcutName = intent.getStringExtra("android.intent.extra.shortcut.NAME");
            this.sourceItem = null;
            this.appInfo = AppEntry2.myUserHandle();
            this.context = context;
        }

        public ShortcutData(ActivityEntry sourceItem, Context context) {
            this.intent = null;
            this.sourceItem = sourceItem;
            this.appInfo = sourceItem.getAppEntry();
            this.shortcutIntent = AppInfo.makeLaunchIntent(context, sourceItem, this.appInfo);
            this.shortcutName = sourceItem.getLabel().toString();
            this.context = context;
        }

        final Intent intent;
        final ActivityEntry sourceItem;
        final AppEntry2 appInfo;
        final Intent shortcutIntent;
        final String shortcutName;
        final Context context;
    }
}
