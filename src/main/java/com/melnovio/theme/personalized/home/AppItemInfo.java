/*
 * One app's list entry, keyed by package name with a label, a checked flag and a usage value; the
 * icon is fetched once at construction and stays null for a null package name.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public final class AppItemInfo implements Serializable {
    Drawable icon = null;
    public String packageName;
    CharSequence label;
    boolean checked;
    double usage;

    AppItemInfo(String packageName) {
        this.packageName = packageName;
        if (packageName != null) {
            this.icon = DisplayUtils.getAppIcon(packageName);
        }
    }
}
