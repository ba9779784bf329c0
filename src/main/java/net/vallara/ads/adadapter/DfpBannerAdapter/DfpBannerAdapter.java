package net.vallara.ads.adadapter.DfpBannerAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.melnovio.theme.personalized.home.AdAdapter;
import com.melnovio.theme.personalized.home.AdConfig;
import com.melnovio.theme.personalized.home.AdErrorFactory;
import com.melnovio.theme.personalized.home.AdListener;
import com.melnovio.theme.personalized.home.AdRequest;
import com.melnovio.theme.personalized.home.AdSize;
import com.melnovio.theme.personalized.home.AdmobSdkManager;
import com.melnovio.theme.personalized.home.DfpBannerAd;
import com.melnovio.theme.personalized.home.EventBus2;
import com.melnovio.theme.personalized.home.BaseAd;
import com.melnovio.theme.personalized.home.HttpError;
import com.melnovio.theme.personalized.home.InterstitialAdConfig;
import com.melnovio.theme.personalized.home.Logger;
import com.melnovio.theme.personalized.home.MapReader;
import com.melnovio.theme.personalized.home.PublisherAdRequest;
import com.melnovio.theme.personalized.home.PublisherAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.vallara.ads.base.AcbExpressAdapter;

/**
 * Loads a Google Ad Manager banner (PublisherAdView) of the configured size, or hands the load to
 * mediated vendor adapters listed in the raw config. The constructor builds those mediated
 * adapters once and wires each one's loadListener to forward its result to this adapter's
 * notifyLoaded or notifyFailed. onLoad either starts the first mediated adapter or posts SDK work
 * to the main-thread handler. publisherAdView is written and cleared only inside runnables on that
 * handler, so load results and cancel are applied in posting order. cancel stops every mediated
 * adapter and then releases the view.
 */
public class DfpBannerAdapter extends AcbExpressAdapter {
    private static final String TAG = DfpBannerAdapter.class.getSimpleName();

    private static boolean sInitialized = false;
    PublisherAdView publisherAdView = null;
    /**
     * Bound to the main looper, so view creation, result notification and teardown all run as
     * ordered messages on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True only when the raw config lists at least one mediated vendor, even if none of their
     * adapters could be created.
     */
    private boolean isMediatedVendor;
    private List<AdAdapter> mediatedAdapters;

    /**
     * Edits each vendor map from the raw config in place: it tags the map with mediateVendor "DFP"
     * and appends this placement's ids[0]. For example, vendor ids ["a"] with ids[0] "x" become
     * ["a", "x"], so building twice from the same raw config appends "x" twice.
     */
    private void setupMediatedAdapters(Context context, InterstitialAdConfig adConfig) {
        List<AdAdapter> mediatedAdapter = new ArrayList<>();
        List mediatedVendors = MapReader.getList(adConfig.rawConfig, "mediatedVendor");

        if (mediatedVendors != null && mediatedVendors.size() > 0) {
            isMediatedVendor = true;
            for (int i = 0; i < mediatedVendors.size(); i++) {
                Map mediatePara = (Map) mediatedVendors.get(i);
                mediatePara.put("mediateVendor", "DFP");
                // Each vendor map must carry an "ids" entry holding a list that accepts add;
                // otherwise this throws and the constructor fails.
                List<String> ids = (List<String>) mediatePara.get("ids");
                ids.add(adConfig.ids[0]);
                AdConfig adconfig = InterstitialAdConfig.create(mediatePara, adConfig.placementName, adConfig.adListener);
                AdAdapter adapter = AdAdapter.create(context, adconfig);
                // Vendors that AdAdapter.create cannot build are logged and skipped, so the list
                // can end up shorter than the vendor list, or even empty.
                if (adapter != null) {
                    // A non-null list with no error is reported as loaded; anything else is passed
                    // to notifyFailed with whatever error came back.
                    adapter.loadListener = new AdAdapter.OnLoadResultListener() {
                        @Override
                        public void onResult(List<BaseAd> folderItemList, HttpError error) {
                            if (folderItemList != null && error == null) {
                                notifyLoaded(folderItemList);
                            } else {
                                notifyFailed(error);
                            }
                        }
                    };
                    mediatedAdapter.add(adapter);
                } else {
                    Logger.error(TAG, adconfig.placement.name + " create failed!");
                }
            }
        } else {
            isMediatedVendor = false;
        }
        Logger.error(TAG, "isMediatedVendorAdapter: " + isMediatedVendor);
        mediatedAdapters = mediatedAdapter;
    }


    public DfpBannerAdapter(Context context, AdConfig adConfig) {
        super(context, adConfig);
        // The cast requires the config to be an InterstitialAdConfig; any other config makes the
        // constructor throw ClassCastException.
        setupMediatedAdapters(context, (InterstitialAdConfig) adConfig);
    }

