/*
 * Handles a tap on the drawer's gift entry. It logs the click with a yes/no network flag and marks
 * the controller as clicked. It moves page tracking from Desktop and FA to Game and stores the
 * current time as the last trigger time. It then slides the gift panel out and opens the lottery
 * wheel once the slide ends.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

public final class GiftClickListener implements View.OnClickListener {
    private final GiftAnimationController owner;

    public GiftClickListener(GiftAnimationController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        GiftAnimationController owner = this.owner;
        Analytics.logEvent("AppDrawer_Gift_Clicked",
                new String[]{"type", NetworkUtils.isConnectedToNetworkType(-1) ? "yes" : "no"});
        owner.clicked = true;
        PageTracker.onPageStart("Game");
        PageTracker.onPageEnd("Desktop");
        PageTracker.onPageEnd("FA");
        PrefsManager.getInstance(AppContext.context)
                .putLong("PREF_KEY_AD_TRIGGER_LAST_SHOWED_TIME", System
                        .currentTimeMillis());
        owner.slideOut(new LotteryWheelOpener(owner));
    }
}
