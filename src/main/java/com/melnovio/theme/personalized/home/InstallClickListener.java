package com.melnovio.theme.personalized.home;

import android.view.View;

/**
 * Only records the install click and its entry source. topicId holds the theme id passed from
 * onBindViewHolder.
 */
final class InstallClickListener implements View.OnClickListener
{
    private final ThemeListAdapter2 adapter;
    private final String topicId;

    @Override
    public final void onClick(final View view) {
        final ThemeListAdapter2 adapter = this.adapter;
        final String topicId = this.topicId;
        Analytics.logEvent("Theme_List_InstallBtnClicked", new String[]{"From", "Page" + adapter.pageType});
        MarketLauncher.openMarket(topicId);
        adapter.reportEntryClick(topicId);
    }

    InstallClickListener(final ThemeListAdapter2 adapter, final String topicId) {
        this.adapter = adapter;
        this.topicId = topicId;
    }
}
