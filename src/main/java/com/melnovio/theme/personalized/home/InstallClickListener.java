package com.melnovio.theme.personalized.home;

import android.view.View;

/**
 * Only records the install click and its entry source. packageName holds the theme package passed from
 * onBindViewHolder.
 */
final class InstallClickListener implements View.OnClickListener
{
    private final ThemeListAdapter2 adapter;
    private final String packageName;

    @Override
    public final void onClick(final View view) {
        final ThemeListAdapter2 adapter = this.adapter;
        final String packageName = this.packageName;
        Analytics.logEvent("Theme_List_InstallBtnClicked", new String[]{"From", "Page" + adapter.pageType});
        MarketLauncher.openMarket(packageName);
        adapter.reportEntryClick(packageName);
    }

    InstallClickListener(final ThemeListAdapter2 adapter, final String packageName) {
        this.adapter = adapter;
        this.packageName = packageName;
    }
}
