/*
 * Handles the skip button on the set-as-default layout: it logs a skip event chosen by the current
 * state, then sets the layout to FINISHED.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.welcome.SetAsDefaultLayout;

public final class SetAsDefaultSkipListener implements View.OnClickListener {
    private final SetAsDefaultLayout layout;

    @Override
    public final void onClick(View view) {
        SetAsDefaultLayout setAsDefaultLayout = this.layout;
        // The state is read before setState changes it, so the event names the page being skipped:
        // ASKING logs the plain skip, and RETRY logs the try-again skip.
        switch (setAsDefaultLayout.state) {
            // Other states log nothing. The state still moves to FINISHED below.
            case SetAsDefaultLayout.State.ASKING:
                Analytics.logEvent("Opening_SetAsHome_Skip_Clicked");
                break;
            case SetAsDefaultLayout.State.RETRY:
                Analytics.logEvent("Opening_SetAsHome_TryAgain_Skip_Clicked");
                break;
        }
        setAsDefaultLayout.setState(SetAsDefaultLayout.State.FINISHED);
    }

    public SetAsDefaultSkipListener(SetAsDefaultLayout setAsDefaultLayout) {
        this.layout = setAsDefaultLayout;
    }
}
