/*
 * Passes a tap on a type-70 row to the adapter's SearchListener as onHistoryTimeClick, with the
 * time value of the bound HeaderItem.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class AdsItemClickListener implements View.OnClickListener {

    private final SearchAdapter adapter;
    private final HeaderItem item;

    AdsItemClickListener(SearchAdapter adapter, HeaderItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the tap is ignored.
        if (adapter.listener != null) {
            adapter.listener.onHistoryTimeClick(item.time);
        }
    }
}
