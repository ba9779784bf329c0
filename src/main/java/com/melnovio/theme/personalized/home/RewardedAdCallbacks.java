/*
 * Callbacks from a mediated rewarded-video adapter, each naming the adapter: load, open, video
 * start and completion, click, leaving the app, close, and failure as an integer code or an
 * AdErrorDetails. onRequestAdInfo is the one callback without an adapter, and it receives a
 * Bundle.
 */
package com.melnovio.theme.personalized.home;

import android.os.Bundle;

import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;

public interface RewardedAdCallbacks {
  void onRequestAdInfo(Bundle info);

  void onRewardedAdClicked(MediationRewardedVideoAdAdapter adapter);

  void onRewardedAdClosed(MediationRewardedVideoAdAdapter adapter);

  void onRewardedAdFailed(MediationRewardedVideoAdAdapter adapter, int error);

  void onRewardedAdFailedWithError(MediationRewardedVideoAdAdapter adapter, AdErrorDetails adError);

  void onRewardedAdLoaded(MediationRewardedVideoAdAdapter adapter);

  void onRewardedAdOpened(MediationRewardedVideoAdAdapter adapter);

  void onRewardedLeftApp(MediationRewardedVideoAdAdapter adapter);

  void onVideoCompleted(MediationRewardedVideoAdAdapter adapter);

  void onVideoStarted(MediationRewardedVideoAdAdapter adapter);
}
