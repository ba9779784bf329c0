/*
 * Holds a header row's time, styled title and subtitle, label and expanded flag, all set at
 * construction; the entry reports view type 70.
 */
package com.melnovio.theme.personalized.home;

import android.text.Spanned;

public final class HeaderItem implements HomeItem {
    public long time;
    public Spanned title;
    public Spanned subtitle;
    public String label;
    public boolean expanded;

    public HeaderItem(long time, Spanned title, Spanned subtitle, String label, boolean expanded) {
        this.time = time;
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
        this.expanded = expanded;
    }

    @Override
    public int getViewType() {
        return 70;
    }
}
