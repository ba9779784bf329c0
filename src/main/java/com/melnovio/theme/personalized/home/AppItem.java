/*
 * Holds one app row's styled title, plain subtitle and icon, all set at construction, as a list
 * entry of view type 60.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.drawable.Drawable;
import android.text.Spanned;

public final class AppItem implements HomeItem {
    public Spanned title;
    public String subtitle;
    public Drawable icon;

    public AppItem(Spanned title, String subtitle, Drawable icon) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
    }

    @Override
    public int getViewType() {
        return 60;
    }
}
