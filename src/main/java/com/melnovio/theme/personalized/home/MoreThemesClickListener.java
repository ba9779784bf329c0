/*
 * Attached to the subtitle view of the section-70 header. A tap goes to
 * SearchListener.onClearHistoryClick when a listener is set.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class MoreThemesClickListener implements View.OnClickListener {

    private final SearchAdapter adapter;

    MoreThemesClickListener(SearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onClearHistoryClick();
        }
    }
}
