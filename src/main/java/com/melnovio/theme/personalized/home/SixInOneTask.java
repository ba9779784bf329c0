package com.melnovio.theme.personalized.home;

final class SixInOneTask implements Runnable {
  private final BoostAnimatedIcon holder;

  SixInOneTask(BoostAnimatedIcon holder) {
    this.holder = holder;
  }

  @Override
  public final void run() {
    BoostAnimatedIcon owner = holder;
    AdView2 adView = new AdView2(AppContext.getAppContext(), "SixInOneNew");
    adView.setAutoSwitchAd(3);
    adView.setAdListener(new BoostAnimatedIcon.AdCallback(owner));
    // Shows the boost tip (what the spin's clean freed) with the rotating ad view attached, then
    // registers the same spin animation with the cleaner.
    GuideManager.getInstance().show(owner.target, GuideManager.GuideType.BOOST_TIP, owner.spinState, owner.freedMegabytes, IconInfo.DESKTOP_DRAWABLE, adView);
    CleanerManager.getInstance().register(owner.animation);
  }
}
