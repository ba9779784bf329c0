/*
 * Handles rewarded video by handing the loading to the AdmobRewardManager singleton. onLoad
 * registers this adapter under the manager's shared placementName, cancel removes it again, and
 * createAd supplies the AdmobRewardAd objects the manager works with. initializeSDK runs initSDK
 * first; if that fails it still runs the callback and skips manager setup.
 */
package net.vallara.ads.adadapter.AdmobRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.melnovio.theme.personalized.home.AdAdapter;
import com.melnovio.theme.personalized.home.AdAdapterManager2;
import com.melnovio.theme.personalized.home.AdConfig;
import com.melnovio.theme.personalized.home.AdErrorFactory;
import com.melnovio.theme.personalized.home.AdLoadCallback;
import com.melnovio.theme.personalized.home.AdLoaderManager;
import com.melnovio.theme.personalized.home.AdmobRewardAd;
import com.melnovio.theme.personalized.home.AdmobRewardManager;
import com.melnovio.theme.personalized.home.Logger;

public class AdmobRewardedVideoAdapter extends AdAdapter implements AdAdapterManager2.AdLoader {


    public static boolean initSDK(Context context) {
        // Touching these class objects forces them to load; if they are absent a linkage Error is
        // thrown, caught, and reported as unsupported.
        try {
            AdLoaderManager.class.getSimpleName();
            AdLoadCallback.class.getSimpleName();
        } catch (Error e) {
            return false;
        }

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) {// GINGERBREAD
            Logger.info("AdmobRewardAdapter", "create Ad, ADMOB, SDK_INT < GINGERBREAD, Return false!");
            return false;
        }
        return true;
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        if (!initSDK(application)) {
            // The callback runs even when the SDK is unsupported, so a caller waiting on it still
            // continues.
            if (runnable != null) {
                runnable.run();
            }

            return;
        }

        // new Handler() binds to the calling thread's looper, so this path needs a thread that has
        // a Looper.
        AdmobRewardManager.getInstance().initialize(application, initOptions, new Handler(), runnable);
    }

    public AdmobRewardedVideoAdapter(Context context, AdConfig adConfig) {
        super(context, adConfig);
    }

    @Override
    public final AdAdapterManager2.AdListener2 createAd(AdConfig config) {
        return new AdmobRewardAd(config);
    }

    @Override
    public void configureCache() {
        config.setTiming(1800, -1, -1);
    }


    @Override
    protected boolean isSdkAvailable() {
        return AdmobRewardManager.getInstance().initialized;
    }

    public final AdConfig reportAndLoad() {
        return config;
    }

    @Override
    public final void cancel() {
        super.cancel();
        Logger.debug("AdmobRewardAdapter", "Admob reward adapter cancelled");
        // Removal uses the same placementName key that requestAd used in onLoad, so the two calls
        // must stay in step.
        AdmobRewardManager.getInstance().removeRequest(AdmobRewardManager.placementName, this);
    }

    @Override
    public final void onLoad() {
        // Only the presence of an id is checked here; an empty ids array fails with code 15
        // without contacting the manager.
        if (config.ids.length > 0) {
            AdmobRewardManager.getInstance().requestAd(AdmobRewardManager.placementName, this);
        } else {
            Logger.error("Admob reward Adapter onLoad() must have plamentId");
            notifyFailed(AdErrorFactory.errorForCode(15));
        }
    }
}
