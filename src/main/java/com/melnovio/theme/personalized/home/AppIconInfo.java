package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;

/** An app's icon and label, as the label loader hands them out. */
public class AppIconInfo {
    public final Bitmap icon;
    public final CharSequence label;

    public AppIconInfo(Bitmap icon, CharSequence label) {
        this.icon = icon;
        this.label = label;
    }
}
