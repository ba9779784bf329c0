/*
 * Runs once the gift panel has slid out. It starts the lottery wheel activity from the drawer
 * container's context with a false flag, then records the wheel-show and icon-click analytics
 * events.
 */
package com.melnovio.theme.personalized.home;

import com.bravoria.cashcenter.lottery.LotteryWheelActivity;

final class LotteryWheelOpener implements Runnable {
    private final GiftAnimationController owner;

    LotteryWheelOpener(GiftAnimationController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LotteryWheelActivity.start(owner.container
                .getContext(), false);
        CashCenterTracker.getInstance()
                .trackTypeWithFlag("CashCenter_CashWheel_Show",
                        "AppDrawDown");
        Analytics.logEvent("CashWheel_AppDraw_IconClick");
    }
}
