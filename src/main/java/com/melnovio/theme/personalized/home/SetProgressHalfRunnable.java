/*
 * Moves the spin button animation to its midpoint (progress 0.5) when posted. spinButtonView must
 * already be set.
 */
package com.melnovio.theme.personalized.home;

final class SetProgressHalfRunnable implements Runnable {
    private final HoroscopeLotteryView spinView;

    SetProgressHalfRunnable(HoroscopeLotteryView spinView) {
        this.spinView = spinView;
    }

    @Override
    public final void run() {
        this.spinView.spinButtonView.setProgress(0.5F);
    }
}
