/*
 * Adapts a Facebook banner AdView to the BannerAd base. The given view is returned unchanged from
 * createView, clicks reported by the SDK are forwarded to handleClick, and destroy releases the
 * view on the main thread.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

public final class FacebookBannerAd extends BannerAd {
    private AdView adView;

    public FacebookBannerAd(AdConfig config, AdView adView) {
        super(config);
        this.adView = adView;
        // Only the click callback acts; errors, loads and impressions are ignored here.
        this.adView.setAdListener(new AdListener() {
            @Override
            public final void onError(Ad ad, AdError error) {
            }

            @Override
            public final void onAdLoaded(Ad ad) {
            }

            @Override
            public final void onAdClicked(Ad ad) {
                handleClick();
            }

            @Override
            public final void onLoggingImpression(Ad ad) {
            }
        });
    }

    @Override
    public final View createView(Context context) {
        return adView;
    }

    @Override
    protected final void destroy() {
        super.destroy();
        // The SDK view is destroyed on the main looper whichever thread calls destroy; clearing
        // the field afterwards makes a second posted run do nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                if (adView != null) {
                    adView.destroy();
                    adView.setAdListener(null);
                    adView = null;
                }
            }
        });
    }
}
