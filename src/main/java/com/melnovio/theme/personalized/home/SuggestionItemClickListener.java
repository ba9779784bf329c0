/*
 * Passes the text of a tapped type-10 row's TextItem to SearchListener.onSuggestionClick. With no
 * listener set, the tap does nothing.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class SuggestionItemClickListener implements View.OnClickListener {

    private final SearchAdapter adapter;
    private final TextItem textItem;

    SuggestionItemClickListener(SearchAdapter adapter, TextItem textItem) {
        this.adapter = adapter;
        this.textItem = textItem;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onSuggestionClick(textItem.text);
        }
    }
}
