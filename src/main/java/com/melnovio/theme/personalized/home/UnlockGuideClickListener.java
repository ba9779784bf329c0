/*
 * Handles the unlock button of the unlock guide: it logs the click, then shows a reward ad whose
 * reward is tied to the guide's maxCount, or starts loading ads when none is ready.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.lucky.LuckyActivity;
import com.melnovio.theme.personalized.home.lucky.view.UnlockGuideView;
import com.melnovio.theme.personalized.home.lucky.view.UnlockRewardListener;

import java.util.List;

public final class UnlockGuideClickListener implements View.OnClickListener {
    private final UnlockGuideView unlockGuideView;

    public UnlockGuideClickListener(UnlockGuideView unlockGuideView) {
        this.unlockGuideView = unlockGuideView;
    }

    @Override
    public final void onClick(View view) {
        UnlockGuideView unlockGuideView = this.unlockGuideView;
        Analytics.logEvent("Lucky_Back_RewardAd_Popup_BtnUnlock_Clicked");
        // Read before the old reward listener is released, then handed to the new reward listener.
        int i = unlockGuideView.maxCount;
        unlockGuideView.releaseRewardListener();
        List<RewardAdAdapter> ads = AdLoader3.getAds(AdPlacement.UNLOCK_GUIDE);
        // No ad ready: loading starts and the method returns, so this click shows nothing.
        if (ads == null || ads.isEmpty()) {
            AdLoader3.load(AdPlacement.UNLOCK_GUIDE);
            return;
        }
        unlockGuideView.rewardListener = ads.get(0);
        unlockGuideView.rewardListener.rewardListener = new UnlockRewardListener(unlockGuideView, i);
        // The reward listener is attached before load is called; the view's context must be a
        // LuckyActivity for the cast on the next line.
        unlockGuideView.rewardListener.load();
        ((LuckyActivity) unlockGuideView.getContext()).showAds = true;
    }
}
