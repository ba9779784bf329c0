/*
 * Click handler that reports the guide's dismiss click through unlockListener.onShown;
 * unlockListener must be set before any click, or a NullPointerException follows.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.lucky.view.UnlockGuideView;

public final class UnlockGuideDismissListener implements View.OnClickListener {
    private final UnlockGuideView unlockGuideView;

    public UnlockGuideDismissListener(UnlockGuideView unlockGuideView) {
        this.unlockGuideView = unlockGuideView;
    }

    @Override
    public final void onClick(View view) {
        this.unlockGuideView.unlockListener.onShown();
    }
}
