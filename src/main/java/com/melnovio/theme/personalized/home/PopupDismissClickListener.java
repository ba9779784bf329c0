/*
 * Hides the tooltip popup only, leaving the greeting shown; showPopup installs it as the popup's
 * own click listener.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class PopupDismissClickListener implements View.OnClickListener {
    private final GreetingView greetingView;

    @Override
    public void onClick(View v) {
        this.greetingView.tooltipPopup.hide();
    }

    PopupDismissClickListener(GreetingView greetingView) {
        this.greetingView = greetingView;
    }
}
