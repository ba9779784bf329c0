/*
 * Click listener for the warning activity's cancel button: it finishes the activity through
 * finishAndReport with false, the counterpart of the confirm listener's true.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.dialog.SetAsDefaultWarningActivity;

public final class WarningCancelClickListener implements View.OnClickListener {
    private final SetAsDefaultWarningActivity activity;

    @Override
    public void onClick(View v) {
        activity.finishAndReport(false);
    }

    public WarningCancelClickListener(SetAsDefaultWarningActivity activity) {
        this.activity = activity;
    }
}
