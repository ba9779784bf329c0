/*
 * Holds a single, mutable interstitial ad configuration in one public field.
 */
package com.melnovio.theme.personalized.home;

public final class AdConfigHolder {
    public InterstitialAdBase adConfig;
}
