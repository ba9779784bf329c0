/*
 * Loads a MoPub banner, either directly through a MoPubView or by handing the load to mediated
 * vendor adapters listed in the config. The constructor turns each "mediatedVendor" entry into a
 * child AdAdapter, whose result is forwarded to this adapter's notifyLoadSuccess or
 * notifyLoadFailed. When any entries exist, loadAd starts only the first child. Otherwise loadAd
 * builds the view on the main looper, and the listener from createBannerAdListener turns a loaded
 * view into a BannerItem. bannerView is shared by loadAd, the listener and stop, and it is only
 * touched inside runnables posted to the main-looper handler, so the handoff and the teardown run
 * one after another on that thread.
 */
package net.vallara.ads.adadapter.MopubBannerAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.melnovio.theme.personalized.home.AdAdapter;
import com.melnovio.theme.personalized.home.AdConfig;
import com.melnovio.theme.personalized.home.AdErrorFactory;
import com.melnovio.theme.personalized.home.BannerItem;
import com.melnovio.theme.personalized.home.ConfigFacade;
import com.melnovio.theme.personalized.home.ConfigReader3;
import com.melnovio.theme.personalized.home.BaseAd;
import com.melnovio.theme.personalized.home.HttpError;
import com.melnovio.theme.personalized.home.InterstitialAdConfig;
import com.melnovio.theme.personalized.home.Logger;
import com.melnovio.theme.personalized.home.MapReader;
import com.melnovio.theme.personalized.home.SdkInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.vallara.ads.base.AcbExpressAdapter;

