/*
 * Placeholder row that only inflates empty_item_view; it has no data to bind, so render does
 * nothing.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.LayoutInflater;

public final class EmptyItemView extends HomeItemView {

    public EmptyItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.empty_item_view, this);
    }

    @Override
    protected final void render() {

    }
}
