/*
 * Turns the secure setting of enabled notification listeners, a colon-separated list of flattened
 * component names, into a set of package names. The parsed set is cached together with the raw
 * string, so it is rebuilt only when the setting changes, and entries that do not parse as
 * component names are skipped.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

public final class NotificationListeners {

    private static final Object settingsLock = new Object();
    private static Set<String> enabledPackages = new HashSet<String>();
    private static final Object packagesLock = new Object();
    private static String lastSetting;

    public static Set<String> getEnabledListenerPackages(Context context) {
        String setting = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        synchronized (settingsLock) {
            // A null setting returns the previous set, which is empty at first; the returned set
            // is the shared cached instance.
            if (setting != null && !setting.equals(lastSetting)) {
                String[] componentNames = setting.split(":");
                Set<String> packageNames = new HashSet<String>(componentNames.length);
                for (String name : componentNames) {
                    ComponentName cn = ComponentName.unflattenFromString(name);
                    if (cn != null) {
                        packageNames.add(cn.getPackageName());
                    }
                }
                enabledPackages = packageNames;
                lastSetting = setting;
            }
            return enabledPackages;
        }
    }
}
