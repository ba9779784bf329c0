/*
 * Requests one native ad for the first configured ad unit through a NativeAdLoader. The
 * constructor reads primaryViewOption and videoStartMuted from the raw config. onLoad turns these
 * into media options, registers app-install and/or content listeners according to the supported
 * categories, builds the request (consent flag, content URL, test device) and starts the load. A
 * loaded ad is wrapped in an AdmobNativeAd2, kept in nativeAd and reported through onAdsLoaded.
 * The shared nativeAdListener receives load failures and clicks, and it clears nativeAd when the
 * wrapper is released.
 */
package net.vallara.ads.adadapter.DfpNativeAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.melnovio.theme.personalized.home.AdAdapter;
import com.melnovio.theme.personalized.home.AdConfig;
import com.melnovio.theme.personalized.home.AdErrorFactory;
import com.melnovio.theme.personalized.home.AdMediaConfig;
import com.melnovio.theme.personalized.home.AdNativeListener;
import com.melnovio.theme.personalized.home.AdSdkInitializer;
import com.melnovio.theme.personalized.home.AdmobNativeAd2;
import com.melnovio.theme.personalized.home.AppInstallAdData;
import com.melnovio.theme.personalized.home.Logger;
import com.melnovio.theme.personalized.home.BaseAd;
import com.melnovio.theme.personalized.home.EventBus2;
import com.melnovio.theme.personalized.home.MapReader;
import com.melnovio.theme.personalized.home.NativeAdContent;
import com.melnovio.theme.personalized.home.NativeAdLoader;
import com.melnovio.theme.personalized.home.ReleaseCallback;
import com.melnovio.theme.personalized.home.VideoOptions;

import java.util.ArrayList;
import java.util.List;

public class DfpNativeAdapter extends AdAdapter {

    private String logTag = "AcbLog.DfpNativeAdapter";

    private NativeAdLoader adLoader;
    private AdmobNativeAd2 nativeAd;

    private int primaryViewOption;
    private boolean videoStartMuted;


    public DfpNativeAdapter(Context context, AdConfig adConfig) {
        super(context, adConfig);

        // A missing "primaryViewOption" passes null to fromString; "videoStartMuted" defaults to
        // true when absent.
        primaryViewOption = AdmobNativeAd2.PrimaryViewType.fromString(MapReader.getStringOrDefault(adConfig.rawConfig, null, new String[]{"primaryViewOption"}));
        videoStartMuted = MapReader.getBoolean(adConfig.rawConfig, true, new String[]{"videoStartMuted"});
    }

