/*
 * Callbacks from a mediated native ad adapter. A load delivers either an AdResultBase or a
 * NativeAdData, and a failure arrives as an integer code, an AdError2, or an AdError2 with a
 * message.
 */
package com.melnovio.theme.personalized.home;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;

public interface NativeAdListener2 {
  void onAdClickedNative();

  void onAdFailedToLoad(AdError2 adError);

  void onAdFailedWithMessage(AdError2 adError, String message);

  void onAdLeftNative();

  void onAdOpenedNative();

  void onAdVisible();

  void onImpressionRecorded();

  void onNativeAdFailed(int error);

  void onNativeAdLoaded(MediationNativeAdapter mediationNativeAdapter, AdResultBase adResult);

  void onNativeAdLoadedData(MediationNativeAdapter mediationNativeAdapter, NativeAdData nadExtras);
}
