/*
 * Serves AdX interstitials by reusing DfpInterstitialAdapter. The support check is delegated to
 * that parent. Initialization and readiness go through AdmobSdkManager, and the cache timing
 * matches the AdMob interstitial adapter's.
 */
package net.vallara.ads.adadapter.AdxInterstitialAdapter;

import android.app.Application;
import android.content.Context;

import com.melnovio.theme.personalized.home.AdConfig;
import com.melnovio.theme.personalized.home.AdmobSdkManager;

import net.vallara.ads.adadapter.DfpInterstitialAdapter.DfpInterstitialAdapter;

public class AdxInterstitialAdapter extends DfpInterstitialAdapter {

    public static boolean initSDK(Context context) {
        // Support is decided entirely by the parent's checks.
        return DfpInterstitialAdapter.initSDK(context);
    }


    public AdxInterstitialAdapter(Context context, AdConfig adConfig) {
        super(context, adConfig);
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        AdmobSdkManager.initialize(application, runnable, initOptions);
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
