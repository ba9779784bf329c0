/*
 * Runs a pending native reward ad load, and reports its outcome to an optional callback as a
 * failure reason or null for success.
 */
package net.vallara.internal.h5game;

import com.melnovio.theme.personalized.home.Callback2;
import com.melnovio.theme.personalized.home.ResultError;
import com.melnovio.theme.personalized.home.RewardAdAdapter;
import com.melnovio.theme.personalized.home.RewardAdLoader;

import java.util.List;

public final class NativeAdLoadTask implements Runnable {
    final GameView view;
    final Callback2 callback;

    @Override
    public final void run() {
        // view.nativeAdLoader must be set before this runs; both outcomes clear it, so a new load
        // can start.
        view.nativeAdLoader.load(new RewardAdLoader.LoadListener() {
            @Override
            public final void onError(ResultError error) {
                view.nativeAdLoader = null;
                if (callback != null) {
                    // A failed load keeps any earlier nativeAd and reports success if one exists;
                    // otherwise it reports the error message or no_ad_loaded.
                    callback.onResult(view.nativeAd == null ? (error == null ? "no_ad_loaded" : error.message) : null);
                }
            }

            @Override
            public final void onLoaded(List<RewardAdAdapter> rewardAdAdapters) {
                view.nativeAdLoader = null;
                // A success replaces nativeAd with the first adapter, or null for an empty list,
                // which reports no_ad_loaded.
                view.nativeAd = rewardAdAdapters.size() > 0 ? rewardAdAdapters.get(0) : null;
                if (callback != null) {
                    callback.onResult(view.nativeAd == null ? "no_ad_loaded" : null);
                }
            }
        });
    }

    public NativeAdLoadTask(GameView view, Callback2 callback) {
        this.view = view;
        this.callback = callback;
    }
}
