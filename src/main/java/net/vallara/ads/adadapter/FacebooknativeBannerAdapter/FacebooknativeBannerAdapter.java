/*
 * Loads one native banner ad through the Facebook ads SDK and hands it to the AdAdapter base class
 * as a one-element list. loadAd builds the NativeBannerAd from the first configured id and
 * attaches a listener. A successful result is posted back through a Handler created in loadAd,
 * wrapped in a NativeBannerItem and passed to notifyLoadSuccess. The nativeBannerAd field is
 * shared by loadAd, the listener and stop: it holds the ad only while the request is pending, so
 * stop can destroy a request that has not finished.
 */
package net.vallara.ads.adadapter.FacebooknativeBannerAdapter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.melnovio.theme.personalized.home.AdAdapter;
import com.melnovio.theme.personalized.home.AdConfig;
import com.melnovio.theme.personalized.home.AdErrorFactory;
import com.melnovio.theme.personalized.home.Logger;
import com.melnovio.theme.personalized.home.NativeBannerItem;

import java.util.ArrayList;

public class FacebooknativeBannerAdapter extends AdAdapter
{
  /**
   * Created in loadAd, so Handler() binds to the calling thread's Looper, and onAdLoaded's work
   * runs on that thread rather than on the SDK's callback thread.
   */
  private Handler handler;
  private NativeBannerAd nativeBannerAd;
  
  public FacebooknativeBannerAdapter(Context paramContext, AdConfig paramAdConfig)
  {
    super(paramContext, paramAdConfig);
  }
  
  /**
   * Static version gate: logs and returns false below API level 15, and returns true otherwise;
   * the context argument is not used.
   */
  public static boolean initSDK(Context paramContext)
  {
    if (Build.VERSION.SDK_INT < 15)
    {
      Logger.error("Failed to Create Ad, The Android version wasn't supported! Facebook support version is 15");
      return false;
    }
    return true;
  }
  
  public final void initSdk()
  {
    this.config.setFrequencyCap(100);
  }
  
  public final void loadAd()
  {
    // With no ids there is nothing to request, so the load fails at once with error code 15 and no
    // SDK object is created.
    if (this.config.ids.length <= 0)
    {
      Logger.error("Facebook Adapter onLoad() must have plamentId");
      notifyLoadFailed(AdErrorFactory.errorForCode(15));
      return;
    }
    this.handler = new Handler();
    try
    {
      // The ad is built on a UserPresentContext that wraps this adapter's context, and only ids[0]
      // is used even when more ids are configured.
      AdAdapter.UserPresentContext localUserPresentContext = new AdAdapter.UserPresentContext(this.context);
      this.nativeBannerAd = new NativeBannerAd(localUserPresentContext, this.config.ids[0]);
      this.nativeBannerAd.setAdListener(new NativeAdListener()
      {
        public final void onAdClicked(Ad paramAnonymousAd) {}
        
        public final void onAdLoaded(final Ad paramAnonymousAd)
        {
          FacebooknativeBannerAdapter.this.handler.post(new Runnable()
          {
            public final void run()
            {
              if (Logger.isDebuggable()) {
                Logger.info("FacebooknativeBannerAdapter", "onAdLoaded(), ad = " + paramAnonymousAd);
              }
              // The field is null once an earlier success has handed the ad off, so a repeated
              // callback is reported as failure code 20 instead of wrapping nothing.
              if ((paramAnonymousAd == null) || (FacebooknativeBannerAdapter.this.nativeBannerAd == null))
              {
                Logger.info("FacebooknativeBannerAdapter", "onAdLoaded(), Load Success, But The ad is Null, Return!");
                FacebooknativeBannerAdapter.this.notifyLoadFailed(AdErrorFactory.errorForCode(20));
                return;
              }
              Logger.info("FacebooknativeBannerAdapter", "onAdLoaded(), Load Success, Facebook!");
              // The item wraps the field, not the callback's Ad argument.
              NativeBannerItem localNativeBannerItem = new NativeBannerItem(FacebooknativeBannerAdapter.this.config, FacebooknativeBannerAdapter.this.nativeBannerAd);
              ArrayList localArrayList = new ArrayList();
              localArrayList.add(localNativeBannerItem);
              // the item now owns the ad, so stop() no longer destroys it
              FacebooknativeBannerAdapter.this.nativeBannerAd = null;
              FacebooknativeBannerAdapter.this.notifyLoadSuccess(localArrayList);
            }
          });
        }
        
        public final void onError(Ad paramAnonymousAd, AdError paramAnonymousAdError)
        {
          // Unlike onAdLoaded, failures are not posted to the handler; they reach notifyLoadFailed
          // on the SDK's callback thread, carrying the SDK's message under the label "Facebook
          // Native".
          FacebooknativeBannerAdapter.this.notifyLoadFailed(AdErrorFactory.messageError("Facebook Native", paramAnonymousAdError.getErrorMessage()));
        }
        
        public final void onLoggingImpression(Ad paramAnonymousAd) {}
        
        public final void onMediaDownloaded(Ad paramAnonymousAd) {}
      });
      this.nativeBannerAd.loadAd();
      return;
    }
    catch (Exception localException)
    {
      // Any exception from building or starting the request becomes failure code 9, with the full
      // stack trace as its text.
      notifyLoadFailed(AdErrorFactory.newError(9, "Unexpected exception " + Log.getStackTraceString(localException)));
    }
  }
  
  /**
   * super.stop() runs first; a request still pending after that is destroyed.
   */
  public final void stop()
  {
    super.stop();
    if (this.nativeBannerAd != null) {
      this.nativeBannerAd.destroy();
    }
  }
}
