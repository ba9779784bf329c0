/*
 * Handles the arrow on the type-30 header. It stamps the adapter's lastClickTime and calls
 * onSearchBoxClick, so binds in the next 500 ms play the entry animations.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class SearchBoxClickListener implements View.OnClickListener {

    private final SearchAdapter adapter;

    SearchBoxClickListener(SearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The time is recorded only when a listener is set.
        if (adapter.listener != null) {
            adapter.lastClickTime = System.currentTimeMillis();
            adapter.listener.onSearchBoxClick();
        }
    }
}
