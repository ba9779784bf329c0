/*
 * Wraps an already built banner view as a BannerAd. Opening the banner counts as a click, and the
 * view itself is returned as the ad's view. Teardown detaches the listener and destroys the inner
 * instance on the main thread.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class AdmobBannerAd extends BannerAd {
  private BannerAdView adView;
  
  public AdmobBannerAd(AdConfig adConfig, BannerAdView bannerAdView) {
    super(adConfig);
    this.adView = bannerAdView;
    this.adView.setAdListener(new AdListenerAdapter()
    {
      @Override
      public final void onAdOpened()
      {
        super.onAdOpened();
        handleClick();
      }
    });
  }

  @Override
  protected final void destroy() {
    // The view teardown is posted, so it runs on the main thread after super.destroy() has
    // returned.
    new Handler(Looper.getMainLooper()).post(new Runnable()
    {
      @Override
      public final void run()
      {
        if (adView != null)
        {
          adView.setAdListener(null);
          adView.adInstance.destroy();
          adView = null;
        }
        
      }
    });
    super.destroy();
  }
  
  @Override
  public final View createView(Context context) {
    return adView;
  }
}
