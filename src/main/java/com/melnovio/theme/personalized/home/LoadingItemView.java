/*
 * Feed item that only shows a loading layout; it has no data to bind.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.LayoutInflater;

public final class LoadingItemView extends BaseItemView {
    public LoadingItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.s7, this);
    }

    @Override
    protected final void refresh() {
    }

}
