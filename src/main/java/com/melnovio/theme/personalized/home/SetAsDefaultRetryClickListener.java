/*
 * Ends the set-as-default flow from its retry screen by switching the layout state.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.welcome.CommonSetAsDefaultLayout;

/**
 * Skip on the try-again screen; closes the layout
 */
public final class SetAsDefaultRetryClickListener implements View.OnClickListener {
    private final CommonSetAsDefaultLayout layout;

    @Override
    public final void onClick(View view) {
        final CommonSetAsDefaultLayout layout = this.layout;
        Analytics.logEvent("Opening_SetAsHome_TryAgain_Skip_Clicked");
        // This is the same CLOSED transition as SetAsDefaultSkipClickListener; only the logged
        // event name tells the two screens apart.
        layout.setState(CommonSetAsDefaultLayout.LayoutState.CLOSED);
    }

    public SetAsDefaultRetryClickListener(CommonSetAsDefaultLayout setAsDefaultLayout) {
        this.layout = setAsDefaultLayout;
    }
}
