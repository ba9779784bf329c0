/*
 * Reward ad that hands loading and showing to the shared AdmobRewardManager under its single
 * placement name. It receives that manager's callbacks as AdListener2 and turns clicked,
 * dismissed, rewarded and opened into the matching dispatch calls.
 */
package com.melnovio.theme.personalized.home;

public final class AdmobRewardAd extends AdmobRewardBase implements AdAdapterManager2.AdListener2 {
  @Override
  protected final void dispatchClose() {
    super.dispatchClose();
  }
  
  @Override
  public final void onClicked() {
    dispatchClick();
  }
  
  @Override
  public final void onDismissed() {
    dispatchClose();
  }
  
  @Override
  public final void onRewarded() {
    dispatchReward();
  }

  @Override
  public final void onOpened() {
    dispatchOpen();
  }

  public AdmobRewardAd(AdConfig adConfig) {
    super(adConfig);
  }
  
  /**
   * Unregistering from the manager stops later placement events from reaching this ad.
   */
  @Override
  public final void destroy() {
    super.destroy();
    Logger.debug("AcbAdmobRewardAd", "on Ad released");
    AdmobRewardManager.getInstance().unregister(AdmobRewardManager.placementName, this);
  }
  
  /**
   * Here load asks the manager to show the ad for the placement.
   */
  @Override
  public final void load() {
    Logger.info("AcbAdmobRewardAd", "show(), AcbAdmobRewardedVideoAd show ");
    AdmobRewardManager.getInstance().showAd(AdmobRewardManager.placementName, this);
  }
}
