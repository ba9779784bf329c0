/*
 * Timed close of a rate view, posted one second after its open button is clicked; it calls
 * finishRating with false.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.FiveStarRateView;

final class FiveStarRateDismissTask implements Runnable {
    private final FiveStarRateView rateView;

    @Override
    public final void run() {
        this.rateView.finishRating(false);
    }

    FiveStarRateDismissTask(FiveStarRateView fiveStarRateView) {
        this.rateView = fiveStarRateView;
    }
}
