/*
 * Turns badge-count broadcasts in several vendor formats into one BadgeInfo and forwards changed
 * counts. handleIntent parses the intent, drops it when no component or package name was found or
 * when the package is the launcher's own, and compares the count with the last one stored for that
 * package. A changed count may log an event, enable the component's badge and update the live
 * badge, and is then written with ComponentUid.updateBadgeInDb.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class NotificationListener implements IntentHandler {

    /**
     * Last count per package name, held in memory only; a package's first broadcast always counts
     * as a change because it has no entry yet.
     */
    private Map<String, Integer> pkgBadgeCountMap = new HashMap<>();

    @Override
    public void handleIntent(final Context context, final Intent intent) {
        BadgeInfo badgeInfo = null;
        try {
            // An IllegalArgumentException from parsing is logged and leaves badgeInfo null, which
            // the next check turns into an early return.
            badgeInfo = parseBadgeIntent(intent);
        } catch (IllegalArgumentException ignored) {
            ErrorLogger.logError(ignored);
        }
        // An unknown action or an empty package name leaves component null, so the intent stops
        // here.
        if (badgeInfo == null || badgeInfo.component == null) {
            return;
        }
        new StringBuilder("BadgeChangeReceiver[").append(intent.getAction()).append("] get badge: ").append(badgeInfo.count).append(", activity name:").append(badgeInfo.component.flattenToShortString());

        String packageName = badgeInfo.component.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        // 自己的桌面通知不要显示角标
        ComponentName launcherComponent = AppUtils.getLauncherComponent(null);
        // With no launcher component found, no package is treated as the launcher's own.
        if (launcherComponent != null) {
            String launcherName = launcherComponent.getPackageName();
            if (packageName.equals(launcherName)) {
                return;
            }
        }

        int badgeCount = badgeInfo.count;
        boolean hasChanged;
        // put stores the new count and returns the old one in one step. Example: counts 3 then 3
        // give lastCount 3 and no change; 3 then 5 give a change.
        Integer lastCount = pkgBadgeCountMap.put(packageName, badgeInfo.count);
        hasChanged = ((lastCount == null) || (lastCount != badgeCount));
        if (hasChanged) {
            if (AppUtils.isDefaultBadgeOpened(packageName)) {
                Analytics.logEvent("Desktop_UnreadMessage_Badge_Default_Opened", new String[]{"type", badgeInfo.component.flattenToShortString()});
            }
            if (!AppUtils.isBadgeBlocked(packageName)) {
                AppUtils.setBadgeEnabled(badgeInfo.component, true);
            }
            if (AppUtils.isBadgeFeatureOn() && AppUtils.isBadgeComponent(badgeInfo.component)) {
                BadgeManager.updateBadge(badgeInfo.component, badgeInfo.count);
            }
            boolean updateResult = ComponentUid.updateBadgeInDb(context, badgeInfo.component, badgeInfo.count);

        }
    }

    /**
     * Parsed result of one badge broadcast; count stays 0 and component stays null when the intent
     * carries no usable package name.
     */
    public static final class BadgeInfo {
        public int           count = 0;
        ComponentName component = null;

        /**
         * The HTC shortcut action calls this with a null activity name.
         */
        public final void setComponent(final String packageName, final String activityName) {
            component = ComponentUtils.buildComponentName(packageName, activityName);
        }

        public final void setComponent(final String componentName) {
            component = ComponentUtils.parseComponentName(componentName);
        }
    }

    /**
     * Chooses which extras to read by action string; each case reads the package first and, when
     * it is empty, returns info with count 0 and no component.
     */
    private static BadgeInfo parseBadgeIntent(final Intent intent) {
        final BadgeInfo info = new BadgeInfo();
        String packageName;
        switch (intent.getAction()) {
            case "android.intent.action.BADGE_COUNT_UPDATE": {
                String className;
                packageName = intent.getStringExtra("badge_count_package_name");
                if (!TextUtils.isEmpty(packageName)) {
                    try {
                        className = intent.getStringExtra("badge_count_class_name");
                        // This format uses getIntExtra directly, so unlike readBadgeCount a
                        // negative count passes through unchanged.
                        info.count = intent.getIntExtra("badge_count", 0);
                        info.setComponent(packageName, className);
                    } catch (IllegalArgumentException ignored) {
                        ErrorLogger.logError(ignored);
                    }
                }
                break;
            }
            case "com.htc.launcher.action.UPDATE_SHORTCUT": {
                packageName = intent.getStringExtra("packagename");
                if (!TextUtils.isEmpty(packageName)) {
                    info.setComponent(packageName, null);
                    info.count = readBadgeCount(intent, "count");
                }
                break;
            }
            case "com.htc.launcher.action.SET_NOTIFICATION": {
                packageName = intent.getStringExtra("com.htc.launcher.extra.COMPONENT");
                if (!TextUtils.isEmpty(packageName)) {
                    info.setComponent(packageName);
                    info.count = readBadgeCount(intent, "com.htc.launcher.extra.COUNT");
                }
                break;
            }
            case "com.sonyericsson.home.action.UPDATE_BADGE": {
                packageName = intent.getStringExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME");
                if (!TextUtils.isEmpty(packageName)) {
                    String className = intent.getStringExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME");
                    info.count = readBadgeCount(intent, "com.sonyericsson.home.intent.extra.badge.MESSAGE");
                    info.setComponent(packageName, className);
                }
                break;
            }
            case "android.intent.action.APPLICATION_MESSAGE_UPDATE": {
                packageName = intent.getStringExtra("android.intent.extra.update_application_component_name");
                if (!TextUtils.isEmpty(packageName)) {
                    info.setComponent(packageName);
                    info.count = readBadgeCount(intent, "android.intent.extra.update_application_message_text");
                }
                break;
            }
            default:
                // nop
        }
        return info;
    }

    /**
     * Reads a count sent as an Integer or a String. Strings go through Integer.decode, so "7",
     * "0x7" and "-3" give 7, 7 and -3; negative Integers are clamped to 0; any other type, an
     * empty string, missing extras or a decode failure give 0.
     */
    private static int readBadgeCount(Intent intent, String countKey) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return 0;
        }
        Object badgeCountObj = extras.get(countKey);
        if ((badgeCountObj instanceof String) && !TextUtils.isEmpty((String) badgeCountObj)) {
            try {
                return Integer.decode((String) badgeCountObj);
            } catch (Exception ignored) {
                ErrorLogger.logError(ignored);
            }
        } else if (badgeCountObj instanceof Integer) {
            return Math.max((Integer) badgeCountObj, 0);
        }
        return 0;
    }
}
