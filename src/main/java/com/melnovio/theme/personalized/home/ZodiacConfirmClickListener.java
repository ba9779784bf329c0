/*
 * Confirms the chosen zodiac sign. With a selection, it saves the sign, pauses the dismiss
 * listener and fades the content out with DismissAnimatorEndListener attached to the fade; without
 * a selection, it only logs the attempt.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.welcome.ChooseHoroscopeLayout;
import com.melnovio.theme.personalized.home.welcome.DismissAnimatorEndListener;

/**
 * Handles click events for confirming selected zodiac.
 */
public final class ZodiacConfirmClickListener implements View.OnClickListener {

    private final ChooseHoroscopeLayout layout;

    @Override
    public final void onClick(View view) {
        final ChooseHoroscopeLayout layout = this.layout;

        if (layout.hasSelection) {
            Analytics.logEvent("Opening_Zodiac_Clicked", true,
                    new String[]{"ZodiacName", layout.selectedSign.getStyledName(1)});
            layout.selectedSign.saveAsUserHoroscope();
            if (layout.dismissListener != null) {
                layout.dismissListener.pause();
            }

            // Any running animation on contentView is cancelled first, so an earlier animation
            // does not keep running alongside the fade to alpha 0.
            layout.contentView.animate().cancel();
            layout.contentView.animate()
                    .alpha(0)
                    .setListener(new DismissAnimatorEndListener(layout))
                    .start();

        } else {
            // No sign has been chosen yet
            Analytics.logEvent("Opening_Zodiac_WithoutChosenSign_Clicked");
        }
    }

    public ZodiacConfirmClickListener(final ChooseHoroscopeLayout chooseHoroscopeLayout) {
        this.layout = chooseHoroscopeLayout;
    }
}
