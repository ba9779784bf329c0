/*
 * Holds the Listener interface through which result cards reach their receiver: on first load with
 * page style, interstitial, banner and native ads, on later updates, and on refresh.
 */
package com.melnovio.theme.personalized.home;

import java.util.List;

public final class ResultCardCallbacks {
    public interface Listener {
        void onCardsLoaded(BaseResultCard.PageStyle pageStyle, InterstitialAdBase
                interstitialAd, AdView2 adView, NativeAdAdapter nativeAdAdapter,  List<ResultCardItem> resultCardItems);

        void onCardsUpdated(List<ResultCardItem> cardList, AdView2 adView,
                NativeAdAdapter nativeAdAdapter);

        void onRefresh();
    }


}
