/*
 * Handles AdX rewarded video as a thin subclass of DfpRewardedVideoAdapter. Its static init,
 * support check and availability check all forward to the parent, and only the cache timing is set
 * here, to the same values as the AdMob rewarded adapter.
 */
package net.vallara.ads.adadapter.AdxRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;

import com.melnovio.theme.personalized.home.AdConfig;

import net.vallara.ads.adadapter.DfpRewardedVideoAdapter.DfpRewardedVideoAdapter;

public class AdxRewardedVideoAdapter extends DfpRewardedVideoAdapter {

    public static boolean initSDK(Context context) {
        return DfpRewardedVideoAdapter.initSDK(context);
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        DfpRewardedVideoAdapter.initializeSDK(application, runnable);
    }

    public AdxRewardedVideoAdapter(Context context, AdConfig adConfig) {
        super(context, adConfig);
    }

    @Override
    protected final boolean isSdkAvailable() {
        return super.isSdkAvailable();
    }

    @Override
    public final void configureCache() {
        config.setTiming(1800, -1, -1);
    }


}
