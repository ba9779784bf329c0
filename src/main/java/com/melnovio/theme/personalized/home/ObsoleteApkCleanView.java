/*
 * Clean view for the obsolete APK tip. It keeps the base view's click handling, and a click on the
 * adp view also logs three junk events tagged as obsolete APK and marks the positive feedback as
 * cleaned.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

@SuppressLint("ViewConstructor")
public final class ObsoleteApkCleanView extends BaseCleanView {

    public ObsoleteApkCleanView(Context context, CleanConfig config) {
        super(context, config);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.adp:
                JunkHelper.Events.reportSpecialAlertClicked("Obsolete apk");
                JunkHelper.Events.reportOpen("Obsolete apk");
                JunkHelper.Events.reportFastCleanOpen("Obsolete apk");
                JunkHelper.setPositiveFeedbackDisplayType("POSITIVE_FEEDBACK_DISPLAY_TYPE_CLEANED");
                break;
        }
    }

    @Override
    protected int getCleanAnimationType() {
        // Animation type 1, where the residual files view uses 2.
        return 1;
    }

}
