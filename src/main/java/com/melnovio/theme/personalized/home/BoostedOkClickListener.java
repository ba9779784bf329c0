/*
 * Click listener that hands the OK tap to the boosted dialog's onOkClicked, along with the stored
 * launcher and context.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.View;

final class BoostedOkClickListener implements View.OnClickListener {

    /**
     * Null when the dialog's context was not a DesktopLauncher; onOkClicked then takes its
     * fallback path.
     */
    private final DesktopLauncher activity;
    private final Context context;
    private final SetAsDefaultBoostedDialog dialog;

    BoostedOkClickListener(SetAsDefaultBoostedDialog dialog, DesktopLauncher activity, Context context) {
        this.dialog = dialog;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.onOkClicked(activity, context);
    }
}
