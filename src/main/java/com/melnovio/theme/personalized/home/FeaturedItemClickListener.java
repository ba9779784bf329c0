/*
 * Starts the app named by a type-60 AppItem's subtitle through TextCodec.launchApp when its grid
 * cell is tapped. No SearchListener is involved.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class FeaturedItemClickListener implements View.OnClickListener {

    private final SearchAdapter adapter;
    private final AppItem appItem;

    FeaturedItemClickListener(SearchAdapter adapter, AppItem appItem) {
        this.adapter = adapter;
        this.appItem = appItem;
    }

    @Override
    public void onClick(View view) {
        TextCodec.launchApp(appItem.subtitle);
    }
}
