/*
 * Loads express ads for one placement through the inherited loading logic, resolving the
 * placement's controller lazily from ExpressAdManager2 and converting delivered ads to
 * interstitial-style ads before passing them to the caller's listener.
 */
package com.melnovio.theme.personalized.home;

import java.util.List;

public final class ExpressAdLoader extends AdLoader2 {
    ExpressAdLoader(String placementName) {
        super(placementName);
    }

    @Override
    protected final AdPlacementController getStrategy() {
        // The controller is looked up once and reused; a null result is looked up again on the
        // next call.
        if (this.strategy == null) {
            this.strategy = ExpressAdManager2.getInstance().getAd(this.context, this.placementName);
        }

        return this.strategy;
    }

    public final void load(final LoadListener listener) {
        this.load(new AdListener2() {
            @Override
            public final void onError(ResultError error) {
                listener.onError(error);
            }

            @Override
            public final void onLoaded(List<BaseAd> ads) {
                listener.onLoaded(ExpressAdManager2.convertAds(ads));
            }
        });
    }

    public interface LoadListener {
        void onError(ResultError error);

        void onLoaded(List<InterstitialAdBase> ads);
    }

}
