/*
 * Completes the showing of the holder's ad in an AdView2. A ThemeAdView whose config enables it
 * gets its flash-button animation started. Any other ad instead has an ad_show_success event
 * posted and sent to the Trident event manager. In both cases the previous target's ad is
 * released, the callback gets onDismiss and the view refreshes its state.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告展示动画
 */
final class AdView2ShowAction implements Runnable {
    final AdView2.ShowTarget target;
    final AdView2 adView;

    AdView2ShowAction(AdView2 adView, AdView2.ShowTarget target) {
        this.adView = adView;
        this.target = target;
    }

    @Override
    public void run() {
        // 启动动画
        if (adView.holder.ad instanceof ThemeAdView) {
            ThemeAdView ad = (ThemeAdView) adView.holder.ad;
            if (!ad.destroyed && ad.bubbleTextView != null) {
                // The config must be an InterstitialAdConfig whose adListener is a
                // PlacementAdConfig.SizedAdConfig, or these casts throw; the settings come from
                // that config's flashButton entry.
                InterstitialAdConfig.Settings2 flashButtonOptions =
                        ((PlacementAdConfig.SizedAdConfig) ((InterstitialAdConfig) ad.getConfig()).adListener).settings;
                if (flashButtonOptions.enabled) {
                    // paused holds the needBubble flag parsed by SizedAdConfig, so it decides
                    // whether the bubble is drawn.
                    ad.bubbleTextView.setNeedBubble(flashButtonOptions.paused);
                    ad.bubbleTextView.startFlashAnimation();
                    ad.refreshHandler = new Handler();
                    ad.refreshRunnable = new RefreshRunnable(ad);
                    ad.bubbleTextView.setAnimationStateListener(new FlashBubbleListener(ad, flashButtonOptions));
                }
            }
        } else {
            // 广告展示日志
            Map<String, String> map1 = new HashMap<>();

            map1.put("placement_name", adView.holder.ad.getConfig().placementName);
            map1.put("vendor", adView.holder.ad.getConfig().placement.name);
            map1.put("adtype", adView.holder.ad.getConfig().adListener.vendorName);

            AdEventHelper.putAdIds(map1, adView.holder.ad.getConfig().ids);
            AdEventHelper.postEvents("ad_show_success", map1, 1);

            TridentEventManager.InstanceHolder.getInstance().logTridentEvent("ad_show_success", map1, adView.holder.ad.buildInfo());
        }

        // 销毁上一个广告
        if (target != null) {
            target.ad.release();
            target.view.animate().setListener(null);
        }

        if (adView.callback != null) {
            adView.callback.onDismiss();
        }

        adView.refreshState();
    }
}
