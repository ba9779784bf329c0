/*
 * Row that only inflates recently_empty_item_view; it has no data to bind, so render is empty.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.LayoutInflater;

public final class RecentlyEmptyItemView extends HomeItemView {

    public RecentlyEmptyItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.recently_empty_item_view, this);
    }

    @Override
    protected final void render() {
    }
}
