/*
 * Singleton that drives one shared rewarded-video ad for a single placement name. loadAd runs on
 * workHandler, attaches rewardListener to the shared ad, builds a request from the adapter's
 * AdConfig and loads it with ids[0]. rewardListener forwards load, failure, open, reward, close
 * and left-application events to the base notify methods under placementName. Activity pause and
 * resume are passed to the shared ad, and initialize reports success or failure once the SDK
 * initializer has finished.
 */
package com.melnovio.theme.personalized.home;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;

import net.vallara.ads.adadapter.AdmobRewardedVideoAdapter.AdmobRewardedVideoAdapter;

public class AdmobRewardManager extends AdAdapterManager2 {
  /**
   * The single key under which every event from this manager is reported and under which reward
   * ads register.
   */
  public static String placementName = "googleRewardAd";
  private static AdmobRewardManager instance = null;

  private AdLoadCallback rewardListener = new AdLoadCallback()
  {
    @Override
    public final void onAdFailedCallback(int code) {
        notifyLoadFailed(AdmobRewardManager.placementName, AdErrorFactory.sdkError("Admob Rewarded Video", code));
    }
    
    @Override
    public final void onAdLoadedCallback() {
        notifyLoaded(AdmobRewardManager.placementName);
    }
    
    @Override
    public final void onAdClickedCallback() {}
    
    @Override
    public final void onAdRewardedCallback(AdReward reward) {
      Logger.debug("AcbAdmobRewardManager", "on Ad reward");
      notifyRewarded(AdmobRewardManager.placementName);
    }
    
    @Override
    public final void onAdOpenedCallback() {
      Logger.debug("AcbAdmobRewardManager", "on Ad Display");
      notifyDisplayed(AdmobRewardManager.placementName);
    }
    
    @Override
    public final void onAdClosedCallback() {
      Logger.debug("AcbAdmobRewardManager", "On Ad Closed");
      notifyClosed(AdmobRewardManager.placementName);
    }
    
    // Leaving the application is reported as the click; onAdClickedCallback itself does nothing.
    @Override
    public final void onAdLeftCallback() {
      Logger.debug("AcbAdmobRewardManager", "on Ad clicked");
      notifyClicked(AdmobRewardManager.placementName);
    }
    
    @Override
    public final void onAdImpressionCallback() {}
  };
  
  @Override
  protected final void onActivityPause() {
      Context context = AppContext.getContext();
      // The ad is paused only when it is loaded, while resume is always forwarded.
      if (RewardedVideoProvider.getInstance().getRewardedVideoAd(context).isLoaded()) {
          Context context1 = AppContext.getContext();
          RewardedVideoProvider.getInstance().getRewardedVideoAd(context1).pause();
      }
  }

  @Override
  protected final void onActivityResume() {
      Context context = AppContext.getContext();
      RewardedVideoProvider.getInstance().getRewardedVideoAd(context).resume(AppContext.getContext());
  }
  
  private AdmobRewardManager() {}
  
  @Override
  protected final void onRelease() {}
  
  /**
   * Creates the instance on the first call, taking the class lock only while it is still null.
   */
  public static AdmobRewardManager getInstance() {
    if (instance == null) {
      synchronized (AdmobRewardManager.class) {
        if (instance == null) {
          instance = new AdmobRewardManager();
        }
      }
    }
    return instance;
  }
  
  @Override
  protected final void initialize(Application application, Handler handler, Runnable runnable) {
    AdmobInitializer.init(application, new Runnable() {
      @Override
      public final void run() {
          // The outcome comes from the initializer's state, not from a callback argument.
          if (AdmobInitializer.isInitialized()) {
              onInitSucceeded(handler, runnable);
          } else {
              onInitFailed(handler, runnable);
          }
      }
    }, handler);
  }

  @Override
  protected final void loadAd(final AdAdapterManager2.AdLoader adLoader) {
    workHandler.post(new Runnable() {
      @Override
      public final void run() {
          Context context = AppContext.getContext();
          // The listener is set again on every load because the ad is shared and fetched from the
          // provider each time.
          RewardedVideoProvider.getInstance().getRewardedVideoAd(context).setListener(AdmobRewardManager.this.rewardListener);
          // adLoader must be an AdmobRewardedVideoAdapter; any other type throws
          // ClassCastException on the worker thread.
          AdConfig config = ((AdmobRewardedVideoAdapter)adLoader).T();
        // Only the placement named "admobrewardedvideo", in any case, uses AdLoaderListener and
        // the consent gate; every other placement takes the AdNativeListener path below without
        // that gate.
        if (config.placement.name.equalsIgnoreCase("admobrewardedvideo")) {
            // When consent is required and not granted, the load fails at once and no request is
            // sent.
            if (!ConsentManager.Consent.getInstance().isConsentGranted() && AdmobInitializer.consentRequired)
            {
                notifyLoadFailed(AdmobRewardManager.placementName, AdErrorFactory.messageError(config.placement.name, "GDPR NOT CONSENT HUWEI User can't onLoad "));
                return;
            }
          AdLoaderListener.Builder nativeBuilder = new AdLoaderListener.Builder();
          if (!TextUtils.isEmpty(config.contentUrl)) {
              nativeBuilder.setContentUrl(config.contentUrl);
          }
          // In debuggable builds a second ID, if present, is added as a test device; ids[0] is the
          // ID passed to loadAd on both paths.
          if ((Logger.isDebuggable()) && (config.ids.length > 1)) {
            nativeBuilder.addTestDevice(config.ids[1]);
          }
            Bundle bundle = new Bundle();
            // Users without granted consent get npa set to 1, and the content rating is passed on
            // unless it equals the "unknow" sentinel.
            if (!ConsentManager.Consent.getInstance().isConsentGranted()) {
                bundle.putString("npa", "1");
            }
            if (!ConsentManager.Consent.getInstance().adContentRating.equals("unknow")) {
                bundle.putString("max_ad_content_rating", ConsentManager.Consent.getInstance().adContentRating);
            }
            nativeBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
            AdLoaderListener nativeAdOptions = nativeBuilder.build();
            Context context2 = AppContext.getContext();
            RewardedVideoProvider.getInstance().getRewardedVideoAd(context2).loadAd(config.ids[0], nativeAdOptions);
            return;
        }
          // Builds the same request as above, except that the extras are added before the test
          // device and consent is not checked.
          AdNativeListener.Builder nativeBuilder = new AdNativeListener.Builder();
        if (!TextUtils.isEmpty(config.contentUrl)) {
            nativeBuilder.setContentUrl(config.contentUrl);
        }
          Bundle bundle = new Bundle();
          if (!ConsentManager.Consent.getInstance().isConsentGranted()) {
              bundle.putString("npa", "1");
          }
          if (!ConsentManager.Consent.getInstance().adContentRating.equals("unknow")) {
              bundle.putString("max_ad_content_rating", ConsentManager.Consent.getInstance().adContentRating);
          }
          nativeBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        if ((Logger.isDebuggable()) && (config.ids.length > 1)) {
            nativeBuilder.addTestDevice(config.ids[1]);
        }
          Context context2 = AppContext.getContext();
          RewardedVideoProvider.getInstance().getRewardedVideoAd(context2).loadAd(config.ids[0], nativeBuilder.build());
      }
    });
  }
}
