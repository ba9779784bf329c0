package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.ad.InterstitialGiftBroadcastReceiver;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsContainerView;

public final class AllAppsGiftRunnable implements Runnable {
  private final AllAppsContainerView container;

  @Override public final void run() {
    AllAppsContainerView view = container;
    // Does nothing unless the container has a pending dismiss. An active session records an
    // occasion instead of sending the gift broadcast.
    if (view.pendingDismiss) {
      if (ActionRecorder.isFiveStarEligible()) {
        OccasionManager.getInstance().addOccasion(new ActiveSessionStatus());
      } else {
        InterstitialGiftBroadcastReceiver.sendGiftBroadcast(view.overlay.frame.getContext(), true,
            InterstitialGiftBroadcastReceiver.GiftSource.ALL_APPS.label);
      }
    }
  }

  public AllAppsGiftRunnable(AllAppsContainerView view) {
    container = view;
  }
}
