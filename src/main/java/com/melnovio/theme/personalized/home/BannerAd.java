/*
 * Base for banner ads that build their own view. It adds identity equality, a size read from the
 * interstitial config, and click handling that logs analytics for banner-type vendors and then
 * calls the click listener on the main thread. destroy drops that listener, so later clicks reach
 * no one.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public abstract class BannerAd extends BaseAd {
    public BannerAd(AdConfig config) {
        super(config);
    }

    public abstract View createView(Context context);

    @Override
    public boolean equals(Object obj) {
        // Equality is identity, so two banners with equal settings are still different ads.
        return this == obj;
    }

    public ClickListener clickListener;

    public final InterstitialAdConfig.AdSize getSize() {
        // Casts the inherited config, so it throws ClassCastException for any other config type.
        return ((InterstitialAdConfig) config).getSize();
    }


    @Override
    public void destroy() {
        super.destroy();
        clickListener = null;
    }

    // 上报banner点击事件并回调clickListener
    protected final void handleClick() {
        // The name is lowercased before the suffix test, so "XBanner" and "YExpress" both count.
        // Any other name skips all click analytics but still reaches the listener.
        String simpleType = getVendorConfig2().name.toLowerCase();
        if (!TextUtils.isEmpty(simpleType) && (simpleType.endsWith("banner") || simpleType.endsWith("express"))) {
            Logger.debug("AutopilotAdClick - " + simpleType);
            Map<String, String> extrasMap = new HashMap<>();
            extrasMap.put("placement_name", getConfig().placementName);
            extrasMap.put("vendor", getConfig().placement.name);
            extrasMap.put("adtype", getConfig().adListener.vendorName);
            AdEventHelper.putAdIds(extrasMap, getConfig().ids);
            AdEventHelper.postEvents("ad_click", extrasMap, 1);

            TridentEventManager.InstanceHolder.getInstance().logTridentEvent("ad_click", extrasMap, buildInfo());
            try {
                // A failure in this logger is reported and does not stop the listener callback
                // below.
                AutopilotEventLogger.logAdClick(AutopilotEventLogger.AdType.BANNER, getVendorConfig2().name);
            } catch (Throwable throwable) {
                ErrorLogger.report(throwable);
            }

        }
        if (clickListener != null) {
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside the runnable because destroy may null the
                            // listener between posting and running.
                            if (clickListener != null) {
                                clickListener.onClick();
                            }
                        }
                    });
        }
    }

    public interface ClickListener {
        void onClick();
    }
}