public class MopubBannerAdapter
  extends AcbExpressAdapter
{
  private static final String logTag = MopubBannerAdapter.class.getSimpleName();
  private static final String[] requiredClassNames = { "com.mopub.mobileads.MoPubView", "com.mopub.volley.RequestQueue" };
  MoPubView bannerView;
  /**
   * Bound to the main looper, so view creation, handoff to the item and teardown all run on the UI
   * thread in the order they were posted.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  private List<AdAdapter> mediatedAdapters;
  /**
   * Set once in the constructor: true whenever the config lists at least one mediated vendor, even
   * if none of their adapters could be created.
   */
  private boolean isMediatedVendorAdapter;
  
  public MopubBannerAdapter(Context paramContext, AdConfig paramAdConfig)
  {
    super(paramContext, paramAdConfig);
    // The cast requires the config to be an InterstitialAdConfig even for this banner adapter; any
    // other AdConfig type throws ClassCastException here.
    setupMediatedAdapters(paramContext, (InterstitialAdConfig) paramAdConfig);
  }
  
  private void setupMediatedAdapters(Context context, InterstitialAdConfig config)
  {
    List mediatedAdapters = new ArrayList();
    List mediatedVendors = MapReader.getList(config.rawConfig, "mediatedVendor");
    if ((mediatedVendors != null) && (mediatedVendors.size() > 0))
    {
      isMediatedVendorAdapter = true;
      for (int i = 0; i < mediatedVendors.size(); i++)
      {
        Map localMap = (Map)mediatedVendors.get(i);
        // Each vendor map is tagged "MOPUB" and gets this adapter's first id appended to its own
        // "ids" list before it becomes a config, so the child's ids are the vendor's ids followed
        // by the MoPub one.
        localMap.put("mediateVendor", "MOPUB");
        ((List)localMap.get("ids")).add(config.ids[0]);
        AdConfig adConfig = InterstitialAdConfig.create(localMap, config.placementName, config.adListener);
        AdAdapter localAdAdapter = AdAdapter.create(context, adConfig);
        // Vendors whose adapter cannot be created are logged and skipped. With two entries and one
        // failed creation the list has size 1; if both fail the list is empty and loadAd reports
        // code 17.
        if (localAdAdapter != null)
        {
          localAdAdapter.loadListener = new AdAdapter.OnLoadResultListener()
          {
            public final void onResult(List<BaseAd> paramAnonymousList, HttpError paramAnonymousHttpError)
            {
              // Only a non-null list with no error counts as success; any other combination goes
              // to notifyLoadFailed with the error as given.
              if ((paramAnonymousList != null) && (paramAnonymousHttpError == null))
              {
                MopubBannerAdapter.this.notifyLoadSuccess(paramAnonymousList);
                return;
              }
              MopubBannerAdapter.this.notifyLoadFailed(paramAnonymousHttpError);
            }
          };
          mediatedAdapters.add(localAdAdapter);
        }
        else
        {
          Logger.error(logTag, adConfig.placement.name + " create failed!");
        }
      }
    }
    else
    {
      isMediatedVendorAdapter = false;
    }
    Logger.error(logTag, "isMediatedVendorAdapter: " + isMediatedVendorAdapter);
    this.mediatedAdapters = mediatedAdapters;
  }
  
  /**
   * Static gate: false below API level 16 and true otherwise; the context argument is unused.
   */
  public static boolean initSDK(Context paramContext)
  {
    if (Build.VERSION.SDK_INT < 16)
    {
      Logger.error(logTag, "Failed to Create Ad, The Android version wasn't supported! Mopub support version is 16");
      return false;
    }
    return true;
  }
  
  public static void initializeSDK(Application paramApplication, Runnable paramRunnable)
  {
    // The app id is read from the adAdapter/mopubbanner/appid config path, with an empty string as
    // the default, and handed to SdkInitializer together with the completion callback.
    SdkInitializer.initialize(ConfigFacade.getString("", new String[] { "adAdapter", "mopubbanner", "appid" }), paramApplication, paramRunnable);
  }

  protected final MoPubView.BannerAdListener createBannerAdListener()
  {
    return new MoPubView.BannerAdListener()
    {
      public final void onBannerClicked(MoPubView paramAnonymousMoPubView) {}
      
      public final void onBannerCollapsed(MoPubView paramAnonymousMoPubView) {}
      
      public final void onBannerExpanded(MoPubView paramAnonymousMoPubView) {}
      
      public final void onBannerFailed(MoPubView paramAnonymousMoPubView, MoPubErrorCode paramAnonymousMoPubErrorCode)
      {
        // Failures are reported directly on the SDK's callback thread, labelled with the placement
        // name and the text of the error code.
        MopubBannerAdapter.this.notifyLoadFailed(AdErrorFactory.messageError(MopubBannerAdapter.this.config.placement.name, paramAnonymousMoPubErrorCode.toString()));
      }
      
      public final void onBannerLoaded(MoPubView paramAnonymousMoPubView)
      {
        // Success is posted to the main handler so it is ordered against stop's teardown; the item
        // wraps the field rather than the callback's view argument.
        MopubBannerAdapter.this.handler.post(new Runnable()
        {
          public final void run()
          {
            if (MopubBannerAdapter.this.bannerView != null)
            {
              List localList = new ArrayList();
              localList.add(new BannerItem(MopubBannerAdapter.this.config, MopubBannerAdapter.this.bannerView));
              // Clearing the field after wrapping keeps stop from destroying a view that the
              // BannerItem now holds.
              MopubBannerAdapter.this.bannerView = null;
              MopubBannerAdapter.this.notifyLoadSuccess(localList);
              return;
            }
            // A null field means stop already tore the view down or an earlier success handed it
            // off, so this late callback is reported as failure code 0.
            MopubBannerAdapter.this.notifyLoadFailed(AdErrorFactory.newError(0, "Already cancelled, MoPubView is null"));
          }
        });
      }
    };
  }
  
  protected final boolean isSdkInitialized()
  {
    return SdkInitializer.isInitialized();
  }
  
  public final void initSdk()
  {
    this.config.setTiming(3600, 20, 5);
  }
  
  public final void stop()
  {
    // Child adapters are stopped synchronously, but the view teardown is only queued, so
    // super.stop() runs before the view is destroyed.
    int i = 0;
    while (i < this.mediatedAdapters.size())
    {
      ((AdAdapter) this.mediatedAdapters.get(i)).stop();
      i += 1;
    }
    this.handler.post(new Runnable()
    {
      public final void run()
      {
        if (MopubBannerAdapter.this.bannerView != null)
        {
          MopubBannerAdapter.this.bannerView.destroy();
          MopubBannerAdapter.this.bannerView.setBannerAdListener(null);
          MopubBannerAdapter.this.bannerView = null;
        }
      }
    });
    super.stop();
  }

  public final void loadAd()
  {
    if (this.config.ids.length <= 0)
    {
      Logger.error(logTag, "onLoad() must have plamentId");
      notifyLoadFailed(AdErrorFactory.errorForCode(15));
      return;
    }
    // In mediation mode no MoPubView is created; only the first child adapter is started, and its
    // listener forwards the outcome. An empty child list fails with code 17.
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
    // View creation is posted to the main looper because MoPubView is an Android view.
    this.handler.post(new Runnable()
    {
      public final void run()
      {
        MopubBannerAdapter.this.bannerView = new MoPubView(MopubBannerAdapter.this.context);
        MopubBannerAdapter.this.bannerView.setAdUnitId(MopubBannerAdapter.this.config.ids[0]);
        // Autorefresh is turned off so the view does not reload on its own timer after the first
        // result.
        MopubBannerAdapter.this.bannerView.setAutorefreshEnabled(false);
        // Keywords are looked up per placement name and applied only when non-empty, to each view
        // built in this runnable.
        String str = ConfigReader3.getConfig(MopubBannerAdapter.this.config.placementName);
        if (!TextUtils.isEmpty(str))
        {
          Logger.info("MopubBanner", "keywords" + str);
          MopubBannerAdapter.this.bannerView.setKeywords(str);
        }
        MopubBannerAdapter.this.bannerView.setBannerAdListener(MopubBannerAdapter.this.createBannerAdListener());
        // a second view replaces the first one and is the one that loads
        try
        {
          MopubBannerAdapter.this.bannerView.destroy();
          MopubBannerAdapter.this.bannerView.setBannerAdListener(null);
          MopubBannerAdapter.this.bannerView = new MoPubView(MopubBannerAdapter.this.context);
          MopubBannerAdapter.this.bannerView.setAdUnitId(MopubBannerAdapter.this.config.ids[0]);
          MopubBannerAdapter.this.bannerView.setAutorefreshEnabled(false);
          if (!TextUtils.isEmpty(str))
          {
            Logger.info("MopubBanner", "keywords" + str);
            MopubBannerAdapter.this.bannerView.setKeywords(str);
          }
          MopubBannerAdapter.this.bannerView.loadAd();
        }
        catch (Throwable localThrowable)
        {
          // Any throwable while replacing or loading the view becomes failure code 9 with the
          // stack trace; the listener below is attached in either case.
          MopubBannerAdapter.this.notifyLoadFailed(AdErrorFactory.newError(9, "Unexpected exception " + Log.getStackTraceString(localThrowable)));
        }
        // Attaches the listener to the view that is loading. The first view was destroyed, with its
        // listener detached, before it was replaced.
        MopubBannerAdapter.this.bannerView.setBannerAdListener(MopubBannerAdapter.this.createBannerAdListener());
      }
    });
  }
}
