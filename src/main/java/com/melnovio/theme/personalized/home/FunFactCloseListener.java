/*
 * Close-button handler for the fun-fact card: it logs the click, then dismisses the panel's
 * content with fade set, which lets the dismiss animation try to show a greeting once it ends.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class FunFactCloseListener implements View.OnClickListener {

    private final TipPanel parent;

    FunFactCloseListener(final TipPanel parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final View v) {

        // Log event name: DesktopTips_FunFacts_CloseButton_Click
        Analytics.logEvent("DesktopTips_FunFacts_CloseButton_Click");

        parent.dismissContent(true);
    }
}
