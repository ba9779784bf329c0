/*
 * Loads one AdMob interstitial per request and hands it to the base adapter as a one-item list.
 * onLoad first checks that an ad unit id exists and, on Huawei devices, that consent is granted.
 * It then posts the SDK work to the main looper, where a fresh InterstitialAd gets the shared
 * adListener and loads a request with consent and content-rating extras. The listener turns the
 * SDK callback into notifyLoaded or notifyFailed. The interstitialAd field is shared by the posted
 * runnable and the listener, and it is cleared once its ad is wrapped.
 */
package net.vallara.ads.adadapter.AdmobInterstitialAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.melnovio.theme.personalized.home.AdConfig;
import com.melnovio.theme.personalized.home.AdErrorFactory;
import com.melnovio.theme.personalized.home.AdListener;
import com.melnovio.theme.personalized.home.AdRequest;
import com.melnovio.theme.personalized.home.AdmobInterstitialAd;
import com.melnovio.theme.personalized.home.AdmobSdkManager;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.EventBus2;
import com.melnovio.theme.personalized.home.BaseAd;
import com.melnovio.theme.personalized.home.InterstitialAd;
import com.melnovio.theme.personalized.home.Logger;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbInterstitialAdapter;

public class AdmobInterstitialAdapter extends AcbInterstitialAdapter {

    protected InterstitialAd interstitialAd;

    /**
     * One listener serves every load and reads interstitialAd when the callback fires, so the
     * field must still hold the object that loadAd was called on.
     */
    protected AdListener adListener = new AdListener() {
        @Override
        public final void onAdFailedToLoad(int errorCode) {
            notifyFailed(AdErrorFactory.sdkError("Admob Interstitial", errorCode));
        }

        @Override
        public final void onAdLoaded() {
            Logger.info("AdmobInterstitialAdapter", "onAdLoaded()");
            AdmobInterstitialAd admobInterstitialAd = new AdmobInterstitialAd(config, interstitialAd);
            List<BaseAd> res = new ArrayList<>();
            res.add(admobInterstitialAd);
            // Clearing the field leaves the SDK object held only by the wrapper, so a later load
            // builds a new one and cannot touch this ad.
            interstitialAd = null;
            notifyLoaded(res);
        }
    };


    /**
     * Returns false only below API level 9; the context is not consulted.
     */
    public static boolean initSDK(Context context) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) {// Gingerbread
            Logger.info("AdmobInterstitialAdapter", "create Ad, ADMOB, SDK_INT < GINGERBREAD, Return false!");
            return false;
        }
        return true;
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        AdmobSdkManager.initialize(application, runnable, initOptions);
    }

    public AdmobInterstitialAdapter(Context context, AdConfig adConfig) {
        super(context, adConfig);
    }

    @Override
    public final void onLoad() {
        // An empty ids array fails with code 15 before the SDK is touched; only ids[0] is ever
        // used.
        if (config.ids.length <= 0) {
            Logger.error("Admob Interstitial Adapter onLoad() must have plamentId");
            notifyFailed(AdErrorFactory.errorForCode(15));
        } else {
            // On Huawei devices without consent the load fails at once instead of sending a
            // non-personalized request.
            if (AdmobSdkManager.isHuaweiDevice && !EventBus2.Consent.getInstance().isGranted()) {
                Logger.error("AdmobInterstitialAdapter", "GDPR NOT CONSENT HUWEI User can't onLoad ");
                notifyFailed(AdErrorFactory.newError(config.placement.name, "GDPR NOT CONSENT HUWEI User can't onLoad "));
            } else {
                // The SDK work runs later on the main thread, so onLoad returns before the request
                // starts and any failure inside is reported asynchronously.
                Handler handler = new Handler(AppContext.getContext().getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            interstitialAd = new InterstitialAd(context);
                            interstitialAd.setAdUnitId(config.ids[0]);
                            interstitialAd.setAdListener(adListener);
                            Logger.info("AdmobInterstitialAdapter", "onLoad(), Start Load AdmobInterstitialAd, interstitialAd = " + interstitialAd);
                            AdRequest.Builder builder = new AdRequest.Builder();
                            if (!TextUtils.isEmpty(config.contentUrl)) {
                                builder.Y(config.contentUrl);
                            }
                            Bundle extras = new Bundle();
                            // Setting "npa" to "1" asks AdMob for non-personalized ads whenever
                            // consent is not granted.
                            if (!EventBus2.Consent.getInstance().isGranted()) {
                                extras.putString("npa", "1");
                            }
                            // "unknow" means no rating was set; any other value is forwarded
                            // unchanged as max_ad_content_rating.
                            if (!EventBus2.Consent.getInstance().maxAdContentRating.equals("unknow")) {
                                extras.putString("max_ad_content_rating", EventBus2.Consent.getInstance().maxAdContentRating);
                            }
                            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                            AdRequest request = builder.build();
                            interstitialAd.loadAd(request);
                        } catch (Throwable e) {
                            // Any Throwable, including one from building the SDK objects, becomes
                            // error code 9 carrying the full stack trace.
                            notifyFailed(AdErrorFactory.newError(9, "Unexpected exception " + android.util.Log.getStackTraceString(e)));
                        }
                    }
                });
            }
        }
    }
    @Override
    protected final boolean isSdkAvailable() {
        return AdmobSdkManager.isInitialized();
    }

    @Override
    public final void configureCache() {
        config.setTiming(3600, 100, 5);
    }

}
