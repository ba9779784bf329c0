package com.melnovio.theme.personalized.home;

final class SixInOneTask implements Runnable {
  private final HomeSpinState holder;

  SixInOneTask(HomeSpinState holder) {
    this.holder = holder;
  }

  @Override
  public final void run() {
    HomeSpinState owner = holder;
    AdView2 adView = new AdView2(AppContext.getAppContext(), "SixInOneNew");
    adView.setAutoSwitchAd(3);
    adView.setAdListener(new HomeSpinState.AdCallback(owner));
    // Shows the guide with the rotating ad view attached, then registers the same spin animation
    // with the cleaner.
    GuideManager.getInstance().show(owner.target, IconInfo.DESKTOP_DRAWABLE, HomeSpinState.SPIN_STATE, owner.animation, adView);
    CleanerManager.getInstance().register(owner.animation);
  }
}
