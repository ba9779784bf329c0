/*
 * One instance serves both a type-5 row and its choice view. A tap logs Search_RecommendAds_Click
 * and opens the item model's url through ActivityLauncher.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class RecommendAdClickListener implements View.OnClickListener {

    private final SearchAdapter adapter;
    private final SwitchItem switchItem;

    RecommendAdClickListener(SearchAdapter adapter, SwitchItem switchItem) {
        this.adapter = adapter;
        this.switchItem = switchItem;
    }

    @Override
    public void onClick(View view) {
        Analytics.logEvent("Search_RecommendAds_Click");
        ActivityLauncher.open(adapter.context, switchItem.model.url);
    }
}
