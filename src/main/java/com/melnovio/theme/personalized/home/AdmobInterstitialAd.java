/*
 * Adapts an interstitial handle to InterstitialAdBase. performLoad attaches a listener and starts
 * the load. The listener turns opened events into handleShow, clicked and left-application events
 * into handleClick, and closed events into handleClose. Closing or destroying the ad detaches the
 * listener and nulls the handle.
 */
package com.melnovio.theme.personalized.home;

public class AdmobInterstitialAd extends InterstitialAdBase {
  private static final String TAG = AdmobInterstitialAd.class.getSimpleName();
  private InterstitialAdHandle interstitialAd;
  
  public AdmobInterstitialAd(AdConfig adConfig, InterstitialAdHandle interstitialAdHandle) {
    super(adConfig);
    this.interstitialAd = interstitialAdHandle;
  }
  
  @Override
  protected final void destroy() {
    Logger.debug(TAG, "Ad doRelease");
    if (this.interstitialAd != null) {
      this.interstitialAd.setAdListener(null);
      this.interstitialAd = null;
    }
    super.destroy();
  }
  
  @Override
  public final void performLoad() {
    // Any Throwable from attaching the listener or loading is caught and ignored, including the
    // one a null handle raises after close or destroy.
    try {
      interstitialAd.setAdListener(new AdListenerAdapter()
      {
        @Override
        public final void onAdClicked() {
          super.onAdClicked();
          handleClick();
          Logger.debug(TAG, "Ad Clicked");
        }
        
        @Override
        public final void onAdClosed() {
          super.onAdClosed();
          handleClose();
          Logger.debug(TAG, "Ad Closed");
          // The null check covers the case where destroy has already cleared the handle.
          if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd = null;
          }
        }
        
        @Override
        public final void onAdFailedToLoad(int i) {
          super.onAdFailedToLoad(i);
        }
        
        @Override
        public final void onAdImpression() {
          super.onAdImpression();
        }
        
        // Leaving the application is counted as a click as well as onAdClicked, so handleClick may
        // run twice for one tap.
        @Override
        public final void onAdLeftApplication() {
          super.onAdLeftApplication();
          handleClick();
          Logger.debug(TAG, "Ad Clicked onAdLeftApplication");
        }
        
        @Override
        public final void onAdLoaded() {
          super.onAdLoaded();
        }
        
        @Override
        public final void onAdOpened() {
          super.onAdOpened();
          handleShow();
          Logger.debug(TAG, "Ad Display");
        }
      });
      interstitialAd.inner.load();
    } catch (Throwable e) {
    }
  }
}
