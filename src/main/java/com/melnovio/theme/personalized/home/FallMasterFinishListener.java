/*
 * Ends the fall-master screen by finishing its activity on any click. The clicked view is ignored.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.fallmaster.FallMasterProActivity;

public final class FallMasterFinishListener implements View.OnClickListener {

    private final FallMasterProActivity activity;

    public FallMasterFinishListener(final FallMasterProActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.finish();
    }
}
