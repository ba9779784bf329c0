package com.melnovio.theme.personalized.home;

/**
 * Stand-in for the ad service's gift interstitials (shown when a feature closes or the gift
 * broadcast arrives). No ad service runs: nothing is cached, and a show finds no ad and returns
 * false.
 */
public final class InterstitialAdManager {
    private static InterstitialAdManager instance;

    /** The interstitial kept for the desktop's return; it stays empty. */
    public AdCache adCache = new AdCache();
    /** Set when an interstitial was displayed; no interstitial ever is. */
    public boolean adDisplayed;

    private InterstitialAdManager() {
    }

    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public static void preload(String placement) {
    }

    public void onFeatureRequested(String source) {
    }

    /** Returns whether an ad was shown: never. */
    public boolean show(String placement) {
        return false;
    }

    /** Returns whether an ad was shown for the gift source: never. */
    public boolean showAd(String source) {
        return false;
    }
}
