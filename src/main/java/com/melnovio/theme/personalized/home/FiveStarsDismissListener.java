/*
 * Click handler that closes the five-stars overlay with its animation by passing true, unlike the
 * timed close in FiveStarsDelayedDismissTask, which passes false.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.welcome.FiveStarsOverlay;

public final class FiveStarsDismissListener implements View.OnClickListener {
    private final FiveStarsOverlay overlay;

    @Override
    public final void onClick(View view) {
        this.overlay.dismissWithAnimation(true);
    }

    public FiveStarsDismissListener(FiveStarsOverlay fiveStarsOverlay) {
        this.overlay = fiveStarsOverlay;
    }
}
