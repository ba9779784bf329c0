/*
 * Holds a styled title, set once at construction, as a list entry of view type 15.
 */
package com.melnovio.theme.personalized.home;

import android.text.Spanned;

public final class TitleItem implements HomeItem {
    public Spanned title;

    public TitleItem(Spanned title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return 15;
    }
}
