package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;

/**
 * One launchable activity of an app for one user, as the system's LauncherApps lists it.
 */
public final class ActivityEntry {
    private final LauncherActivityInfo info;

    ActivityEntry(LauncherActivityInfo info) {
        this.info = info;
    }

    public ComponentName getComponentName() {
        return info.getComponentName();
    }

    public ApplicationInfo getApplicationInfo() {
        return info.getApplicationInfo();
    }

    public CharSequence getLabel() {
        return info.getLabel();
    }

    /** True when the name is this activity's label, class name or short component name. */
    public boolean matches(String name) {
        ComponentName component = getComponentName();
        return name.equals(String.valueOf(getLabel())) || name.equals(component.getClassName())
                || name.equals(component.flattenToShortString());
    }
}
