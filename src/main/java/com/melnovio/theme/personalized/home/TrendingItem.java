/*
 * Holds one trending search query as a list entry of view type 30.
 */
package com.melnovio.theme.personalized.home;

public final class TrendingItem implements HomeItem {
    public String query;

    public TrendingItem(String query) {
        this.query = query;
    }

    @Override
    public int getViewType() {
        return 30;
    }
}
