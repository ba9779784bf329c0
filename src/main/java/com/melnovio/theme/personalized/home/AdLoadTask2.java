/*
 * Runnable that starts one native ad load for the theme list. It stores the loader on the host so
 * releaseAds can cancel it, and on success it queues the first returned ad in pendingAds.
 */
package com.melnovio.theme.personalized.home;

import java.util.List;

final class AdLoadTask2 implements Runnable {
	private final AdAwareAdapter host;

	@Override
	public final void run() {
		// Counted before loading. Decremented, never below 0, when a load fails or queues no ad.
		++this.host.pendingLoads;
		this.host.adLoader = AdLoaderFactory.create(AdPlacement.THEME_LIST);
		this.host.adLoader.load(new AdLoaderHolder.LoadCallback() {
			@Override
			public final void onLoaded(List<NativeAdAdapter> items) {
				// Only the first returned ad is used; if the activity is already destroyed, that
				// ad is released at once instead of queued.
				if (items.isEmpty()) {
					AdAwareAdapter.reportAdShown(false);
					host.pendingLoads = Math.max(0, host.pendingLoads - 1);
				} else if (host.getCustomizeActivity().destroyed) {
					items.get(0).release();
					AdAwareAdapter.reportAdShown(false);
					host.pendingLoads = Math.max(0, host.pendingLoads - 1);
				} else {
					AdAwareAdapter.reportAdShown(true);
					NativeAdAdapter item = items.get(0);
					// A successful load leaves pendingLoads raised, so each queued ad still counts
					// toward maybeInsertAd's limit of 3.
					host.pendingAds.add(item);
					Analytics.logEvent("WallpaperThemeAds_Shown",
							new String[]{"Type", "ThemeList"});
				}

			}

			@Override
			public final void onFailed() {
				--host.pendingLoads;
				if (host.pendingLoads < 0) {
					host.pendingLoads = 0;
				}

			}
		});
	}

	AdLoadTask2(AdAwareAdapter host) {
		this.host = host;
	}
}
