/*
 * Feed item that only shows a fixed placeholder layout; it has no data to bind.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.LayoutInflater;

public final class PlaceholderItemView extends BaseItemView {
    public PlaceholderItemView(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.j7, this);
    }

    @Override
    protected final void refresh() {
    }
}
