/*
 * Click listener that closes the guide activity it was created for.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.screenflash.MessageCenterGuideActivity;

public final class GuideDismissClickListener implements View.OnClickListener {

    private final MessageCenterGuideActivity activity;

    public GuideDismissClickListener(MessageCenterGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // finish() is the only action taken, so nothing is logged and no settings screen is
        // opened.
        this.activity.finish();
    }
}
