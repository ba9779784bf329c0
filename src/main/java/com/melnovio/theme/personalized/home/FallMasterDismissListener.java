/*
 * Dismisses the activity's overlay. It clears overlayShowing, hides the overlay view with GONE,
 * and then calls onOverlayDismissed, so the activity already sees the overlay as closed when the
 * callback runs.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.fallmaster.FallMasterProActivity;

public final class FallMasterDismissListener implements View.OnClickListener {

    private final FallMasterProActivity activity;

    public FallMasterDismissListener(final FallMasterProActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.overlayShowing = false;
        this.activity.overlayView.setVisibility(View.GONE);
        this.activity.onOverlayDismissed();
    }
}
