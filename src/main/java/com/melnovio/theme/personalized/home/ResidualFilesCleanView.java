/*
 * Clean view for the residual files tip. Base click handling runs first, then a click on the adp
 * view logs three junk events tagged as residual files and marks the positive feedback as cleaned;
 * other ids get only the base handling.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

@SuppressLint("ViewConstructor")
public final class ResidualFilesCleanView extends BaseCleanView implements View.OnClickListener {

    public ResidualFilesCleanView(Context context, CleanConfig config) {
        super(context, config);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.adp:
                JunkHelper.Events.reportSpecialAlertClicked("Residual Files");
                JunkHelper.Events.reportOpen("Residual Files");
                JunkHelper.Events.reportFastCleanOpen("Residual Files");
                JunkHelper.setPositiveFeedbackDisplayType("POSITIVE_FEEDBACK_DISPLAY_TYPE_CLEANED");
                break;
        }
    }

    @Override
    protected int getCleanAnimationType() {
        // Animation type 2, where the obsolete APK view uses 1.
        return 2;
    }

}
