/*
 * Fades in the intruder page's action bar background as the scroll view moves down.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.applock.intruderselfie.IntruderSelfieActivity;
import com.melnovio.theme.personalized.home.applock.view.SmartScrollView;

/**
 * Listener for scrolling.
 * Animates the action bar’s background to fade in/out on scroll.
 */
public final class IntruderScrollListener implements
        SmartScrollView.OnScrollChangedListener {

    private final IntruderSelfieActivity activity;

    public IntruderScrollListener(IntruderSelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrolled(int yPosition) {
        IntruderSelfieActivity activity = this.activity;
        // Alpha is 0 below 262, rises linearly over the next 100 units, and stays 1 from 362 on.
        // For example, yPosition 312 gives (312 - 262) / 100 = 0.5.
        if (yPosition < 262)
            activity.actionBarBackground.setAlpha(0f);
        else if (yPosition <= 362)
            activity.actionBarBackground.setAlpha((float) (yPosition - 262) * 1f / 100);
        else
            activity.actionBarBackground.setAlpha(1f);
    }
}
