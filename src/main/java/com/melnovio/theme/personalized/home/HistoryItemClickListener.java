/*
 * Sends the title text of a tapped type-15 row's TitleItem to SearchListener.onHistoryItemClick.
 * It does nothing when the adapter has no listener.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class HistoryItemClickListener implements View.OnClickListener {

    private final SearchAdapter adapter;
    private final TitleItem titleItem;

    HistoryItemClickListener(SearchAdapter adapter, TitleItem titleItem) {
        this.adapter = adapter;
        this.titleItem = titleItem;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onHistoryItemClick(titleItem.title.toString());
        }
    }
}
