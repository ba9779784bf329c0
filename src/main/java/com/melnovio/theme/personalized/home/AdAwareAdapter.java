/*
 * Base adapter that mixes native ads into a theme list. loadAdConfig reads the ad switch, start
 * row and row step. As each theme card is bound, a subclass calls maybeInsertAd, which either
 * posts an AdInsertTask with a queued ad or posts an AdLoadTask2 that fills pendingAds for a later
 * slot. pendingLoads gates both paths, and releaseAds drops ads before a reload.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class AdAwareAdapter extends BaseItemAdapter<ValueHolder, BaseItemView> {
	private Handler handler = new Handler();
	AdLoaderHolder adLoader;

	protected int startIndex;
	protected int adStep;
	/**
	 * Count of loads begun and not yet failed or come back empty; maybeInsertAd acts only while it
	 * is below 3.
	 */
	int pendingLoads;
	/**
	 * Last position passed to maybeInsertAd. It is set on every call, and only a later position
	 * can trigger an ad, so scrolling back does not insert again.
	 */
	protected int lastInsertPosition;
	protected ArrayList<NativeAdAdapter> pendingAds;
	protected ArrayList<NativeAdAdapter> loadedAds;
	private int maxInsertedPosition;
	private boolean adsEnabled;
	/**
	 * Held weakly so the adapter does not keep the context reachable.
	 */
	private WeakReference<Context> contextRef;

	public AdAwareAdapter(Context context) {
		this.adStep = 1;
		this.lastInsertPosition = 0;
		this.pendingAds = new ArrayList();
		this.loadedAds = new ArrayList();
		this.contextRef = new WeakReference(context);
	}

	public final void loadAdConfig() {
		// When a key is absent the defaults apply: ads off, start row 2, step 3. With ads off,
		// startIndex and adStep are left as they were, and maybeInsertAd stops at the adsEnabled
		// check.
		this.adsEnabled = ConfigReader.getBoolean(false, "customizeNativeAds",
				"Theme", "AdSwitch");
		if (this.adsEnabled) {
			this.startIndex = ConfigReader.getInt(2,
					new String[]{"customizeNativeAds", "Theme", "StartIndex"});
			this.adStep = ConfigReader.getInt(3,
					new String[]{"customizeNativeAds", "Theme", "AdStep"});
		}

	}

	static void reportAdShown(boolean shown) {
		AdStats.recordShown(AdPlacement.THEME_LIST, shown);
		Analytics.logEvent("ThemeAndWallpaperAdAnalysis",
				new String[]{"ad_show_from", "ThemeList" + '_' + shown});
	}

	final void maybeInsertAd(int position) {
		this.maxInsertedPosition = Math.max(this.maxInsertedPosition, position);
		int count = 0;

		for(int i = 0; i < position; ++i) {
			if (this.getItemViewType(i) != 0) {
				++count;
			}
		}

		// count is the number of non-theme items before position, so t = position - count is the
		// theme's index, and an ad can follow the last of each group of three. With the defaults,
		// position 3 after one campaign item gives t = 2, row 0 + 2 = 2, (2 - 2) % 3 == 0, so an
		// ad goes at 4; the next is t = 11, row 5.
		if (this.adsEnabled && this.pendingLoads < 3
				&& position != this.getItemCount() - 1 && this.lastInsertPosition < position
				&& (position - count) / 3 + 2 >= this.startIndex
				&& ((position - count) / 3 + 2 - this.startIndex) % this.adStep == 0
				&& (position - count) % 3 == 2 && this.getItemViewType(position + 1) != 3) {
			this.lastInsertPosition = position;

			// Expired queued ads are released and dropped; index steps back because remove shifts
			// the next ad into the same slot.
			for(int index = 0; index < this.pendingAds.size(); ++index) {
				if (pendingAds.get(index).isExpired()) {
					pendingAds.remove(index).release();
					--index;
				}
			}

			if (!this.pendingAds.isEmpty()) {
				NativeAdAdapter ad = pendingAds.get(0);
				int adPosition = this.lastInsertPosition + 1;

				// Posted rather than added inline, so the list changes after the current bind
				// returns.
				handler.post(new AdInsertTask(this, adPosition, ad));
				pendingAds.remove(0);
			} else {
				// With no ad at hand this slot gets none; the load queues one for a later eligible
				// slot.
				handler.post(new AdLoadTask2(this));
			}
		} else {
			this.lastInsertPosition = position;
		}
	}

	protected final CustomizeActivity getCustomizeActivity() {
		CustomizeActivity activity;
		if (this.contextRef == null) {
			activity = null;
		} else {
			Activity context = ActivityUtils.getActivity(this.contextRef.get());
			if (context == null) {
				activity = null;
			} else {
				activity = (CustomizeActivity) context;
			}
		}

		return activity;
	}

	public final void releaseAds() {
		if (this.adLoader != null) {
			this.adLoader.cancel();
		}

		Iterator<NativeAdAdapter> items = this.loadedAds.iterator();

		while(items.hasNext()) {
			NativeAdAdapter item = items.next();
			if (item != null) {
				item.release();
			}
		}

		this.loadedAds.clear();
		if (this.getCustomizeActivity().destroyed) {
			items = this.pendingAds.iterator();

			while(items.hasNext()) {
				NativeAdAdapter item = items.next();
				if (item != null) {
					item.release();
				}
			}

			this.pendingAds.clear();
		}

	}
}