    @Override
    public final void onLoad() {
       // The outer catch of Throwable turns any failure while building or loading into a code 9
       // error instead of letting it propagate.
       try {

           if (adConfig.ids.length <= 0) {
               Logger.error(logTag, "onLoad must have plamentId");
               onLoadFailed(AdErrorFactory.errorForCode(15));
           } else {
               AdMediaConfig.Builder admobMediaConfigBuilder = new AdMediaConfig.Builder();
               admobMediaConfigBuilder.requestMultipleImages = false;
               admobMediaConfigBuilder.adChoicesPlacement = 2;
               admobMediaConfigBuilder.imageOrientation = 1;

               // The IMAGE view type sets returnUrlsForImageAssets; every other type attaches
               // video options with the configured mute flag instead.
               if (primaryViewOption == AdmobNativeAd2.PrimaryViewType.IMAGE) {
                   admobMediaConfigBuilder.returnUrlsForImageAssets = true;
               } else {
                   VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                   videoOptionsBuilder.startMuted = videoStartMuted;
                   admobMediaConfigBuilder.videoOptions = videoOptionsBuilder.build();
               }

               AdMediaConfig amc = admobMediaConfigBuilder.build();

               try {
                   final NativeAdLoader.Builder adLoaderBuilder = new NativeAdLoader.Builder(context, this.adConfig.ids[0]);

                   // Category 1 registers the app-install listener and category 2 the content
                   // listener. Both can be registered, and if neither is supported the loader gets
                   // no ad-type listener.
                   if (adConfig.supportsCategory(1)) {
                       Logger.debug("Admob load categogy : app");
                       adLoaderBuilder.forAppInstallAd(new AppInstallAdData.OnAppInstallAdLoadedListener() {
                           @Override
                           public void onAppInstallAdLoaded(AppInstallAdData appInstallAd) {
                               Logger.info(logTag, "onAppInstallAdLoaded()");

                               // A null ad delivered to the callback is reported as error code 20.
                               if (appInstallAd == null) {
                                   onLoadFailed(AdErrorFactory.errorForCode(20));
                               } else {
                                   // The wrapper gets the same nativeAdListener, so its release
                                   // clears this field and its clicks reach onAdLeftApplication.
                                   // Each success replaces the previous nativeAd.
                                   nativeAd = new AdmobNativeAd2(adConfig, null, appInstallAd, primaryViewOption, nativeAdListener);
                                   List<BaseAd> ads = new ArrayList<BaseAd>();
                                   ads.add(nativeAd);
                                   onAdsLoaded(ads);
                               }

                           }
                       });
                   }

                   if (adConfig.supportsCategory(2)) {
                       Logger.debug("Admob load categogy : link");
                       adLoaderBuilder.forContentAd(new NativeAdContent.OnContentAdLoadedListener() {
                           @Override
                           public void onContentAdLoaded(NativeAdContent contentAd) {
                               Logger.info(logTag, "onContentAdLoaded()");

                               if (contentAd == null) {
                                   onLoadFailed(AdErrorFactory.errorForCode(20));
                               } else {
                                   nativeAd = new AdmobNativeAd2(adConfig, contentAd, null, primaryViewOption, nativeAdListener);
                                   List<BaseAd> ads = new ArrayList<BaseAd>();
                                   ads.add(nativeAd);
                                   onAdsLoaded(ads);
                               }

                           }
                       });
                   }

                   // nativeAdListener also serves as the loader's ad listener, which is how
                   // request failures reach onLoadFailed.
                   adLoader = adLoaderBuilder.withAdListener(nativeAdListener).withNativeAdOptions(amc).build();
               } catch (NullPointerException e) {
                   onLoadFailed(AdErrorFactory.newError(9, "Unexpected exception " + Log.getStackTraceString(e)));
                   return;
               }

               AdNativeListener.Builder builder = new AdNativeListener.Builder();

               if (!EventBus2.ConsentState.getInstance().hasConsent()) {
                   Bundle bundle = new Bundle();
                   bundle.putString("npa", "1");
                   //noinspection deprecation
                   builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
               }

               if (!TextUtils.isEmpty(this.adConfig.contentUrl)) {
                   builder.setContentUrl(this.adConfig.contentUrl);
               }

               // In debuggable builds, a non-empty ids[1] is used as the test device; otherwise
               // the fixed device hash is used. Exactly one test device is added.
               if (Logger.isDebuggable()) {
                   if (this.adConfig.ids.length > 1 && !TextUtils.isEmpty(this.adConfig.ids[1])) {
                       builder.addTestDevice(this.adConfig.ids[1]);
                   } else {
                       builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                   }
               }

               adLoader.loadAd(builder.build().internalRequest);
           }

       } catch(Throwable e) {
           onLoadFailed(AdErrorFactory.newError(9, e.toString()));
       }
    }


    /**
     * Succeeds only if NativeAdLoader can be resolved; a missing class raises an Error and yields
     * false. Unlike the interstitial check, there is no API-level test.
     */
    public static boolean initSDK(Context context) {
        try {
            NativeAdLoader.class.getSimpleName();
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
        this.adConfig.setDefaultValues(3600, 100, 5);
    }

    /**
     * Shared callback object for the loader and for every wrapped ad created by this adapter.
     */
    ReleaseCallback nativeAdListener = new ReleaseCallback() {
        @Override
        public void onReleased() {
            // After release, later click callbacks find nativeAd null and are ignored.
            nativeAd = null;
        }

        @Override
        public void onAdClosed() {
            Logger.info(logTag, "onAdClosed()");
        }

        @Override
        public void onAdFailedToLoad(int i) {
            Logger.info(logTag, "onAdFailedToLoad(), Admob Native Ad Request Failed! error code = " + i);
            // Failures are reported under the fixed vendor label "Dfp Native" rather than the
            // configured vendor name.
            onLoadFailed(AdErrorFactory.sdkError("Dfp Native", i));
        }

        @Override
        public void onAdLeftApplication() {
            Logger.info(logTag, "onAdLeftApplication(), The Ad Is Clicked.");
            // A click is forwarded only while a loaded ad is still held.
            if (nativeAd != null) {
                nativeAd.notifyClicked();
            }
        }

        @Override
        public void onAdOpened() {
            Logger.info(logTag, "onAdOpened()");
        }
    };
}
