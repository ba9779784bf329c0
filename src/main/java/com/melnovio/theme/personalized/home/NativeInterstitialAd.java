/*
 * Shows a native ad item as an interstitial by starting one of two activities, and passes that
 * activity's display, click and close events to the base ad handlers. load starts the quiet
 * activity and performLoad the regular one, both through launchActivity. InterstitialViews reads
 * the item in listener3 and the title and subtitle fields when it builds the ad views.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;

import net.vallara.ads.interstitialad.NativeInterstitial.AcbNativeInterstitalQuietActivity;
import net.vallara.ads.interstitialad.NativeInterstitial.AcbNativeInterstitialActivity;

public final class NativeInterstitialAd extends InterstitialAdBase {

  public NativeAdAdapter listener3;
  public String title;
  public String subtitle;

  public NativeInterstitialAd(AdConfig adConfig, NativeAdAdapter adItem) {
    super(adConfig);
    this.listener3 = adItem;
  }

  @Override
  public void load() {
    launchActivity(AcbNativeInterstitalQuietActivity.class);
  }

  @Override
  public void performLoad() {
    launchActivity(AcbNativeInterstitialActivity.class);
  }

  /**
   * Any failure to build or start the intent is caught, logged and reported as a close, so load and
   * performLoad never throw.
   */
  private void launchActivity(Class<?> activityToLaunch) {
    try {
      Intent intent = new Intent(AppContext.getContext(), activityToLaunch);
      // NEW_TASK is needed because the context need not be an Activity. SINGLE_TOP avoids a second
      // instance when the activity is already on top.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      // The ad is registered through a static setter before the start, and the quiet path uses
      // this same setter.
      AcbNativeInterstitialActivity.setAd(this);
      AppContext.getContext().startActivity(intent);
    } catch (Throwable localThrowable) {
      Logger.info("AcbNativeInterstitialAd", "failed to start native activity: " + localThrowable);
      handleClose();
    }
  }

  @Override
  public void onError2(String errorMessage) {
    // The error message replaces the title that InterstitialViews shows.
    title = errorMessage;
  }

  @Override
  public void release() {
    if (listener3 != null) {
      // The held item is released before the base release.
      listener3.release();
    }
    super.release();
  }


  public void onAdClick() {
    handleClick();
  }


  public void onUserClosed() {
    Logger.info("AcbNativeInterstitialAd", "user closed the Ad");
    handleClose();
  }


  public void onAdDisplayed() {
    Logger.info("AcbNativeInterstitialAd", "Ad display");
    handleShow();
  }
}
