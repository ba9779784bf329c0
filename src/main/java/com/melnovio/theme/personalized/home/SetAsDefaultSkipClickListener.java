/*
 * Skip button of the set-as-default screen: logs the skip and switches the layout to CLOSED, the
 * same end state the retry screen's skip uses.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.welcome.CommonSetAsDefaultLayout;

public final class SetAsDefaultSkipClickListener implements View.OnClickListener {

    private final CommonSetAsDefaultLayout layout;

    @Override
    public final void onClick(View view) {
        final CommonSetAsDefaultLayout layout = this.layout;
        Analytics.logEvent("Opening_SetAsHome_Skip_Clicked");
        layout.setState(CommonSetAsDefaultLayout.LayoutState.CLOSED);
    }

    public SetAsDefaultSkipClickListener(CommonSetAsDefaultLayout setAsDefaultLayout) {
        this.layout = setAsDefaultLayout;
    }
}
