/*
 * Loads ads for one placement through the AdLoader2 base and hands them out as BannerAds. The
 * controller is fetched lazily from ExpressAdManager. load adapts the base listener so that each
 * loaded BaseAd is converted by toBannerAd before the caller's listener sees the list.
 */
package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.List;

public final class PlacementAdLoader extends AdLoader2 {

    public interface AdLoadListener {
        void onLoaded(List<BannerAd> ads);

        void onError(ResultError error);
    }

    public PlacementAdLoader(String placementName) {
        super(placementName);
    }

    @Override
    protected final AdPlacementController getStrategy() {
        // The controller is looked up on first use and kept in strategy; a null result is looked
        // up again on the next call.
        if (null == strategy) {
            strategy = ExpressAdManager.getInstance().getPlacementController(context, placementName);
        }
        return strategy;
    }

    public final void load(final AdLoadListener listener) {
        load(new AdListener2() {
            @Override
            public void onLoaded(List<BaseAd> folderItems) {
                List<BannerAd> ads = new ArrayList<>();
                // Items that toBannerAd cannot convert are dropped, so the list may be shorter
                // than the loaded one, or empty.
                for (BaseAd item : folderItems) {
                    BannerAd ad = toBannerAd(item, (PlacementAdConfig) getStrategy().config);
                    if (ad != null) {
                        ads.add(ad);
                    }
                }
                listener.onLoaded(ads);
            }

            @Override
            public void onError(ResultError error) {
                listener.onError(error);
            }
        });
    }

    /**
     * BannerAd items pass through unchanged and native ads get wrapped in a ThemeAdView. Any other
     * type, or null, gives null.
     */
    static BannerAd toBannerAd(BaseAd item, PlacementAdConfig config) {
        if (item == null) {
            return null;
        }

        if (item instanceof BannerAd) {
            return (BannerAd) item;
        }

        if (item instanceof NativeAdAdapter) {
            return new ThemeAdView((NativeAdAdapter) item, config);
        }

        return null;
    }


}
