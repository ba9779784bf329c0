/*
 * Loads one interstitial ad for this adapter's first ad unit id. The constructor picks one of two
 * modes: a non-empty "mediatedVendor" list in the raw config creates child adapters, and otherwise
 * a PublisherInterstitialAd is requested directly. In mediated mode, results from the first child
 * come back through its load listener. In direct mode, they come through the SDK listener
 * callbacks, and both modes end in onAdsLoaded or onLoadFailed. The publisherInterstitialAd field
 * is shared by the load runnable, its callbacks and stop(), and every access to it runs inside a
 * mainHandler post. stop() stops every child adapter and drops any pending ad.
 */
package net.vallara.ads.adadapter.DfpInterstitialAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.melnovio.theme.personalized.home.AdAdapter;
import com.melnovio.theme.personalized.home.AdConfig;
import com.melnovio.theme.personalized.home.AdErrorFactory;
import com.melnovio.theme.personalized.home.AdListenerBase;
import com.melnovio.theme.personalized.home.AdNativeListener;
import com.melnovio.theme.personalized.home.AdSdkInitializer;
import com.melnovio.theme.personalized.home.AdmobInterstitialAd;
import com.melnovio.theme.personalized.home.Logger;
import com.melnovio.theme.personalized.home.BaseAd;
import com.melnovio.theme.personalized.home.EventBus2;
import com.melnovio.theme.personalized.home.InterstitialAdConfig;
import com.melnovio.theme.personalized.home.MapReader;
import com.melnovio.theme.personalized.home.PublisherInterstitialAd;
import com.melnovio.theme.personalized.home.ResultError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.vallara.ads.base.AcbInterstitialAdapter;

public class DfpInterstitialAdapter extends AcbInterstitialAdapter {

    private static final String logTag = DfpInterstitialAdapter.class.getSimpleName();
    /**
     * Holds the ad only while a direct request is pending; it is cleared when the ad loads or when
     * stop() runs.
     */
    PublisherInterstitialAd publisherInterstitialAd;

    /**
     * Set true whenever the vendor list is non-empty, even if every child fails to create; in that
     * case mediatedAdapters is empty and onLoad fails with code 17.
     */
    private boolean isMediatedVendor;
    private List<AdAdapter> mediatedAdapters;

    public DfpInterstitialAdapter(Context context, AdConfig adConfig) {
        super(context, adConfig);
        // Throws ClassCastException if the config passed in is not an InterstitialAdConfig.
        AdConfig config = (InterstitialAdConfig) adConfig;

        List<AdAdapter> _adapters = new ArrayList<>();
        List<Map<String, Object>> mediatedVendor = MapReader.getList(config.rawConfig, "mediatedVendor");

        if (mediatedVendor != null && mediatedVendor.size() > 0) {
            isMediatedVendor = true;

            for (int i = 0; i < mediatedVendor.size(); i++) {
                Map<String, Object> vendorConfig = mediatedVendor.get(i);
                // Each vendor map is changed in place: it is tagged, and this adapter's first id
                // is appended to its own "ids" list. For example, ["x"] becomes ["x", ids[0]].
                vendorConfig.put("mediateVendor", "DFP");
                List<String> placementIds = (List<String>)vendorConfig.get("ids");
                placementIds.add(config.ids[0]);

                AdConfig adAdapterConfig = InterstitialAdConfig.create(vendorConfig, config.placementName, config.adListener);
                AdAdapter adAdapter = AdAdapter.create(context, adAdapterConfig);
                if (adAdapter != null) {
                    // Forwards the child's result to this adapter. A null list counts as failure
                    // even when no error object came with it.
                    adAdapter.loadListener = new AdAdapter.OnLoadResultListener() {
                        @Override
                        public void onResult(List<BaseAd> adList, ResultError resultError) {
                            if (adList == null || resultError != null) {
                                onLoadFailed(resultError);
                            } else {
                                onAdsLoaded(adList);
                            }
                        }
                    };

                    _adapters.add(adAdapter);
                } else {
                    // A vendor that cannot be created is only logged and skipped; the rest are
                    // still built.
                    Logger.error(logTag, adAdapterConfig.vendor.name + " create failed!");
                }
            }
        } else {
            isMediatedVendor = false;
        }

        Logger.error(logTag, "isMediatedVendorAdapter: " + isMediatedVendor);
        mediatedAdapters = _adapters;
    }

