/*
 * Describes one launchable app entry: its component, user handle of type AppEntry2, label, and an
 * icon loaded for a given context and density.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;

public interface AppEntryInfo {

    ComponentName getComponentName();

    AppEntry2 getUserHandle();

    CharSequence getLabel();

    Drawable getIcon(Context context, int dpi);
}
