/*
 * Click listener that closes the warning activity with a plain finish, so finishAndReport is not
 * called and nothing is reported through it.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.dialog.SetAsDefaultWarningActivity;

public final class WarningCloseClickListener implements View.OnClickListener {
    private final SetAsDefaultWarningActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }

    public WarningCloseClickListener(SetAsDefaultWarningActivity activity) {
        this.activity = activity;
    }
}
