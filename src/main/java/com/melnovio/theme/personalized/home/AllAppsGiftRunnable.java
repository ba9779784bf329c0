package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.ad.InterstitialGiftBroadcastReceiver;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsContainerView;

public final class AllAppsGiftRunnable implements Runnable {
  private final AllAppsContainerView container;

  @Override public final void run() {
    AllAppsContainerView view = container;
    // Does nothing unless the container has a pending dismiss. A user eligible for the five-star
    // prompt gets that occasion instead of the gift broadcast.
    if (view.pendingDismiss) {
      if (ActionRecorder.isFiveStarEligible()) {
        OccasionManager.getInstance().addOccasion(new FiveStarRateBackDesktop());
      } else {
        InterstitialGiftBroadcastReceiver.sendGiftBroadcast(view.overlay.giftFrame.getContext(), true,
            InterstitialGiftBroadcastReceiver.GiftSource.ALL_APPS.label);
      }
    }
  }

  public AllAppsGiftRunnable(AllAppsContainerView view) {
    container = view;
  }
}
