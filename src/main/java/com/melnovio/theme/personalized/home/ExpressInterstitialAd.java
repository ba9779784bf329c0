/*
 * Shows an express interstitial by starting one of two full-screen activities, and passes that
 * activity's display, click and close events to the base ad handlers. load starts the quiet
 * activity and performLoad the regular one, both through launchActivity. launchActivity registers
 * this ad with the activity class before the start. release frees the held banner before the base
 * release.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;

import net.vallara.ads.interstitialad.ExpressInterstitial.AcbExpressInterstitalQuietActivity;
import net.vallara.ads.interstitialad.ExpressInterstitial.AcbExpressInterstitialActivity;

public final class ExpressInterstitialAd extends InterstitialAdBase {

  private String title;
  public BannerAd listener2;

  public ExpressInterstitialAd(AdConfig adConfig, BannerAd bannerAd) {
    super(adConfig);
    this.listener2 = bannerAd;
  }


  @Override
  public void load() {
    launchActivity(AcbExpressInterstitalQuietActivity.class);
  }

  @Override
  public void performLoad() {
    launchActivity(AcbExpressInterstitialActivity.class);
  }

  /**
   * Any failure to build or start the intent is caught, logged and reported as a close, so load and
   * performLoad never throw.
   */
  private void launchActivity(Class<?> activityToLaunch) {
    try {
      Intent intent = new Intent(AppContext.getContext(), activityToLaunch);
      // NEW_TASK is needed because startActivity is called on a context that need not be an
      // Activity. SINGLE_TOP avoids a second instance when the activity is already on top.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      // The ad is handed over through a static setter before the activity starts, and this same
      // setter is used for both activity classes.
      AcbExpressInterstitialActivity.setAd(this);
      AppContext.getContext().startActivity(intent);
    } catch (Throwable e) {
      Logger.info("AcbExpressInterstitialAd", "failed to start express activity: " + e);
      handleClose();
    }
  }

  @Override
  public void onError2(String err) {
    title = err;
  }

  @Override
  public void release() {
    if (listener2 != null) {
      listener2.release();
    }
    super.release();
  }

  public void onAdClick() {
    handleClick();
  }

  public void onUserClosed() {
    Logger.info("AcbExpressInterstitialAd", "user closed the Ad");
    handleClose();
  }

  public void onAdDisplayed() {
    Logger.info("AcbExpressInterstitialAd", "Ad display");
    handleShow();
  }
}
