/*
 * Loads a MoPub interstitial, either directly or through mediated vendor adapters named in the
 * config, and reports the result to the AcbInterstitialAdapter base class as a one-element list
 * holding an InterstitialItem. The constructor builds one child AdAdapter per "mediatedVendor"
 * entry, each forwarding its load result to this adapter; in that mode loadAd starts only the
 * first child. Otherwise loadAd posts the creation of a MoPubInterstitial to the inherited
 * mainHandler, and the listener hands a loaded interstitial to an InterstitialItem. interstitialAd
 * holds the pending request so that stop, which also goes through mainHandler, can destroy it.
 */
package net.vallara.ads.adadapter.MopubInterstitialAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.melnovio.theme.personalized.home.AdAdapter;
import com.melnovio.theme.personalized.home.AdConfig;
import com.melnovio.theme.personalized.home.AdErrorFactory;
import com.melnovio.theme.personalized.home.ConfigFacade;
import com.melnovio.theme.personalized.home.BaseAd;
import com.melnovio.theme.personalized.home.HttpError;
import com.melnovio.theme.personalized.home.InterstitialAdConfig;
import com.melnovio.theme.personalized.home.InterstitialItem;
import com.melnovio.theme.personalized.home.Logger;
import com.melnovio.theme.personalized.home.MapReader;
import com.melnovio.theme.personalized.home.SdkInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.vallara.ads.base.AcbInterstitialAdapter;

public class MopubInterstitialAdapter extends AcbInterstitialAdapter
{
  private static final String[] requiredClassNames = { "com.mopub.mobileads.MoPubInterstitial", "com.mopub.volley.RequestQueue" };
  /**
   * Non-null only between its creation in loadAd and either a successful load or stop's teardown.
   */
  MoPubInterstitial interstitialAd;
  private List<AdAdapter> mediatedAdapters;
  /**
   * True whenever at least one vendor entry exists, even if every child adapter failed to be
   * created.
   */
  private boolean isMediatedVendorAdapter;
  
  public MopubInterstitialAdapter(Context paramContext, AdConfig paramAdConfig)
  {
    super(paramContext, paramAdConfig);
    // The cast requires an InterstitialAdConfig; any other AdConfig type throws ClassCastException
    // here.
    InterstitialAdConfig localInterstitialAdConfig = (InterstitialAdConfig)paramAdConfig;
    List localList = new ArrayList();
    List mediatedVendors = MapReader.getList(localInterstitialAdConfig.rawConfig, "mediatedVendor");
    if ((mediatedVendors != null) && (mediatedVendors.size() > 0))
    {
      isMediatedVendorAdapter = true;
      for (int i = 0; i < mediatedVendors.size(); i++)
      {
        Map localMap = (Map)mediatedVendors.get(i);
        // Each vendor map is tagged "MOPUB" and has this adapter's first id appended to its "ids"
        // list, so the child sees the vendor's ids followed by the MoPub one.
        localMap.put("mediateVendor", "MOPUB");
        ((List)localMap.get("ids")).add(localInterstitialAdConfig.ids[0]);
        AdConfig localAdConfig = InterstitialAdConfig.create(localMap, localInterstitialAdConfig.placementName, localInterstitialAdConfig.adListener);
        AdAdapter localAdAdapter = AdAdapter.create(paramContext, localAdConfig);
        // Children whose creation fails are logged and dropped. With three entries and one
        // failure, mediatedAdapters holds two, and loadAd uses only the first of them.
        if (localAdAdapter != null)
        {
          localAdAdapter.loadListener = new AdAdapter.OnLoadResultListener()
          {
            public final void onResult(List<BaseAd> paramAnonymousList, HttpError paramAnonymousHttpError)
            {
              // Success needs a non-null list and no error; every other combination is forwarded
              // to notifyLoadFailed with the error as received.
              if ((paramAnonymousList != null) && (paramAnonymousHttpError == null))
              {
                MopubInterstitialAdapter.this.notifyLoadSuccess(paramAnonymousList);
                return;
              }
              MopubInterstitialAdapter.this.notifyLoadFailed(paramAnonymousHttpError);
            }
          };
          localList.add(localAdAdapter);
        }
        else
        {
          Logger.error("MopubInterstitialAdapter", localAdConfig.placement.name + " create failed!");
        }
      }
    }
    else
    {
      isMediatedVendorAdapter = false;
    }
    Logger.error("MopubInterstitialAdapter", "isMediatedVendorAdapter: " + isMediatedVendorAdapter);
    mediatedAdapters = localList;
  }
  
  /**
   * Static gate at API level 16: false below it and true otherwise; the context argument is
   * unused.
   */
  public static boolean initSDK(Context paramContext)
  {
    if (Build.VERSION.SDK_INT < 16)
    {
      Logger.error("Failed to Create Ad, The Android version wasn't supported! MoPub Interstitial support version is 16");
      return false;
    }
    return true;
  }
  
  public static void initializeSDK(Application paramApplication, Runnable paramRunnable)
  {
    // The app id comes from the adAdapter/mopubinterstitial/appid config path, defaulting to an
    // empty string, and is passed with the callback to SdkInitializer.
    SdkInitializer.initialize(ConfigFacade.getString("", new String[] { "adAdapter", "mopubinterstitial", "appid" }), paramApplication, paramRunnable);
  }
  
