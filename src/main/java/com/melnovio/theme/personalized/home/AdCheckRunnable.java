/*
 * Places one native ad into the adapter's list when posted from onBindViewHolder. Expired ads are
 * first dropped from pendingAds and released. The oldest remaining one is then reused, and a new
 * load starts only when the queue is empty. That load is kept in adapter.adLoader so releaseAds
 * can cancel it.
 */
package com.melnovio.theme.personalized.home;

import java.util.List;

final class AdCheckRunnable implements Runnable
{
    private final ThemeListAdapter2 adapter;

    @Override
    public final void run() {
        int i = 0;
        final ThemeListAdapter2 adapter = this.adapter;
        while (i < adapter.pendingAds.size()) {
            if (adapter.pendingAds.get(i).isExpired()) {
                adapter.pendingAds.remove(i).release();
                // Steps back so the next ++i revisits index i, which now holds the ad that shifted
                // down. E.g. [A expired, B] removes A and then checks B at index 0.
                --i;
            }
            ++i;
        }
        if (!adapter.pendingAds.isEmpty()) {
            // true marks the ad as already queued, so insertAd removes it from the queue only if
            // it gets placed.
            adapter.insertAd(true, adapter.pendingAds.get(0));
        }
        else {
            // Counted before loading. A failure or a load that places no ad gives the slot back,
            // floored at 0.
            ++adapter.adRequestCount;
            adapter.adLoader = AdLoaderFactory.create(AdPlacement.THEME_LIST);
            adapter.adLoader.load(new AdLoaderHolder.LoadCallback() {
                @Override
                public final void onFailed() {
                    --adapter.adRequestCount;
                    if (adapter.adRequestCount < 0) {
                        adapter.adRequestCount = 0;
                    }
                }

                @Override
                public final void onLoaded(final List<NativeAdAdapter> list) {
                    if (list.isEmpty()) {
                        ThemeListAdapter2.reportAdShown(false);
                        adapter.adRequestCount = Math.max(0, adapter.adRequestCount - 1);
                    }
                    else if (adapter.getSettings().destroyed) {
                        list.get(0).release();
                        ThemeListAdapter2.reportAdShown(false);
                        adapter.adRequestCount = Math.max(0, adapter.adRequestCount - 1);
                    }
                    else {
                        ThemeListAdapter2.reportAdShown(true);
                        final NativeAdAdapter adItem = list.get(0);
                        adapter.insertAd(false, adItem);
                        Analytics.logEvent("WallpaperThemeAds_Shown", new String[]{"Type", "ThemeList"});
                    }
                }
            });
        }
    }

    AdCheckRunnable(final ThemeListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
