package com.melnovio.theme.personalized.home;

/**
 * One pending interstitial and the time it was cached.
 */
public final class AdCache {
    public InterstitialAdBase ad;
    public long cachedTime;

    /**
     * Releases the cached ad, if any, and keeps the given one from now.
     */
    public void replaceAd(InterstitialAdBase newAd) {
        if (ad != null && ad != newAd) {
            ad.release();
        }
        ad = newAd;
        cachedTime = newAd == null ? 0 : System.currentTimeMillis();
    }
}