    @Override
    public final void onLoad() {
        if (adConfig.ids.length <= 0) {
            Logger.error(logTag, this.getClass().getSimpleName() + " Adapter onLoad() must have plamentId");
            onLoadFailed(AdErrorFactory.errorForCode(15));
            return;
        }

        if (isMediatedVendor) {
            // Only the first child adapter is started here; in this class the others are touched
            // only by stop().
            if (mediatedAdapters.size() > 0) {
                mediatedAdapters.get(0).startLoad();
            } else {
                onLoadFailed(AdErrorFactory.errorForCode(17));
            }
        } else {
            // The SDK ad object is built, configured and loaded on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    publisherInterstitialAd = new PublisherInterstitialAd(context);
                    publisherInterstitialAd.impl.setAdUnitId(adConfig.ids[0]);
                    publisherInterstitialAd.setAdListener(new AdListenerBase() {
                        @Override
                        public void onAdFailedToLoad(final int errorCode) {
                            super.onAdFailedToLoad(errorCode);

                            // Results are re-posted to the main handler, so reporting happens on
                            // that thread in post order with stop()'s cleanup.
                            DfpInterstitialAdapter.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onLoadFailed(AdErrorFactory.sdkError(adConfig.vendor.name, errorCode));
                                }
                            });
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();

                            DfpInterstitialAdapter.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // If stop()'s clearing runnable ran before this one, the field
                                    // is already null and the load is reported as a failure
                                    // instead.
                                    if (publisherInterstitialAd != null) {
                                        List<BaseAd> adList = new ArrayList<>();
                                        adList.add(new AdmobInterstitialAd(adConfig, publisherInterstitialAd));
                                        // Detaching the listener and dropping the field hands the
                                        // loaded ad over to the AdmobInterstitialAd wrapper, so a
                                        // later stop() leaves it alone.
                                        publisherInterstitialAd.setAdListener(null);
                                        publisherInterstitialAd = null;
                                        onAdsLoaded(adList);
                                    }
                                    else {
                                        onLoadFailed(AdErrorFactory.newError(0, "publisherInterstitialAd is null"));
                                    }
                                }
                            });
                        }
                    });

                    AdNativeListener.Builder builder = new AdNativeListener.Builder();

                    // Without consent, "npa"="1" is attached as an AdMobAdapter extra, which
                    // requests non-personalized ads.
                    if (!EventBus2.ConsentState.getInstance().hasConsent()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("npa", "1");
                        //noinspection deprecation
                        builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                    }

                    if (!TextUtils.isEmpty(adConfig.contentUrl)) {
                        builder.setContentUrl(adConfig.contentUrl);
                    }

                    // Test devices are added only in debuggable builds, and only when ids[1] is
                    // present and non-empty; then both the fixed device hash and ids[1] are added.
                    if (Logger.isDebuggable()) {
                        if (adConfig.ids.length > 1) {
                            String dfp_test_device = adConfig.ids[1];
                            if (!TextUtils.isEmpty(dfp_test_device)) {
                                builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(dfp_test_device);
                            }
                        }
                    }

                    // Any Exception or Error from loading is caught here and reported as code 9,
                    // so it does not escape the main-thread runnable.
                    try {
                        publisherInterstitialAd.impl.loadAd(builder.build().internalRequest);
                    } catch (Exception | Error e) {
                        onLoadFailed(AdErrorFactory.newError(9, e.toString()));
                    }
                }
            });
        }
    }

    /**
     * Returns false below API 14. Referencing the two SDK classes raises an Error, caught below,
     * when they cannot be loaded.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Logger.logError("Failed to Create Ad, The Android version wasn't supported! DFPBanner support version is 14");
            return false;
        }

        try {
            PublisherInterstitialAd.class.getName();
            AdNativeListener.class.getName();
            return true;
        } catch (Error e) {
            return false;
        }
    }

    public static void initializeSDK(final Application context, Runnable initFinishedRunnable) {
        AdSdkInitializer.initialize(context, initFinishedRunnable, initHandler);
    }

    @Override
    public boolean isSdkInitialized() {
        return AdSdkInitializer.isInitialized();
    }

    @Override
    public void applyDefaultConfig() {
        adConfig.setDefaultValues(3600, 100, 5);
    }

    @Override
    public final void stop() {
        // Children are stopped right away. The cleanup is posted, so it runs after any load
        // runnable posted earlier, and an ad created by that runnable is still released.
        for (int i = 0; i < mediatedAdapters.size(); i++) {
            mediatedAdapters.get(i).stop();
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (publisherInterstitialAd != null) {
                    publisherInterstitialAd.setAdListener(null);
                    publisherInterstitialAd = null;
                }
            }
        });

        super.stop();
    }
}