  protected final boolean isSdkInitialized()
  {
    return SdkInitializer.isInitialized();
  }
  
  public final void initSdk()
  {
    this.config.setTiming(3600, 4, 1);
  }
  
  public final void stop()
  {
    int i = 0;
    // Child adapters are stopped synchronously; the interstitial's destroy is only queued, so
    // super.stop() runs before it.
    while (i < this.mediatedAdapters.size())
    {
      ((AdAdapter)this.mediatedAdapters.get(i)).stop();
      i += 1;
    }
    // This uses the same handler that loadAd posts creation to, so a stop issued right after
    // loadAd runs after the creation and finds the new object to destroy.
    this.mainHandler.post(new Runnable()
    {
      public final void run()
      {
        if (MopubInterstitialAdapter.this.interstitialAd != null)
        {
          MopubInterstitialAdapter.this.interstitialAd.destroy();
          MopubInterstitialAdapter.this.interstitialAd = null;
        }
      }
    });
    super.stop();
  }
  
  public final void loadAd()
  {
    if (this.config.ids.length <= 0)
    {
      Logger.error("MoPub adapter must have PlamentId");
      notifyLoadFailed(AdErrorFactory.errorForCode(15));
      return;
    }
    // In mediation mode only the first child adapter is started and nothing is created here; an
    // empty child list fails with code 17.
    if (this.isMediatedVendorAdapter)
    {
      if (this.mediatedAdapters.size() > 0)
      {
        ((AdAdapter)this.mediatedAdapters.get(0)).startLoad();
        return;
      }
      notifyLoadFailed(AdErrorFactory.errorForCode(17));
      return;
    }
    // Everything that touches the MoPubInterstitial runs inside this runnable, and any throwable
    // from construction, listener setup or load becomes failure code 9.
    this.mainHandler.post(new Runnable()
    {
      public final void run()
      {
        try
        {
          MopubInterstitialAdapter.this.interstitialAd = new MoPubInterstitial(MopubInterstitialAdapter.this.context, MopubInterstitialAdapter.this.config.ids[0]);
          MopubInterstitialAdapter.this.interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener()
          {
            public final void onInterstitialClicked(MoPubInterstitial paramAnonymousMoPubInterstitial) {}
            
            public final void onInterstitialDismissed(MoPubInterstitial paramAnonymousMoPubInterstitial) {}
            
            public final void onInterstitialFailed(MoPubInterstitial paramAnonymousMoPubInterstitial, MoPubErrorCode paramAnonymousMoPubErrorCode)
            {
              String errorMessage;
              // A null error code is reported as "Unknown error"; failures go straight to
              // notifyLoadFailed on the callback's thread, labelled with the placement name.
              if (paramAnonymousMoPubErrorCode != null) {
                errorMessage = paramAnonymousMoPubErrorCode.toString();
              } else {
                errorMessage = "Unknown error";
              }
              Logger.info("MopubInterstitialAdapter", "onInterstitialFailed(), Load failed, MoPub! " + errorMessage);
              MopubInterstitialAdapter.this.notifyLoadFailed(AdErrorFactory.messageError(MopubInterstitialAdapter.this.config.placement.name, errorMessage));
            }
            
            // Unlike the banner adapter, this callback is not reposted; it logs its thread name
            // and does its work on whichever thread the SDK uses.
            public final void onInterstitialLoaded(MoPubInterstitial paramAnonymousMoPubInterstitial)
            {
              Logger.debug("MopubInterstitialAdapter", "onInterstitialLoaded is in = " + Thread.currentThread().getName());
              if (Logger.isDebuggable()) {
                Logger.info("MopubInterstitialAdapter", "onInterstitialLoaded(), ad = " + paramAnonymousMoPubInterstitial);
              }
              // A null argument is reported as a failure labelled "Mopub Interstitial" instead of
              // being wrapped.
              if (paramAnonymousMoPubInterstitial == null)
              {
                Logger.info("MopubInterstitialAdapter", "onInterstitialLoaded(), Load Success, But The ad is Null, Return!");
                MopubInterstitialAdapter.this.notifyLoadFailed(AdErrorFactory.messageError("Mopub Interstitial", "MoPub ad is null"));
                return;
              }
              Logger.info("MopubInterstitialAdapter", "onInterstitialLoaded(), Load Success, MoPub!");
              // the item now owns the interstitial, so stop() no longer destroys it
              MopubInterstitialAdapter.this.interstitialAd = null;

              // The item wraps the callback's argument, not the field that was just cleared.
              InterstitialItem localInterstitialItem = new InterstitialItem(MopubInterstitialAdapter.this.config, paramAnonymousMoPubInterstitial);

              ArrayList localArrayList = new ArrayList();
              localArrayList.add(localInterstitialItem);
              MopubInterstitialAdapter.this.notifyLoadSuccess(localArrayList);
            }

            public final void onInterstitialShown(MoPubInterstitial paramAnonymousMoPubInterstitial) {}
          });
          // load() is the last step, so the listener is already attached before any result can
          // arrive.
          MopubInterstitialAdapter.this.interstitialAd.load();
        }
        catch (Throwable localThrowable)
        {
          MopubInterstitialAdapter.this.notifyLoadFailed(AdErrorFactory.newError(9, "Unexpected exception " + Log.getStackTraceString(localThrowable)));
        }
      }
    });
  }
}
