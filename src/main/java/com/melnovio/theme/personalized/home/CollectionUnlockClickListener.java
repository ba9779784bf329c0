/*
 * Handles the confirm click on the unlock guide for one toy. It logs the click, hides the
 * collection view, then starts loading the first reward ad for the unlock placement, with an
 * UnlockRewardListener for this toy index. If no ad is ready, it asks the loader to fetch ads
 * instead.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.lucky.LuckyActivity;
import com.melnovio.theme.personalized.home.lucky.view.CollectionView;
import com.melnovio.theme.personalized.home.lucky.view.UnlockRewardListener;

import java.util.List;

public final class CollectionUnlockClickListener implements View.OnClickListener {

	private final CollectionView collectionView;
	private final int toyIndex;

	public CollectionUnlockClickListener(CollectionView collectionView, int toyIndex) {
		this.collectionView = collectionView;
		this.toyIndex = toyIndex;
	}

	@Override
	public final void onClick(View v) {
		Analytics.logEvent("Lucky_Unlock_ButtonOk");
		final CollectionView c = collectionView;
		final int t = toyIndex;
		c.hide();

		List<RewardAdAdapter> list = AdLoader3.getAds(AdPlacement.UNLOCK_GUIDE);
		if (list != null && !list.isEmpty()) {
			c.rewardAd = list.get(0);
			// The cast requires the view's context to be a LuckyActivity; any other context throws
			// ClassCastException here.
			c.rewardAd.rewardListener = new UnlockRewardListener(((LuckyActivity) c.getContext()).unlockGuide, t);
			c.rewardAd.load();
			((LuckyActivity) c.getContext()).showAds = true;
		} else {
			AdLoader3.loadAds(AdPlacement.UNLOCK_GUIDE);
		}

		// The guide is removed and the in-progress flag cleared on both branches, whether or not
		// an ad was found.
		c.removeView(c.unlockGuide);
		c.adInProgress = false;
	}
}
