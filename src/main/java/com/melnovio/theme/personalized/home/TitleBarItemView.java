/*
 * Title bar row that only inflates title_bar_item_layout; it has no data to bind, so render is
 * empty.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.LayoutInflater;

public final class TitleBarItemView extends HomeItemView {

    public TitleBarItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.title_bar_item_layout, this);
    }

    @Override
    protected final void render() {

    }
}
