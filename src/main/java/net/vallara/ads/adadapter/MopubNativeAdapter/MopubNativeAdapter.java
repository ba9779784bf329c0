/*
 * Adapts the MoPub native ad SDK to the AdAdapter base class. loadAd posts its work to the main
 * thread, where it builds a MoPubNative for the first configured id, registers a static renderer
 * and makes a request. The request's listener reports either one wrapped MopubNativeAd through
 * notifyLoadFinished or an error through notifyLoadFailed. The mopubNative field is set in that
 * posted work and destroyed by stop through another main-thread post, so both steps run in the
 * order they were posted. isAvailable depends on SdkInitializer having finished, which
 * initializeSDK starts.
 */
package net.vallara.ads.adadapter.MopubNativeAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;
import com.melnovio.theme.personalized.home.AdAdapter;
import com.melnovio.theme.personalized.home.AdConfig;
import com.melnovio.theme.personalized.home.AdErrorFactory;
import com.melnovio.theme.personalized.home.ConfigFacade;
import com.melnovio.theme.personalized.home.ConfigReader3;
import com.melnovio.theme.personalized.home.Logger;
import com.melnovio.theme.personalized.home.MopubNativeAd;
import com.melnovio.theme.personalized.home.SdkInitializer;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class MopubNativeAdapter extends AdAdapter {
    /**
     * The MoPub request object for the current load; created inside the main-thread Runnable of
     * loadAd and destroyed and set to null by stop.
     */
    private MoPubNative mopubNative;

    public MopubNativeAdapter(Context context, AdConfig configction) {
        super(context, configction);
    }

    /**
     * Returns false and logs an error on Android API levels below 16, and true otherwise; it does
     * no SDK setup itself.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < 16) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! Mopub support version is 16");
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected final boolean isAvailable() {
        return SdkInitializer.isInitialized();
    }

    /**
     * Passes the value ConfigFacade returns for the key path adAdapter, mopubnative, appid,
     * together with the callback, to SdkInitializer.
     */
    public static void initializeSDK(Application application, Runnable callback) {
        SdkInitializer.initialize(ConfigFacade.getString("", new String[]{"adAdapter", "mopubnative", "appid"}), application, callback);
    }

    @Override
    public final void initSdk() {
        config.setTiming(3600, 4, 1);
    }


    @Override
    public final void loadAd() {
        // An empty id array fails the load at once, before anything is posted, because the request
        // below always uses ids[0].
        if (config.ids.length <= 0) {
            Logger.error("Mopub adapter must have PlamentId");
            notifyLoadFailed(AdErrorFactory.errorForCode(15));
        } else {
            // Creation, configuration and the request all run on the main looper, so loadAd
            // returns before the request has started.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // A failure while constructing MoPubNative is reported with its stack trace
                    // and ends the Runnable, so no renderer or request is attempted on an unset
                    // field.
                    try {
                        mopubNative = new MoPubNative(context, config.ids[0],
                                new MoPubNative.MoPubNativeNetworkListener() {

                                    @Override
                                    public void onNativeFail(NativeErrorCode nativeErrorCode) {
                                        // SDK failures are forwarded with the placement code and
                                        // the SDK's error name as the message.
                                        notifyLoadFailed(AdErrorFactory.newError(config.placement.code, nativeErrorCode.toString()));
                                    }

                                    @Override
                                    public void onNativeLoad(NativeAd nativeAd) {
                                        // A null ad, or one whose base ad is not a StaticNativeAd,
                                        // fails the load instead of being wrapped.
                                        if (nativeAd == null || !(nativeAd.getBaseNativeAd() instanceof StaticNativeAd)) {
                                            Logger.debug("onLoad().onNativeLoad() nativeAd null");
                                            notifyLoadFailed(AdErrorFactory.newError(0, "Expected StaticNativeAd but is not"));
                                            return;
                                        }
                                        Logger.debug("MopubAdapter_TAG", "mopub nativead load success");
                                        MopubNativeAd ad = new MopubNativeAd(config, context, nativeAd);
                                        // A successful load always delivers a list holding exactly
                                        // one ad.
                                        List items = new ArrayList<>();
                                        items.add(ad);
                                        notifyLoadFinished(items);
                                    }
                                });
                    } catch (Throwable e) {
                        notifyLoadFailed(AdErrorFactory.newError(9, "Unexpected exception " + Log.getStackTraceString(e)));
                        return;
                    }

                    // Requests title, text, main image, call-to-action text and icon. Keywords
                    // that ConfigReader3 returns for this placement name are added only when they
                    // are not empty.
                    EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT, RequestParameters.NativeAdAsset.ICON_IMAGE);
                    RequestParameters.Builder builder = new RequestParameters.Builder().desiredAssets(desiredAssets);
                    String keywords = ConfigReader3.getConfig(config.placementName);
                    if (!TextUtils.isEmpty(keywords)) {
                        Logger.info("MopubNative", "keywords" + keywords);
                        builder.keywords(keywords);
                    }

                    RequestParameters mRequestParameters = builder.build();

                    // The renderer has to be registered before makeRequest is called; the binder
                    // is built with a layout id of 0.
                    ViewBinder viewBinder = new ViewBinder.Builder(0).build();
                    MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
                    mopubNative.registerAdRenderer(moPubStaticNativeAdRenderer);

                    // An exception from makeRequest becomes a load failure rather than escaping
                    // the main-thread Runnable.
                    try {
                        mopubNative.makeRequest(mRequestParameters);
                    } catch (Exception e) {
                        notifyLoadFailed(AdErrorFactory.newError(9, "Unexpected exception " + Log.getStackTraceString(e)));
                    }
                }
            });
        }
    }

    @Override
    public final void stop() {
        super.stop();
        // Destruction is posted to the main looper just as creation is in loadAd, so a load posted
        // earlier has already set mopubNative by the time this runs. The null check covers a stop
        // with no load before it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mopubNative != null) {
                    mopubNative.destroy();
                    mopubNative = null;
                }
            }
        });
    }
}
