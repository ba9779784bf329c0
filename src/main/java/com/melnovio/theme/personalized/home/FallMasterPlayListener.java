/*
 * Forwards any click to the activity's play method, which decides what playing means. The clicked
 * view is ignored.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.fallmaster.FallMasterProActivity;

public final class FallMasterPlayListener implements View.OnClickListener {

    private final FallMasterProActivity activity;

    public FallMasterPlayListener(final FallMasterProActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.play();
    }
}
