package com.melnovio.theme.personalized.home;

import android.content.ComponentName;

/**
 * One app's icon choice as the icon pack table holds it: launcher icon (enabled) or system icon,
 * and the picture that replaces it (imageSrc, a file path, or null).
 */
public final class IconPackEntry {
    public final ComponentName componentName;
    public final AppEntry2 user;
    public final boolean enabled;
    public final String imageSrc;

    public IconPackEntry(ComponentName componentName, AppEntry2 user, boolean enabled, String imageSrc) {
        this.componentName = componentName;
        this.user = user;
        this.enabled = enabled;
        this.imageSrc = imageSrc;
    }
}
