/*
 * On click, restarts the activity's second scene and then calls onSceneStarted, so that callback
 * runs with the scene already started. The retry listener does the same for the first scene.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.fallmaster.FallMasterProActivity;

public final class FallMasterRefreshListener implements View.OnClickListener {

    private final FallMasterProActivity activity;

    public FallMasterRefreshListener(final FallMasterProActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.secondScene.start();
        this.activity.onSceneStarted();
    }
}
