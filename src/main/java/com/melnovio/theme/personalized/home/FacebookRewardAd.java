/*
 * Adapts a Facebook rewarded video to RewardAdAdapter by translating SDK callbacks into the base
 * dispatch methods. Video completion grants the reward, while click, close and impression map to
 * click, close and show. load shows the ad only when the SDK reports it loaded, and the SDK ad is
 * destroyed both on close and in destroy.
 */
package com.melnovio.theme.personalized.home;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public final class FacebookRewardAd extends RewardAdAdapter {
    private RewardedVideoAd rewardedVideoAd;

    public FacebookRewardAd(AdConfig adConfig, RewardedVideoAd rewardedVideoAd) {
        super(adConfig);
        this.rewardedVideoAd = rewardedVideoAd;
        this.rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public final void onAdLoaded(Ad ad) {
            }

            @Override
            public final void onRewardedVideoCompleted() {
                Logger.info("AcbFBRewardAd", "RewardAd play to end");
                dispatchReward();
            }

            @Override
            public final void onAdClicked(Ad ad) {
                Logger.info("AcbFBRewardAd", "RewardAd clicked");
                dispatchClick();
            }

            @Override
            public final void onRewardedVideoClosed() {
                Logger.info("AcbFBRewardAd", "RewardAd closed");
                dispatchClose();
            }

            @Override
            public final void onError(Ad ad, AdError error) {
            }

            @Override
            public final void onLoggingImpression(Ad ad) {
                Logger.info("AcbFBRewardAd", "RewardAd start to display");
                dispatchShow();
            }
        });
    }

    @Override
    protected final void destroy() {
        super.destroy();
        Logger.debug("AcbFBRewardAd", "doRelease");
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
    }

    @Override
    public final void load() {
        Logger.info("AcbFBRewardAd", "show(), rewardAd = " + rewardedVideoAd + "; rewardedVideoAd.isAdLoaded() = " + rewardedVideoAd.isAdLoaded());
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();
        }
    }

    @Override
    protected final void dispatchClose() {
        super.dispatchClose();
        // After the base close handling the SDK ad is destroyed at once, while the field keeps its
        // reference.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
    }
}
