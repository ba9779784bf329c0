/*
 * Load-time ad callbacks, where a failure arrives either as a bare integer code or as an
 * AdErrorDetails carrying message and code.
 */
package com.melnovio.theme.personalized.home;

public interface AdLoadCallback {
    void onAdClickedCallback();

    void onAdClosedCallback();

    void onAdFailedCallback(int errorCode);

    void onAdFailedWithError(AdErrorDetails adErrorDetails);

    void onAdImpressionCallback();

    void onAdLeftCallback();

    void onAdLoadedCallback();

    void onAdOpenedCallback();
}
