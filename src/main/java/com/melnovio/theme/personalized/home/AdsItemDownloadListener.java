/*
 * Passes a tap on a type-70 row's badge view to SearchListener.onGameClick, with the bound
 * HeaderItem's subtitle turned into a string.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class AdsItemDownloadListener implements View.OnClickListener {

    private final SearchAdapter adapter;
    private final HeaderItem item;

    AdsItemDownloadListener(SearchAdapter adapter, HeaderItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the tap does nothing.
        if (adapter.listener != null) {
            adapter.listener.onGameClick(item.subtitle.toString());
        }
    }
}
