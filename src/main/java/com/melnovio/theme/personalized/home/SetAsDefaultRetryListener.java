/*
 * Handles the try-again button. It logs the click, calls setAsDefault with true, then logs the
 * second guide-viewed event, matching the OK listener except for the flag and the event names.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.welcome.SetAsDefaultLayout;

public final class SetAsDefaultRetryListener implements View.OnClickListener {
    private final SetAsDefaultLayout layout;

    @Override
    public final void onClick(View view) {
        SetAsDefaultLayout setAsDefaultLayout = this.layout;
        Analytics.logEvent("Opening_SetAsHome_TryAgain_Clicked");
        setAsDefaultLayout.setAsDefault(true);
        Analytics.logEvent("Opening_SetAsHome_Guide_Viewed_2");
    }

    public SetAsDefaultRetryListener(SetAsDefaultLayout setAsDefaultLayout) {
        this.layout = setAsDefaultLayout;
    }
}
