/*
 * Static helpers for interstitial and express ads: preloading placements, fetching the first
 * loaded interstitial, and logging ad clicks and closes under event names split by new and old
 * users.
 */
package com.melnovio.theme.personalized.home;

import java.util.List;

public class InterstitialAdHelper {

	private static final String TAG = InterstitialAdHelper.class.getSimpleName();

	public static boolean isFacebookAd(BaseAd ad) {
		// A null ad returns false, and the placement name is lower-cased before the prefix check.
		return ad != null && ad.getConfig().placement.name.toLowerCase().startsWith("facebook");
	}

	public static void preloadAds() {
		AdLoaderFactory.preload(1, AdPlacement.PRELOAD_PLACEMENT);
		ExpressAdManager.preloadPlacement("SixInOneNew");
		ExpressAdManager2.clearPlacement("ResultPageInterstitial");
	}

	public static InterstitialAdBase getFirstInterstitial(String placement) {
		List<InterstitialAdBase> interstitialAdList = ExpressAdManager2.getAds(placement);
		// Returns null when the placement has no ad list or an empty one.
		return (interstitialAdList != null && !interstitialAdList.isEmpty()) ? interstitialAdList.get(0) : null;
	}

	public static void logUserAdClick(String placement) {
		if (DisplayUtils.isNewUser()) {
			// For placement Boost and a new user, the event is New_User_Boost_Ad_Clicked.
			Analytics.logEvent("New_User_" + placement + "_Ad_Clicked", true);
		} else {
			Analytics.logEvent("Old_User_" + placement + "_Ad_Clicked", true);
		}
	}

	public static void logUserAdClose(String placement) {
		Analytics.logEvent((DisplayUtils.isNewUser() ? "New_User_" : "Old_User_") + placement + "_Ad_Closed", true);
	}

	public static AdView2.AdCallback createAdCallback(final String placement) {
		AdView2.AdCallback callback = new AdView2.AdCallback() {

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdClicked() {
				// Any placement whose name contains Search is counted as SixInOne, so SearchBar
				// logs an X_User_SixInOne_Ad_Clicked event.
				if (placement.contains("Search")) {
					logUserAdClick("SixInOne");
				} else {
					logUserAdClick(placement);
				}
			}
		};
		return callback;
	}
}
