/*
 * Click listener for the warning activity's confirm button: it finishes the activity through
 * finishAndReport with true, the counterpart of the cancel listener's false.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.dialog.SetAsDefaultWarningActivity;

public final class WarningConfirmClickListener implements View.OnClickListener {
    private final SetAsDefaultWarningActivity activity;

    @Override
    public void onClick(View v) {
        activity.finishAndReport(true);
    }

    public WarningConfirmClickListener(SetAsDefaultWarningActivity activity) {
        this.activity = activity;
    }
}
