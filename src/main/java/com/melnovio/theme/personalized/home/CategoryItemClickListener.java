/*
 * Reports a tap on a type-30 tile to SearchListener.onCategoryItemClick. It passes the tile's
 * query and the tile's 1-based rank among type-30 items.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class CategoryItemClickListener implements View.OnClickListener {

    private final SearchAdapter adapter;
    private final int position;
    private final TrendingItem trendingItem;

    CategoryItemClickListener(SearchAdapter adapter, int position, TrendingItem trendingItem) {
        this.adapter = adapter;
        this.position = position;
        this.trendingItem = trendingItem;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            int categoryCount = 0;
            // Counts type-30 items before the bound position; the header has type 0 and is not
            // counted. Example: [header, a, b, c] tapped at 3 counts 2 and reports 3.
            for (int i = 0; i < position && i < adapter.items.size(); i++) {
                if (adapter.items.get(i).getViewType() == 30) {
                    categoryCount++;
                }
            }
            adapter.listener.onCategoryItemClick(trendingItem.query, categoryCount + 1);
        }
    }
}
