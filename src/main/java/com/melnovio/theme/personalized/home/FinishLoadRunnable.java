/*
 * Ends the spin view's loading state and then draws the lottery.
 */
package com.melnovio.theme.personalized.home;

final class FinishLoadRunnable implements Runnable {
    private final HoroscopeLotteryView spinView;

    FinishLoadRunnable(HoroscopeLotteryView spinView) {
        this.spinView = spinView;
    }

    @Override
    public final void run() {
        HoroscopeLotteryView view = this.spinView;
        // 8 is View.GONE, so the loading view is hidden. Clicks are enabled again before
        // drawLottery runs, and only when a clickable view exists.
        view.loadingView.setVisibility(8);
        if (view.clickableView != null) {
            view.clickableView.setClickable(true);
        }

        view.drawLottery();
    }
}
