/*
 * Click handler that closes the given rate view at once by passing true to finishRating, unlike
 * the timed close in FiveStarRateDismissTask, which passes false.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.welcome.FiveStarRateView;

public final class FiveStarRateDismissListener implements View.OnClickListener {
    private final FiveStarRateView rateView;

    @Override
    public final void onClick(View view) {
        this.rateView.finishRating(true);
    }

    public FiveStarRateDismissListener(FiveStarRateView fiveStarRateView) {
        this.rateView = fiveStarRateView;
    }
}
