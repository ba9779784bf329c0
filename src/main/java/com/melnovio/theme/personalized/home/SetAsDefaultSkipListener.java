package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.welcome.SetAsDefaultLayout;

public final class SetAsDefaultSkipListener implements View.OnClickListener {
    private final SetAsDefaultLayout layout;

    @Override
    public final void onClick(View view) {
        SetAsDefaultLayout setAsDefaultLayout = this.layout;
        // The state is 1-based; the table maps it to the case below
        switch (SetAsDefaultLayout.StateSwitchMap.stateCases[setAsDefaultLayout.state - 1]) {
            // Cases other than 1 and 2 log nothing. The state still moves to FINISHED below.
            case 1:
                Analytics.logEvent("Opening_SetAsHome_Skip_Clicked");
                break;
            case 2:
                Analytics.logEvent("Opening_SetAsHome_TryAgain_Skip_Clicked");
                break;
        }
        setAsDefaultLayout.setState(SetAsDefaultLayout.State.FINISHED);
    }

    public SetAsDefaultSkipListener(SetAsDefaultLayout setAsDefaultLayout) {
        this.layout = setAsDefaultLayout;
    }
}
