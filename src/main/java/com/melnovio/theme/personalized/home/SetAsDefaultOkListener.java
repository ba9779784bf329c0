/*
 * Handles the OK button on the set-as-default page. It logs the click, calls setAsDefault with
 * false, then logs the first guide-viewed event; the retry button does the same with true.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.welcome.SetAsDefaultLayout;

public final class SetAsDefaultOkListener implements View.OnClickListener {
    private final SetAsDefaultLayout layout;

    @Override
    public final void onClick(View view) {
        SetAsDefaultLayout setAsDefaultLayout = this.layout;
        Analytics.logEvent("Opening_SetAsHome_Page_OK_Clicked");
        setAsDefaultLayout.setAsDefault(false);
        Analytics.logEvent("Opening_SetAsHome_Guide_Viewed_1");
    }

    public SetAsDefaultOkListener(SetAsDefaultLayout setAsDefaultLayout) {
        this.layout = setAsDefaultLayout;
    }
}
