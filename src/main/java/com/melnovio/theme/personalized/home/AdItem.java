/*
 * Marks a list entry that carries an ad view and reports view type 40.
 */
package com.melnovio.theme.personalized.home;

public final class AdItem implements HomeItem {
    public AdView2 ad;

    @Override
    public int getViewType() {
        return 40;
    }
}
