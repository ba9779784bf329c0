/*
 * Footer row that only inflates bottom_item_view; it has no data to bind, so render is empty.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.LayoutInflater;

public final class HomeFooterView extends HomeItemView {

    public HomeFooterView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bottom_item_view, this);
    }

    @Override
    protected final void render() {

    }
}