    public static boolean initSDK(Context context) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! DFPBanner support version is 14");
            return false;
        }

        // Reports unsupported on Huawei devices at API 24 or above, but only once sInitialized is
        // true.
        if (sInitialized && AdmobSdkManager.isHuaweiDevice && android.os.Build.VERSION.SDK_INT >=  Build.VERSION_CODES.N) {
            return false;
        }
        // Touching these classes checks that the SDK is on the classpath; only
        // NoClassDefFoundError is caught.
        try {
            PublisherAdView.class.getName();
            AdRequest.class.getName();
        } catch (NoClassDefFoundError e) {
            return false;
        }
        return true;
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        AdmobSdkManager.initialize(application, runnable, initOptions);
    }

    @Override
    public boolean isSdkAvailable() {
        return AdmobSdkManager.isInitialized();
    }

    @Override
    public void configureCache() {
        config.setTiming(3600, 100, 5);
    }

    @Override
    public final void onLoad() {
        if (config.ids.length <= 0) {
            Logger.error(DfpBannerAdapter.class.getName(), getClass().getSimpleName() + " Adapter onLoad() must have plamentId");
            notifyFailed(AdErrorFactory.errorForCode(15));
        } else {
            if (isMediatedVendor) {
                // Mediated vendors load through their own adapter and report back via loadListener
                if (mediatedAdapters.size() > 0) {
                    mediatedAdapters.get(0).startLoad();
                } else {
                    notifyFailed(AdErrorFactory.errorForCode(17));
                }

            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            publisherAdView = new PublisherAdView(context);
                            publisherAdView.setAdUnitId(config.ids[0]);
                            InterstitialAdConfig interstitialAdConfig = (InterstitialAdConfig) config;
                            // The banner size comes from the config's width and height instead of
                            // a standard size.
                            AdSize customMrec = new AdSize(interstitialAdConfig.getSize().width, interstitialAdConfig.getSize().height);
                            publisherAdView.setAdSizes(customMrec);
                            publisherAdView.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(final int error) {
                                    super.onAdFailedToLoad(error);

                                    // Posting the notification puts it behind any cancel runnable
                                    // already queued, so a cancelled load is reported in order.
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyFailed(AdErrorFactory.sdkError("Dfp Banner", error));
                                        }
                                    });
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();

                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A null view means cancel ran first, so the load is
                                            // reported as a failure with code 0 instead of handing
                                            // out a destroyed view.
                                            if (publisherAdView != null) {
                                                List<BaseAd> adList = new ArrayList<>();
                                                adList.add(new DfpBannerAd(config, publisherAdView));
                                                // Clearing the field hands the view over to the
                                                // DfpBannerAd, so a later cancel cannot tear down a
                                                // delivered ad.
                                                publisherAdView = null;
                                                notifyLoaded(adList);
                                            } else {
                                                notifyFailed(AdErrorFactory.newError(0, "Already cancelled, PublisherAdView is null"));
                                            }
                                        }
                                    });
                                }
                            });
                            PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
                            // Only the "npa" extra is sent, and only without consent; no
                            // content-rating extra is added here.
                            if (!EventBus2.Consent.getInstance().isGranted()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("npa", "1");
                                builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                            }
                            if (!TextUtils.isEmpty(config.contentUrl)) {
                                builder.Y(config.contentUrl);
                            }
                            // This step runs only in debuggable builds that have a non-empty
                            // second id.
                            if (Logger.isDebuggable() && config.ids.length > 1) {
                                String adUnitId = config.ids[1];
                                if (!TextUtils.isEmpty(adUnitId)) {
                                    builder.S("B3EEABB8EE11C2BE770B684D95219ECB").S(adUnitId);
                                }
                            }
                            publisherAdView.S.S(builder.build().S);
                        } catch (Throwable throwable) {
                            // Failures inside the posted work become error code 9 with only the
                            // throwable's toString, not its stack trace.
                            notifyFailed(AdErrorFactory.newError(9, throwable.toString()));
                        }
                    }
                });

            }
        }

    }

    @Override
    public final void cancel() {
        // Mediated adapters are cancelled at once on the calling thread; the list is always set by
        // the constructor, so it is never null here.
        for (int i = 0; i < mediatedAdapters.size(); i++) {
            mediatedAdapters.get(i).cancel();
        }

        // The view teardown is posted, so it runs after any load work or result already queued on
        // the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (publisherAdView != null) {
                    publisherAdView.S.S();
                    publisherAdView.setAdListener(null);
                    publisherAdView = null;
                }
            }
        });

        // The base cancel runs straight away, before the posted view teardown has run.
        super.cancel();
    }
}
