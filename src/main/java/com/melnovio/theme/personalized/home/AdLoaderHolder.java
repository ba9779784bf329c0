/*
 * Adapts the ad loader to a simpler callback. load passes the loaded BaseAd list through
 * AdLoaderFactory.toAdItems and reports any error as a bare onFailed, while release and stop both
 * just cancel the pending load.
 */
package com.melnovio.theme.personalized.home;

import java.util.List;

public class AdLoaderHolder extends AdLoader2 {
    AdLoaderHolder(String placementName) {
        super(placementName);
    }

    @Override
    protected final AdPlacementController getStrategy() {
        // Resolved lazily from AdLoaderFactory on first use and reused by later calls.
        if (this.strategy == null) {
            this.strategy = AdLoaderFactory.getInstance().getController(this.context, this.placementName);
        }
        return this.strategy;
    }

    /** Drops the pending load (the app drawer's name for cancel). */
    public final void release() {
        cancel();
    }

    /** Drops the pending load (the game gift's name for cancel). */
    public final void stop() {
        cancel();
    }

    public interface LoadCallback {
        void onFailed();

        void onLoaded(List<NativeAdAdapter> list);
    }

    public final void load(final LoadCallback callback) {
        load(new AdLoader2.AdListener2() {
            @Override
            public void onLoaded(List<BaseAd> list) {
                List<NativeAdAdapter> adItems = AdLoaderFactory.toAdItems(list);
                callback.onLoaded(adItems);
            }

            @Override
            public void onError(ResultError error) {
                callback.onFailed();
            }
        });
    }
}
