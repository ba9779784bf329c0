/*
 * Adapts a Facebook interstitial to InterstitialAdBase. The SDK listener forwards display, click
 * and dismiss to the base handlers and stamps the times of the show call, display, impression and
 * click. For the placement named in the shared currentAdId, each gap between those times is
 * bucketed and sent as an analytics event. performLoad shows the ad when the SDK reports it
 * loaded.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public final class FacebookInterstitialAd extends InterstitialAdBase {
    /**
     * Static, so it is shared by every instance; only the instance whose placement name equals it
     * reports intervals.
     */
    public static String currentAdId = null;
    /**
     * Wall-clock milliseconds; a start time still at 0 makes the gap huge, so it lands in "3sUP".
     */
    private long clickTime;
    private long displayTime;
    private long impressionTime;
    private InterstitialAd interstitialAd;
    private long showTime;
    private InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public final void onError(Ad ad, AdError adError) {
        }

        @Override
        public final void onAdLoaded(Ad ad) {
        }

        @Override
        public final void onAdClicked(Ad ad) {
            Logger.info("AcbFBInterstitialAd", "onAdClicked(), user click the Ad");
            handleClick();
            clickTime = System.currentTimeMillis();
            reportInterval("impression_click", impressionTime, clickTime);
            reportInterval("display_click", displayTime, clickTime);
            reportInterval("adShow_click", showTime, clickTime);
        }

        @Override
        public final void onInterstitialDismissed(Ad ad) {
            Logger.info("AcbFBInterstitialAd", "onInterstitialDismissed(), user closed the Ad");
            handleClose();
        }

        @Override
        public final void onInterstitialDisplayed(Ad ad) {
            Logger.info("AcbFBInterstitialAd", "onInterstitialDisplayed(), Ad display");
            handleShow();
            displayTime = System.currentTimeMillis();
            reportInterval("adShow_display", showTime, displayTime);
        }

        @Override
        public final void onLoggingImpression(Ad ad) {
            impressionTime = System.currentTimeMillis();
            reportInterval("adShow_impression", showTime, impressionTime);
        }
    };

    // Logs the time between two ad events, bucketed, when this placement is the tracked one.
    private void reportInterval(String eventName, long startTime, long endTime) {
        if (!TextUtils.isEmpty(currentAdId) && getConfig() != null && getConfig().placementName != null && currentAdId.equals(getConfig().placementName)
                && getConfig().ids.length > 0) {
            // Each bucket is the smallest bound above the gap: 650 ms gives "700", 99 ms gives
            // "100", 3000 ms or more gives "3sUP", and a negative gap gives "0".
            long offset = endTime - startTime;
            String str = "3sUP";
            if (offset < 0L) {
                str = "0";
            } else if (offset < 100L) {
                str = "100";
            } else if (offset < 200L) {
                str = "200";
            } else if (offset < 500L) {
                str = "500";
            } else if (offset < 700L) {
                str = "700";
            } else if (offset < 1000L) {
                str = "1000";
            } else if (offset < 1500L) {
                str = "1500";
            } else if (offset < 2000L) {
                str = "2000";
            } else if (offset < 3000L) {
                str = "3000";
            }
            // The event name joins the placement name and the first id, with the interval name as
            // key and the bucket as value.
            AnalyticsLogger.logEventArgs(getConfig().placementName + getConfig().ids[0], eventName, str);
        }
    }

    public FacebookInterstitialAd(AdConfig adConfig, InterstitialAd interstitialAd) {
        super(adConfig);
        this.interstitialAd = interstitialAd;
        this.interstitialAd.setAdListener(adListener);
    }

    @Override
    public final void performLoad() {
        Logger.info("AcbFBInterstitialAd", "show(), interstitialAd = " + interstitialAd);
        if (interstitialAd != null) {
            Logger.info("AcbFBInterstitialAd", "showAd(), interstitialAd.isLoaded() = " + interstitialAd.isAdLoaded());
            // The ad is shown only if it is loaded, but showTime is stamped either way, so later
            // intervals are measured from this call.
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
            showTime = System.currentTimeMillis();
        }
    }
}
